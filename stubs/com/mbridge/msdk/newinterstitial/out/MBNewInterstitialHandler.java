// Stand-in for the Mintegral SDK (not served here): no ad ever fills; loads report a failure to the listener.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import newinterstitial.NewInterstitialVideoListener;

public class MBNewInterstitialHandler {
    private NewInterstitialVideoListener listener;
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {}
    public void setInterstitialVideoListener(NewInterstitialVideoListener l) { listener = l; }
    public void load() { if (listener != null) listener.onLoadFailed("no fill"); }
}
