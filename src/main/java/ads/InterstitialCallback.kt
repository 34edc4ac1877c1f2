package ads

import android.content.Context
import ads.AdsHelper.logAdImpression
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import state.AdShownState

/**
 * Display callbacks for InterstitialManager's ad. AdShownState.blockAppOpenAd is true while an ad is showing and false
 * once it closes or fails.
 */
class InterstitialCallback(
    private val owner: InterstitialManager,
    activity: FragmentActivity,
    private val onDismissed: () -> Unit
) : FullScreenContentCallback() {

    private val context: Context = activity

    override fun onAdDismissedFullScreenContent() {
        // Preload the next ad once this one is closed
        owner.loadInterstitial(context)

        AdShownState.blockAppOpenAd = false
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // As after a dismissal: load a fresh ad and go on with the caller's next step.
        owner.loadInterstitial(context)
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
        // An interstitial can be shown only once, so the slot is emptied as soon as it appears.
        owner.interstitialAd = null
    }
}
