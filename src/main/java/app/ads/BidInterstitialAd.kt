/*
 * Wraps a bid interstitial handler: createHandler builds it, then setVideoListener and
 * loadWithBidToken pass calls to it. Both do nothing while handler is null.
 */
package app.ads

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import bidinterstitial.BidInterstitialVideoListener

class BidInterstitialAd {
    var handler: MBBidNewInterstitialHandler? = null

    fun setVideoListener(listener: BidInterstitialVideoListener?) {
        handler?.setInterstitialVideoListener(listener)
    }

    fun loadWithBidToken(bidToken: String) {
        handler?.loadFromBid(bidToken)
    }

    /**
     * A listener set earlier went to the previous handler, so call setVideoListener again after
     * this.
     */
    fun createHandler(context: Context, placementId: String, adUnitId: String) {
        handler = MBBidNewInterstitialHandler(context, placementId, adUnitId)
    }
}
