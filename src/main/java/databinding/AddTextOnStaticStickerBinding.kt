package databinding

import android.view.View
import android.widget.TextView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.PhotoEditorView

/** View binding of the static-sticker add-text screen (layout activity_add_text): the canvas and the save button. */
class AddTextOnStaticStickerBinding private constructor(val root: View) {
    val cropImageView: PhotoEditorView = root.findViewById(R.id.crop_image_view)
    val tvSave: TextView = root.findViewById(R.id.tv_save)

    companion object {
        @JvmStatic
        fun bind(root: View) = AddTextOnStaticStickerBinding(root)
    }
}
