// Stand-in for SimpleCropView's CropCallback, in the modified form the app uses: the cropped bitmap comes with
// its crop rectangle in the source bitmap's pixels.
package com.isseiaoki.simplecropview.callback

import android.graphics.Bitmap
import android.graphics.Rect

interface CropCallback {
    fun onSuccess(bitmap: Bitmap?, cropRect: Rect)
    fun onError(throwable: Throwable?)
}
