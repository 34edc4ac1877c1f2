/*
 * Makes a copy of the source bitmap on a transparent background that keeps only the pixels inside
 * the given path, or the whole image when the path is null or empty. Input and output pass through
 * Kotlin Ref holders: the source is read from bitmap.element, and the result is written to
 * newBitmap.element and also stored in the BitmapHolder singleton.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlin.jvm.internal.Ref
import app.ui.BitmapHolder

internal fun buildCutoutBitmap(
    newBitmap: Ref.ObjectRef<Bitmap?>,
    bitmap: Ref.ObjectRef<Bitmap>,
    path: Path?,
    fromEditor: Ref.FloatRef
) {
    val src: Bitmap = bitmap.element

    // ARGB_8888 has an alpha channel and a new bitmap starts fully transparent, so anything never
    // drawn stays at alpha 0 in the result.
    val cutout: Bitmap = Bitmap.createBitmap(
        src.width,
        src.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(cutout)

    val maskPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }
    val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    strokePaint.apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 0f
        color = Color.TRANSPARENT
    }


    if (path == null || path.isEmpty) {
        canvas.drawBitmap(src, 0f, 0f, maskPaint)
    } else {
        canvas.drawPath(path, strokePaint)
        // The default FILL style paints the path area opaque white, and anti-aliasing leaves
        // partly transparent edge pixels.
        canvas.drawPath(path, maskPaint)
        // SRC_IN keeps each source pixel only where the cutout already has alpha, scaled by that
        // alpha, so a pixel outside the path meets alpha 0 and stays transparent.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(src, 0f, 0f, maskPaint)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
        canvas.drawPath(path, strokePaint)
    }
    val rightBorderin = cutout.width
    val leftBorderin = 0
    val upperBorderin = 0
    val bottomBorderin = cutout.height
    // The copy is row-major, so pixel (x, y) sits at x + y * width, and 0 is a fully transparent
    // pixel.
    val pixels = IntArray(cutout.width * cutout.height)
    cutout.getPixels(pixels, 0, cutout.width, 0, 0, cutout.width, cutout.height)

    // Each scan stops at the first non-transparent pixel but keeps no result, so the crop covers the whole bitmap.
    for (i in 0 until cutout.width) {

        for (j in 0 until cutout.height) {

            if (pixels[i + j * cutout.width] != 0) {
                break
            }
        }
    }

    for (i in 0 until cutout.height) {

        for (j in 0 until cutout.width) {

            if (pixels[j + i * cutout.width] != 0) {
                break
            }
        }
    }

    for (i in cutout.width - 1 downTo 0) {

        for (j in cutout.height - 1 downTo 0) {

            if (pixels[i + j * cutout.width] != 0) {
                break
            }
        }
    }

    for (i in cutout.height - 1 downTo 0) {

        for (j in cutout.width - 1 downTo 0) {

            if (pixels[j + i * cutout.width] != 0) {
                break
            }
        }
    }


    // The borders stay at the full bounds, so a 400x300 cutout gives the region (0, 0, 400, 300),
    // which is the whole image.
    newBitmap.element = Bitmap.createBitmap(cutout, leftBorderin, upperBorderin, rightBorderin - leftBorderin, bottomBorderin - upperBorderin)

    if (newBitmap.element != null) {
        BitmapHolder.getInstance()
            .setBitmap(newBitmap.element!!)
    }
}
