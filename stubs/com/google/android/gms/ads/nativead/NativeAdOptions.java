// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    private NativeAdOptions() {}
    public static class Builder {
        public Builder setVideoOptions(VideoOptions o) { return this; }
        public Builder setAdChoicesPlacement(int p) { return this; }
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
