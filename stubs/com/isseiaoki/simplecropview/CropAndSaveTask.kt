// Stand-in for SimpleCropView's crop-and-save task: run on the view's executor, it crops
// the shown bitmap, reports the result on the main thread, then saves it as PNG to the Uri and reports that.
package com.isseiaoki.simplecropview

import android.net.Uri
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.SaveCallback

class CropAndSaveTask(
    private val view: CropImageView,
    private val cropCallback: CropCallback,
    private val saveUri: Uri,
    private val saveCallback: SaveCallback,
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
