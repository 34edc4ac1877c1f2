package ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import state.AdShownState
import minovan.wastickerapps.newstickers.R

/**
 * Separate singleton that loads the same ad unit as SaveAdManager but keeps its own ad.
 */
class SaveAdLoader private constructor() {

    public var interstitialAd: InterstitialAd? = null

    companion object {
        /**
         * Volatile together with the synchronized second check means only one instance is ever
         * created.
         */
        @Volatile
        private var instance: SaveAdLoader? =
            null // Nullable instance for lazy initialization
        fun getInstance(): SaveAdLoader {
            return instance ?: synchronized(this) { // Lock and initialize instance
                instance ?: SaveAdLoader().also { instance = it }
            }
        }
    }


    fun loadInterstitial(context: Context) {
        // Clears the old ad first, so a used or stale ad is never shown while the new request is
        // pending.
        interstitialAd = null


        // Asynchronous: interstitialAd stays null until onAdLoaded fires, and stays null if
        // loading fails.
        InterstitialAd.load(
            context,
            context.getString(R.string.save_button_interstitial),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {

                /**
                 * Called when the ad fails to load.
                 *
                 *
                 * Override this method to handle the event when an ad request didn't produce
                 * an ad.
                 *
                 * @param adError The [LoadAdError] containing information about why the ad failed to load.
                 */
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Loading failed; interstitialAd was already cleared above.
                    AdShownState.blockAppOpenAd = false

                }

                /**
                 * Called when an ad successfully loads.
                 *
                 *
                 * Override this method to handle the event when an ad request produced an ad.
                 *
                 * @param ad The [InterstitialAd] that finished loading.
                 */
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    AdsHelper.noopAction()
                }
            })
    }
}
