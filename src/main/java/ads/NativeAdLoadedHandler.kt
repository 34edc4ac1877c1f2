/*
 * Handles a newly loaded native ad for the home bottom slot. If the activity is already gone, the
 * ad is released at once. Otherwise the ad goes into the caller's shared reference. It is then
 * bound into an inflated NativeAdView, which replaces the card's content, and the settings shimmer
 * is stopped.
 */
package ads

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.internal.Ref
import minovan.wastickerapps.newstickers.R

/**
 * Home bottom native ad: keeps the ad in [loadedAd], shows it in [container] and stops the shimmer.
 */
class NativeAdLoadedHandler(
    private val activity: Activity,
    private val loadedAd: Ref.ObjectRef<NativeAd>,
    private val large: Boolean,
    private val container: MaterialCardView
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        // A destroyed activity cannot host the view, so the ad is destroyed instead of being
        // stored or shown.
        if (activity.isDestroyed) {
            ad.destroy()
            return
        }
        loadedAd.element = ad
        // The container is passed only for layout params (attach is false); the view is added
        // after the card is cleared below.
        val adView = activity.layoutInflater.inflate(R.layout.layout_native_ad, container, false) as NativeAdView
        // Each asset view is both filled and registered on the NativeAdView, so the ad view knows
        // which child shows which asset.
        adView.headlineView = adView.findViewById<TextView>(R.id.tv_ad_title).apply { text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.tv_ad_body).apply { text = ad.body }
        adView.callToActionView = adView.findViewById<Button>(R.id.btn_click).apply { text = ad.callToAction }
        // A missing icon leaves the image empty.
        adView.iconView = adView.findViewById<ImageView>(R.id.icon_ad).apply { setImageDrawable(ad.icon?.drawable) }
        // Called after the asset views are registered, so the ad is bound to those views.
        adView.setNativeAd(ad)
        // Clearing first keeps a single ad view in the card if another ad arrives later.
        container.removeAllViews()
        container.addView(adView)
        container.visibility = View.VISIBLE
        // Looked up by id in the activity; if the shimmer is absent, this step is skipped.
        activity.findViewById<ShimmerFrameLayout>(R.id.shimmerContainerSetting)?.apply {
            stopShimmer()
            visibility = View.GONE
        }
    }
}
