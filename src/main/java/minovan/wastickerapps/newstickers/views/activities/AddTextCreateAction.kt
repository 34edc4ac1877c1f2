/*
 * Runs when the user asks to create a sticker from the text screen. It either opens the pack
 * dialog on the bottom-category path, rejects an empty canvas, or saves the sticker.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.widget.Toast
import app.ui.MediaFlags
import minovan.wastickerapps.newstickers.utils.StickerUtils

class AddTextCreateAction(private val activity: AddTextActivity) : () -> Unit {
    override fun invoke() {
        if (activity.isFromBtmStickCatg) {
            MainActivity.activityContext.showCreatePackDialog(activity, true, false)
            return
        }

        val bitmap = activity.bitmap
        // A missing or blank bitmap is rejected only when the crop view has at most one child.
        // With two or more children, the save goes ahead.
        if (bitmap == null || StickerUtils.isBlankBitmap(bitmap)) {
            if (activity.cropImageView.childCount <= 1) {
                Toast.makeText(activity, "Please add something ", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (MediaFlags.loadingImages) {
            activity.showCreatePackDialog(true)
        } else {
            MediaFlags.loadingState.value = true
            activity.saveSticker()
        }
        MediaFlags.errorEvent.value = true
    }
}
