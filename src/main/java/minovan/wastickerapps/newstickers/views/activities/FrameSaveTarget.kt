/*
 * Acts as a Glide target that writes the loaded bitmap to the frame file as a PNG at quality 100.
 * When compression succeeds, it points the crop activity's imagePath at that file and shows it for
 * cropping.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream

class FrameSaveTarget(
    private val frame: File,
    private val activity: CropImageActivity,
) : SimpleTarget<Bitmap>() {
    public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            val out: FileOutputStream = FileOutputStream(frame)
            // use closes the stream whether compress returns or throws, and any exception is
            // printed and changes nothing.
            val isSuccess: Boolean =
                out.use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }

            // If compression fails, imagePath is left unchanged and no crop is shown.
            if (isSuccess) {

                activity.imagePath = frame.absolutePath
                activity.showImageToCrop()


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
