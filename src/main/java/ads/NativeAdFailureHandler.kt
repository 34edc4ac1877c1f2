package ads

import android.app.Activity
import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.card.MaterialCardView

/**
 * Home bottom native ad: with no ad, the shimmer stops and the slot is hidden.
 */
class NativeAdFailureHandler(
    private val shimmer: ShimmerFrameLayout?,
    private val activity: Activity,
    private val container: MaterialCardView
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE
        container.visibility = View.GONE
    }

    override fun onAdImpression() {
        AdsHelper.logAdImpression(activity)
    }
}
