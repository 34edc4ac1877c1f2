/*
 * Load callback that stores a loaded interstitial in its InterstitialHolder, and on a failed load
 * clears AdShownState.blockAppOpenAd so app-open ads are not held back.
 */
package ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import state.AdShownState

class InterstitialLoadCallback(private val owner: InterstitialHolder) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        AdShownState.blockAppOpenAd = false
    }

    override fun onAdLoaded(ad: InterstitialAd) {

        owner.interstitialAd = ad

        AdsHelper.noopAction()

    }
}
