/*
 * Display callback for an ad kept in an InterstitialHolder: it sets AdShownState.blockAppOpenAd
 * while the ad is up, clears it on close or failed show, and runs onDismissed in both cases so the
 * caller always continues.
 */
package ads

import android.content.Context
import ads.AdsHelper.logAdImpression
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import state.AdShownState

class ActionAdCallback(
    private val onDismissed: () -> Unit,
    private val owner: InterstitialHolder,
    private val context: Context
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {

        AdShownState.blockAppOpenAd = false
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)

        AdShownState.blockAppOpenAd = false
        onDismissed()
    }

    override fun onAdImpression() {
        super.onAdImpression()

        AdShownState.blockAppOpenAd = true
        logAdImpression(context)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()

        AdShownState.blockAppOpenAd = true
        // Dropping the holder's reference once the ad is on screen keeps this ad object from being
        // handed out again.
        owner.interstitialAd = null
    }
}
