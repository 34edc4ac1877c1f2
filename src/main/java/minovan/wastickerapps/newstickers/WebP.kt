package minovan.wastickerapps.newstickers

import android.graphics.Bitmap
import android.util.Log
import androidx.core.graphics.BitmapCompat
import java.io.File
import java.nio.ByteBuffer

class WebP {

    /**
     * Writes a Bitmap to a file path as a .webp
     *
     * @param bitmap   Bitmap to write to .webp
     * @param filePath Destination on the disk; Must have write permissions for the application
     */
    fun saveAsWebP(bitmap: Bitmap, filePath: File) {
        // A direct buffer lets the native side reach its memory. Pixels are copied in before the
        // call, and the returned Int is ignored.
        nativeWepP(
            ByteBuffer.allocateDirect(BitmapCompat.getAllocationByteCount(bitmap))
                .also { bitmap.copyPixelsToBuffer(it) },
            bitmap.width,
            bitmap.height,
            filePath.path
        )
    }

    external fun nativeWepP(
        imageBuffer: ByteBuffer,
        imageWidth: Int,
        imageHeight: Int,
        filename: String?
    ): Int

    companion object {
        val instance: WebP = WebP()

        // Loads the native WebP encoder
        init {
            // Runs when the class is first initialized, before any native call.
            try {
                System.loadLibrary("webp_evme")
            } catch (e: UnsatisfiedLinkError) {
                Log.d("**TAG", e.message + " ")

            }
        }
    }
}
