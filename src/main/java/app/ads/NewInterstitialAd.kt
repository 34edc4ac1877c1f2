/*
 * Wraps a new-interstitial handler: createHandler builds it, then setVideoListener and load pass
 * calls to it. Both do nothing while handler is null.
 */
package app.ads

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import newinterstitial.NewInterstitialVideoListener

class NewInterstitialAd {
    var handler: MBNewInterstitialHandler? = null

    fun setVideoListener(listener: NewInterstitialVideoListener?) {
        handler?.setInterstitialVideoListener(listener)
    }

    fun load() {
        handler?.load()
    }

    /**
     * Replaces the handler, so a listener set before this call is not on the new one.
     */
    fun createHandler(context: Context, placementId: String, adUnitId: String) {
        handler = MBNewInterstitialHandler(context, placementId, adUnitId)
    }
}
