/*
 * Decodes in two passes. A read of the bounds alone picks the target size and a sampling factor,
 * then the sampled decode is scaled exactly onto a new canvas, rotated by its EXIF orientation and
 * written as a JPEG. State passes only through activity.imagePath, which is read at the start and
 * replaced at the end, and a failed decode sets it to null before anything is written.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.exifinterface.media.ExifInterface
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

/**
 * Fits the image at imagePath within 1280 px on its longer side, applies EXIF rotation, saves a JPEG
 * in the cache and puts that path in imagePath. A null imagePath does nothing.
 */
internal fun downscaleAndSaveImage(activity: CropImageActivity) {
    var finalBitPath: String? = null

    val path = activity.imagePath



    if (path != null) {
        val dimension = 1280f
        val options: BitmapFactory.Options = BitmapFactory.Options()
        // A decode of the bounds alone returns no bitmap but fills outWidth and outHeight with the
        // full image size.
        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(path, options)

        var height = options.outHeight
        var width = options.outWidth
        val ratio = width / height.toFloat()

        if (height > dimension || width > dimension) {
            // The aspect ratio is kept: 4000x3000 (ratio 1.33) becomes 1280x960, 3000x4000 becomes
            // 960x1280 and a square becomes 1280x1280. Images within 1280 on both sides keep their
            // size.
            if (ratio < 1) {
                width = (dimension / height * width).toInt()
                height = dimension.toInt()
            } else if (ratio > 1) {
                height = (dimension / width * height).toInt()
                width = dimension.toInt()
            } else {
                height = dimension.toInt()
                width = dimension.toInt()
            }
        }

        var inSampleSize = 1

        if (options.outHeight > height || options.outWidth > width) {
            val heightRatio = Math.round((options.outHeight.toFloat() / height.toFloat()))
            val widthRatio = Math.round((options.outWidth.toFloat() / width.toFloat()))
            // Takes the smaller rounded ratio: for 4000x3000 to 1280x960 both ratios are 3.125,
            // which rounds to 3.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        val totalPixels = (options.outWidth * options.outHeight).toFloat()
        val totalReqPixelsCap = (width * height * 2).toFloat()

        // Raises the factor until the sampled pixel count is at most twice the target's:
        // 12,000,000 / 9 = 1,333,333 is below 2,457,600, so 3 stays.
        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
            inSampleSize++
        }

        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        options.inDither = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)

        val scaledBitmap: Bitmap?

        try {
            // A null result becomes an IOException, so the same catch clears imagePath and
            // returns.
            scaledBitmap = BitmapFactory.decodeFile(path, options) ?: throw IOException("Cannot decode $path")
        } catch (exception: OutOfMemoryError) {
            Timber.tag("DEBUG_TAG").e(exception)
            activity.imagePath = null
            return
        } catch (exception: Exception) {
            Timber.tag("DEBUG_TAG").e(exception)
            activity.imagePath = null
            return
        }

        var newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        // After the full decode, outWidth and outHeight hold the sampled bitmap's size, so these
        // factors map it exactly onto width x height.
        val scaleX = width / options.outWidth.toFloat()
        val scaleY = height / options.outHeight.toFloat()
        val x = width / 2f
        val y = height / 2f
        val scalingMatrix = Matrix()
        scalingMatrix.setScale(scaleX, scaleY, x, y)
        val scaledCanvas = Canvas(newBitmap)
        scaledCanvas.setMatrix(scalingMatrix)
        // Drawing centred on (x, y) and scaling about that point fills the canvas: a 2000x1500
        // decode at scale 0.64 spans 0..1280 by 0..960.
        scaledCanvas.drawBitmap(
            scaledBitmap!!, x - scaledBitmap.getWidth() / 2, y - scaledBitmap.getHeight() / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        scaledBitmap.recycle()

        try {
            val orientation = ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            val matrix = Matrix()

            // Only EXIF orientations 3, 6 and 8 (180, 90 and 270 degrees) rotate. Any other value,
            // including the default 0, leaves the identity matrix.
            when (orientation) {
                3 -> {
                    matrix.postRotate(180f)
                }

                6 -> {
                    matrix.postRotate(90f)
                }

                8 -> {
                    matrix.postRotate(270f)
                }
            }

            // A turn of 90 or 270 degrees swaps the sides, so 1280x960 becomes 960x1280.
            newBitmap = newBitmap.let {


                Bitmap.createBitmap(
                    newBitmap,
                    0,
                    0,
                    it.getWidth(),
                    it.getHeight(),
                    matrix,
                    true
                )
            }

        } catch (e: IOException) {
            // A failed EXIF read is only logged, and the unrotated bitmap is still saved.
            Timber.tag("DEBUG_TAG").e(e)
        }


        val myDir = File(activity.cacheDir, "MyFolder/Images")

        // Deleting and recreating the folder leaves only the file written below, so earlier
        // results of this function are removed.
        if (!myDir.exists()) {
            myDir.mkdirs()
        } else {

            (FileUtils.deleteDirectory(myDir))
            myDir.mkdirs()

        }

        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        val file = File(myDir, fileName)
        finalBitPath = file.getAbsolutePath()


        val fOut: FileOutputStream

        try {
            fOut = FileOutputStream(file)
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut)
            fOut.close()


        } catch (e: FileNotFoundException) {
            Timber.tag("DEBUG_TAG").e(e)
        }

        activity.imagePath = finalBitPath
    }


}
