package ads

import android.content.Context
import ads.AdsHelper.logAdImpression
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import state.AdShownState

/**
 * Display callbacks for SaveAdLoader's ad. It preloads a replacement after dismissal and runs
 * onDismissed last.
 */
class SaveAdLoaderCallback(
    private val owner: SaveAdLoader,
    private val context: Context,
    private val onDismissed: () -> Unit
) : FullScreenContentCallback() {
    /**
     * Called when fullscreen content is dismissed.
     */
    override fun onAdDismissedFullScreenContent() {
        // Preload the next ad once this one is closed
        owner.loadInterstitial(context)

        AdShownState.blockAppOpenAd = false
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        AdShownState.blockAppOpenAd = false
    }
    override fun onAdImpression() {
        super.onAdImpression()
        AdShownState.blockAppOpenAd = true
        logAdImpression(context)
    }

    /**
     * An interstitial can be shown only once, so the slot is emptied as soon as it appears.
     */
    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        AdShownState.blockAppOpenAd = true
        owner.interstitialAd = null
    }
}
