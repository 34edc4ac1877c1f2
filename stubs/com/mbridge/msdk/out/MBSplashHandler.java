// Stand-in for the Mintegral SDK (not served here): no ad ever fills; loads report a failure to the listener.
package com.mbridge.msdk.out;

import android.widget.RelativeLayout;
import splash.SplashListener;

public class MBSplashHandler {
    private SplashListener loadListener;
    public MBSplashHandler(String placementId, String unitId) {}
    public void setSplashLoadListener(SplashListener l) { loadListener = l; }
    public void setSplashShowListener(SplashListener l) {}
    public void preLoad() { if (loadListener != null) loadListener.onLoadFailed("no fill"); }
    public void preLoadByToken(String token) { preLoad(); }
    public void show(RelativeLayout container) {}
    public void onDestroy() {}
}
