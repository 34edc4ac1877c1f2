/*
 * Looks up each view of the text-on-video layout once, when the binding is built, and keeps it in
 * a field, so the screen reaches its views through the binding rather than calling findViewById
 * itself. The constructor is private, so inflate is the only way to get an instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import idv.luchafang.videotrimmer.VideoTrimmerView
import minovan.wastickerapps.newstickers.R
import textviews.TextViewList

/** View binding of layout activity_add_text_on_video (the text-on-video screen). */
class AddTextOnVideoBinding private constructor(val root: View) {
    val ivBack: View = root.findViewById(R.id.iv_back)
    val tvAddText: TextView = root.findViewById(R.id.tv_add_text)
    val tvCropGif: TextView = root.findViewById(R.id.tv_crop_gif)
    val tvSave: TextView = root.findViewById(R.id.tv_save)
    val textViewList: TextViewList = root.findViewById(R.id.text_view_list)
    val ivGif: ImageView = root.findViewById(R.id.iv_gif)
    val tvOverlay: TextView = root.findViewById(R.id.tv_overlay)
    val trimmer: VideoTrimmerView = root.findViewById(R.id.trimmer)
    val etText: EditText = root.findViewById(R.id.et_text)
    val ivClearText: ImageView = root.findViewById(R.id.iv_clear_text)
    val flLoading: View = root.findViewById(R.id.fl_loading)

    companion object {
        // Inflates with a null parent and attachToRoot false, so the returned root has no parent
        // layout params until the caller installs it, for example with setContentView.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = AddTextOnVideoBinding(inflater.inflate(R.layout.activity_add_text_on_video, null, false))
    }
}
