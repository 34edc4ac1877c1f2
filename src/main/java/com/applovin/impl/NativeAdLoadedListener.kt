package com.applovin.impl

import ads.NativeAdHolder
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Native-ad loaded listener: keeps the ad in [holder], then hands it to [onLoaded].
 */
class NativeAdLoadedListener(private val holder: NativeAdHolder, private val onLoaded: (NativeAd) -> Unit) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        holder.nativeAd = ad
        onLoaded(ad)
    }
}
