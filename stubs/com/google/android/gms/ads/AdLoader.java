// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;
    private AdLoader(AdListener l) { listener = l; }
    public void loadAd(AdRequest request) {
        NoFill.post(() -> { if (listener != null) listener.onAdFailedToLoad(NoFill.error()); });
    }
    public static class Builder {
        private AdListener listener;
        public Builder(Context context, String adUnitId) {}
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) { return this; }
        public Builder withAdListener(AdListener l) { listener = l; return this; }
        public Builder withNativeAdOptions(NativeAdOptions o) { return this; }
        public AdLoader build() { return new AdLoader(listener); }
    }
}
