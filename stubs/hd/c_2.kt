// Stand-in for SimpleCropView's CropCallback (decompiler-named), in the modified form the app uses: the
// cropped bitmap comes with its crop rectangle in the source bitmap's pixels.
package hd

import android.graphics.Bitmap
import android.graphics.Rect

interface c_2 {
    fun onSuccess(bitmap: Bitmap?, cropRect: Rect)
    fun onError(throwable: Throwable?)
}
