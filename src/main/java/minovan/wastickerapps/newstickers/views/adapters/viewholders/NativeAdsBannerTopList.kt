/*
 * Fills a Google Mobile Ads native ad into a RecyclerView row. The NativeAdView is found once when
 * the holder is built; bindData then registers the media, headline, body and call-to-action views
 * on it, writes the ad's texts and attaches the ad. A missing body or call-to-action text hides
 * its view but keeps its space.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import minovan.wastickerapps.newstickers.R

class NativeAdsBannerTopList(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var view: View

    var nativeView: NativeAdView

    init {
        this.view = itemView
        nativeView = view.findViewById(R.id.uniform_list_saved)
    }

    private fun populateUnifiedNativeAdView(
        nativeAd: NativeAd, adView: NativeAdView
    ) {
        val mediaView: MediaView = view.findViewById(R.id.ad_media)
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // The SDK adds its image into the MediaView later, so each ImageView child is set to
        // CENTER_CROP with adjusted bounds as it arrives; any error there is ignored.
        mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    try {
                        if (child is ImageView) {
                            child.adjustViewBounds = true
                            child.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    } catch (_: Exception) {
                    }
                }

                override fun onChildViewRemoved(parent: View, child: View) {
                }
            })
        // Asset views are registered before setNativeAd so the SDK knows which views belong to the
        // ad when it is attached.
        adView.mediaView = mediaView
        adView.setHeadlineView(view.findViewById(R.id.ad_headline))
        adView.setBodyView(view.findViewById(R.id.ad_body))
        adView.setCallToActionView(view.findViewById(R.id.ad_call_to_action))

        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null) {
            // INVISIBLE rather than GONE keeps the view's space, so the layout looks the same
            // whether or not the ad has a body.
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        adView.setNativeAd(nativeAd)

        // The !! makes an ad without media content throw a NullPointerException here, after the ad
        // is already attached.
        val mediaContent: MediaContent = nativeAd.mediaContent!!

        if (mediaContent.hasVideoContent()) {
            mediaContent.videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                })
        }
    }

    fun bindData(nativeAd: NativeAd) {
        populateUnifiedNativeAdView(
            nativeAd,
            nativeView,
        )
    }
}
