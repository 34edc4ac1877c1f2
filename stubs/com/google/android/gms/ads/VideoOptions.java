// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

public class VideoOptions {
    private final boolean startMuted;
    private VideoOptions(boolean m) { startMuted = m; }
    public boolean getStartMuted() { return startMuted; }
    public static class Builder {
        private boolean muted = true;
        public Builder setStartMuted(boolean m) { muted = m; return this; }
        public VideoOptions build() { return new VideoOptions(muted); }
    }
}
