// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks c) { callbacks = c; }
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
