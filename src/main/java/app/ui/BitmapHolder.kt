/*
 * Holds one bitmap in a shared instance that getInstance creates on first call; setBitmap assigns
 * it while holding the companion lock.
 */
package app.ui

import android.graphics.Bitmap

class BitmapHolder {
    @JvmField
    var bitmap: Bitmap? = null

    fun setBitmap(bitmap: Bitmap) {
        synchronized(lock) {
            this.bitmap = bitmap
        }
    }

    companion object {
        val lock = Any()

        var sharedInstance: BitmapHolder? = null

        @JvmStatic
        fun getInstance(): BitmapHolder {
            if (sharedInstance == null)
                sharedInstance = BitmapHolder()
            return sharedInstance!!
        }
    }
}
