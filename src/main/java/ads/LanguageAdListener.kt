/*
 * Ad listener that, when a native load fails, clears the shared NativeAdHolder.nativeAd and hands
 * the error to the caller's onFailure.
 */
package ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

internal class LanguageAdListener(private val onFailure: (LoadAdError) -> Unit) :
    AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {

        Timber.tag("LanguageNative").d("error: $error")
        NativeAdHolder.nativeAd = null
        onFailure.invoke(error)
    }
}
