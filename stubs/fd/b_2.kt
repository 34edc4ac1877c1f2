// Stand-in for SimpleCropView's crop-and-save task (decompiler-named): run on the view's executor, it crops
// the shown bitmap, reports the result on the main thread, then saves it as PNG to the Uri and reports that.
package fd

import android.net.Uri
import com.isseiaoki.simplecropview.CropImageView

class b_2(
    private val view: CropImageView,
    private val cropCallback: hd.c_2,
    private val saveUri: Uri,
    private val saveCallback: hd.b_2,
) : Runnable {
    override fun run() {
        val (bitmap, rect) = try {
            view.cropBitmap()
        } catch (e: Exception) {
            view.post { cropCallback.onError(e) }
            return
        }
        view.post { cropCallback.onSuccess(bitmap, rect) }
        try {
            view.context.contentResolver.openOutputStream(saveUri)!!.use {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
            }
            view.post { saveCallback.onSuccess(saveUri) }
        } catch (e: Exception) {
            view.post { saveCallback.onError(e) }
        }
    }
}
