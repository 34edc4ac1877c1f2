/*
 * Builds the exit dialog from dialog_exit and binds the native ad held by NativeAdLoader, if there
 * is one. Without an ad the ad view is hidden. Exit dismisses the dialog and finishes the activity
 * with all below it of the same affinity; stay only dismisses.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ads.NativeAdLoader
import com.google.android.gms.ads.nativead.NativeAdView
import minovan.wastickerapps.newstickers.R

/**
 * Exit confirmation shown on back from home, with the preloaded native ad. Exit closes the app;
 * Stay closes the dialog.
 */
class ExitDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_exit, container, false)
        val adView = view.findViewById<NativeAdView>(R.id.native_ad_view)
        val ad = NativeAdLoader.nativeAd
        if (ad != null) {
            // The headline and body views are registered with the NativeAdView before setNativeAd,
            // so the ad SDK knows which views show its assets.
            adView.headlineView = view.findViewById<TextView>(R.id.tv_ad_title).apply { text = ad.headline }
            adView.bodyView = view.findViewById<TextView>(R.id.tv_ad_body).apply { text = ad.body }
            adView.setNativeAd(ad)
        } else {
            adView.visibility = View.GONE
        }
        view.findViewById<View>(R.id.btn_exit).setOnClickListener { onExitClick(this, it) }
        view.findViewById<View>(R.id.btn_stay).setOnClickListener { dismiss() }
        return view
    }

    companion object {
        @JvmStatic
        fun onExitClick(dialog: ExitDialog, view: View) {
            dialog.dismiss()
            // finishAffinity closes this activity and every one below it in the task that shares
            // its affinity.
            dialog.requireActivity().finishAffinity()
        }
    }
}
