/*
 * Holds the crop screen's views, each found by id once when the binding is built from the inflated
 * root. The four crop options (hand, circular, rectangle, auto) each pair a container row with an
 * icon and a label, grouped below in that order.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.imageutils.CrophandView

/** View binding of layout activity_crop_image (the crop screen). */
class CropImageBinding private constructor(val root: View) {
    val flLoading: View = root.findViewById(R.id.fl_loading)
    val layoutBannerCrop: FrameLayout = root.findViewById(R.id.layout_banner_crop)
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val imCropImageView2: CrophandView = root.findViewById(R.id.im_crop_image_view2)
    val llHandCrop: LinearLayout = root.findViewById(R.id.ll_hand_crop)
    val llCircular: LinearLayout = root.findViewById(R.id.ll_circular)
    val llRectangle: LinearLayout = root.findViewById(R.id.ll_rectangle)
    val llAuto: LinearLayout = root.findViewById(R.id.ll_auto)
    val ivHand: ImageView = root.findViewById(R.id.iv_hand)
    val ivCircular: ImageView = root.findViewById(R.id.iv_circular)
    val ivRectangle: ImageView = root.findViewById(R.id.iv_rectangle)
    val ivAuto: ImageView = root.findViewById(R.id.iv_auto)
    val tvHand: TextView = root.findViewById(R.id.tv_hand)
    val tvCircular: TextView = root.findViewById(R.id.tv_circular)
    val tvRectangle: TextView = root.findViewById(R.id.tv_rectangle)
    val tvAuto: TextView = root.findViewById(R.id.tv_auto)
    /**
     * Typed as a plain View, so only View members are reachable without a cast.
     */
    val rvMain: View = root.findViewById(R.id.rv_main)
    val btnSkip: TextView = root.findViewById(R.id.btn_skip)

    /**
     * The root is inflated without a parent and left unattached; the caller adds it itself, for
     * example through setContentView(binding.root).
     */
    companion object {
        fun inflate(inflater: LayoutInflater) = CropImageBinding(inflater.inflate(R.layout.activity_crop_image, null, false))
    }
}
