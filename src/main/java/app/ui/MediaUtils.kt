/*
 * Two stateless helpers. One formats a millisecond count as hours, minutes and seconds. The other
 * draws a bitmap scaled to fit, centered, on a new transparent 512 by 512 ARGB bitmap.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import java.util.concurrent.TimeUnit

object MediaUtils {

    /**
     * Hours are always printed and not capped: 65,000 ms gives 00:01:05, and 100 hours prints
     * three hour digits.
     */
    fun formatDuration(duration: Long): String {
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(duration),
            TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(
                    duration
                )
            ),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    duration
                )
            )
        )
    }

    fun fitToSquare(bitmap: Bitmap): Bitmap {
        val maxLen = 512

        val fitBmp: Bitmap
        val newWidth: Int
        val newHeight: Int

        // The longer side is set to 512 and the other is scaled to keep the ratio, so a 1024 by
        // 512 image becomes 512 by 256.
        if (bitmap.width / maxLen.toFloat() >= bitmap.height / maxLen.toFloat()) {
            newWidth = maxLen
            newHeight = (newWidth / bitmap.width.toFloat() * bitmap.height).toInt()
        } else {
            newHeight = maxLen
            newWidth = (maxLen / bitmap.height.toFloat() * bitmap.width).toInt()
        }

        fitBmp = Bitmap.createBitmap(maxLen, maxLen, Bitmap.Config.ARGB_8888)
        val scaleX = (newWidth / bitmap.width.toFloat())
        val scaleY = (newHeight / bitmap.height.toFloat())
        val px = maxLen * 0.5f
        val py = maxLen * 0.5f

        val m = Matrix()
        // The image is drawn at natural size centered on (256, 256), and the matrix scales around
        // that same point, so the scaled image stays centered.
        m.setScale(scaleX, scaleY, px, py)
        val canvas = Canvas(fitBmp)
        canvas.setMatrix(m)
        canvas.drawBitmap(
            bitmap,
            (px - bitmap.width / 2),
            (py - bitmap.height / 2),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        canvas.rotate(180f)
        return fitBmp
    }
}
