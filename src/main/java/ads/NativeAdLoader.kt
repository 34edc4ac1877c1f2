/*
 * Loads one native ad for the given unit id into the shared nativeAd field, with video starting
 * muted. A failed load sets the field to null, and impressions are logged to Firebase through
 * logAdImpression. Callers read nativeAd after the asynchronous load completes. The field is not
 * cleared when a new load starts, so an earlier ad stays readable until the new one arrives or the
 * load fails.
 */
package ads

import android.app.Activity
import android.util.Log
import ads.AdsHelper.logAdImpression
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

object NativeAdLoader {
    public var nativeAd: NativeAd? = null



    public fun loadNativeAd(activity: Activity, adId: String) {
        val builder = AdLoader.Builder(activity, adId)
        builder.forNativeAd { ad: NativeAd ->

            if (activity.isDestroyed) {
                ad.destroy()
                return@forNativeAd
            }
            nativeAd = ad
        }
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                val errorDomain = error.domain
                val errorCode = error.code
                val errorMessage = error.message
                Log.e(
                    "nativeAdError", "domain: ${errorDomain}, " + "code: ${errorCode}, " + "message: ${errorMessage}"
                )
                nativeAd = null

            }

            override fun onAdImpression() {
                super.onAdImpression()
                logAdImpression(activity)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.d("NativeAd***", "loaded")
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
