/*
 * Singleton that loads the create-sticker interstitial and keeps it in interstitialAd until
 * InterstitialCallback clears it on show and reloads it after a close or failed show.
 */
package ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import state.AdShownState
import minovan.wastickerapps.newstickers.R

class InterstitialManager private constructor() {
    var interstitialAd: InterstitialAd? = null


    companion object {
        @Volatile

        private var instance: InterstitialManager? = null


        fun getInstance(): InterstitialManager {
            // Double-checked locking: the volatile read skips the lock once created, and the inner
            // check stops a second instance.
            return instance ?: synchronized(this) {
                instance ?: InterstitialManager().also { instance = it }

            }
        }
    }

    fun loadInterstitial(context: Context) {
        // The old reference is dropped before the request, so until onAdLoaded fires,
        // showInterstitial sees null and goes straight to onDismissed.
        interstitialAd = null
        InterstitialAd.load(
            context,
            context.getString(R.string.create_sticker_intersatial),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {


                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load leaves interstitialAd null and clears the app-open block.
                    AdShownState.blockAppOpenAd = false
                    Log.d("@@@@TAG", "onAdFailedToLoad:")
                }


                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    Log.d("@@@@TAG", "loadInterstitialAd:")
                }
            })
    }
}
