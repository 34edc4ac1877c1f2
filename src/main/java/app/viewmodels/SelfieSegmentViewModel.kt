/*
 * Turns an input bitmap into a cut-out or masked image using a segmentation helper, and publishes
 * the result through LiveData. processImage either starts an ML Kit segmentation task whose
 * listeners wrap the helper, or builds an alpha mask right away from the helper's current mask
 * buffer. runSegmentation copies confident foreground pixels off the main thread. Both paths end
 * in publishResult, which picks the bitmap to emit by isNormal. The helper's maskBuffer is read
 * one float per pixel and rewound after every full pass.
 */
package app.viewmodels

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.segmentation.SegmentationFailureListener
import app.segmentation.SegmentationHelper
import app.segmentation.SegmentationListener
import app.segmentation.SegmentationSuccessListener
import androidx.core.graphics.ColorUtils
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.SegmentationMask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import minovan.wastickerapps.newstickers.data.models.SelfieSegmentModel

class SelfieSegmentViewModel : ViewModel(), SegmentationListener {
    private val resultLiveData = MutableLiveData<SelfieSegmentModel?>()
    val result: LiveData<SelfieSegmentModel?> = resultLiveData
    /**
     * Chooses which bitmap publishResult emits; runSegmentation sets it to true before it builds
     * the cut-out.
     */
    var isNormal: Boolean = false
    var useSegmentation = true
    /**
     * The helper receives this view model as its SegmentationListener.
     */
    private val segmenter = SegmentationHelper(this)
    /**
     * Parent of every coroutine runSegmentation launches, so onCleared can cancel them together.
     */
    private val job = Job()
    /**
     * A 1x1 placeholder so that width, height and config can be read before the first processImage
     * call replaces it.
     */
    private var image: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    /**
     * Starts as the same bitmap as image and is replaced only by runSegmentation's result.
     */
    private var processedImage: Bitmap = image

    override fun runSegmentation() {
        CoroutineScope(Dispatchers.Main + job).launch {
            try {
                isNormal = true
                if (isNormal) {
                    // The mask is applied off the main thread
                    val workerThread = Dispatchers.IO
                    // The loop's result is assigned back on the main dispatcher, so processedImage
                    // and the LiveData update both happen on the main thread.
                    processedImage = withContext(workerThread) {
                        val imageProcessedCircled = Bitmap.createBitmap(
                            image.width,
                            image.height,
                            image.config,
                        )
                        // Iterates over the mask's dimensions while reading pixels from image, so
                        // the mask must not be larger than the image in either direction.
                        for (y in 0 until segmenter.maskHeight) {
                            for (x in 0 until segmenter.maskWidth) {
                                // Extract the foreground confidence at this pixel in
                                // the mask
                                try {
                                    // Each relative float read advances the buffer by one value,
                                    // so values are consumed in row-major order to match the
                                    // nested loops. Example: a stored 0.7 gives 0.3, which is
                                    // below 0.4, so the source pixel is copied. A stored 0.5 gives
                                    // 0.5, so that pixel stays fully transparent, as it was when
                                    // the bitmap was created.
                                    val foregroundConfidence =
                                        1.0 - segmenter.maskBuffer.float
                                    val SELECTION_THRESHOLD = 0.4
                                    // Set the pixels to be included in the returned image
                                    if (foregroundConfidence < SELECTION_THRESHOLD) {
                                        imageProcessedCircled.setPixel(x, y, image.getPixel(x, y))
                                    }
                                } catch (e: Exception) {
                                    Log.e("TAG", "generateMaskImage: $e")
                                }
                            }
                        }

                        // Rewind the masks' buffer so that they can be re-used
                        segmenter.maskBuffer.rewind()
                        // The bitmap is returned only after the rewind, so the next pass starts
                        // reading from the buffer's first value.
                        imageProcessedCircled
                    }
                }
                publishResult()
            } catch (e: java.lang.Exception) {
                Log.d("exception", "imageProcessed: $e")
            }
        }
    }

    /**
     * With segmentation enabled, this stores the input and hands it to the ML Kit segmenter,
     * leaving the result to the registered listeners. Otherwise it builds a mask synchronously and
     * publishes at once, so in that branch it must be called on the main thread.
     */
    fun processImage(
        inputImage: Bitmap,
        mask: Bitmap,

        ) {
        if (useSegmentation) {
            image = inputImage
            val rm = Bitmap.createScaledBitmap(
                mask,
                inputImage.width,
                image.height,
                false
            )
            val frameTime = SystemClock.elapsedRealtime()
            // Rotation 0 tells ML Kit that the bitmap is already upright.
            val task: Task<SegmentationMask?> = segmenter.segmenterImpl.process(InputImage.fromBitmap(image, 0))
            task.addOnSuccessListener(
                SegmentationSuccessListener(
                    segmenter
                )
            ).addOnFailureListener(
                SegmentationFailureListener(
                    segmenter
                )
            )
        } else {
            // Scales the input to the current image's size. This branch does not reassign image,
            // so that size is still the previous input's or the 1x1 placeholder's.
            val rm = Bitmap.createScaledBitmap(
                inputImage,
                image.width,
                image.height,
                false
            )
            val mask = Bitmap.createBitmap(
                image.width,
                image.height,
                image.config,
            )
            // Reads the buffer the same way as runSegmentation: row by row, one float per pixel.
            for (y in 0 until segmenter.maskHeight) {
                for (x in 0 until segmenter.maskWidth) {
                    // Extract the foreground confidence at this pixel in
                    // the mask
                    val backgroundConfidence =
                        1.0 - segmenter.maskBuffer.float
                    val pixelColor: Int = rm.getPixel(x, y)
                    // Background confidence maps linearly to alpha. A stored 0.25 gives 0.75, and
                    // 0.75 * 255 = 191.25, which truncates to 191.
                    val alpha = (backgroundConfidence * 255).toInt()
                    mask.setPixel(x, y, ColorUtils.setAlphaComponent(pixelColor, alpha))
                }
            }

            // Rewind the masks' buffer so that they can be re-used
            segmenter.maskBuffer.rewind()
            val resultBitmap = Bitmap.createBitmap(
                image.width,
                image.height,
                image.config
            )
            val canvas = Canvas(resultBitmap)
            canvas.drawBitmap(image, Matrix(), null)
            canvas.drawBitmap(mask, Matrix(), null)
            // Emits image or processedImage, depending on isNormal.
            publishResult()
        }
    }

    /**
     * Wraps the bitmap chosen by isNormal in a model and sets it synchronously through
     * LiveData.value, which must happen on the main thread.
     */
    fun publishResult() {

        val model = when (isNormal) {
            true -> {
                System.out.println("normal selected")
                SelfieSegmentModel(processedImage, isNormal)
            }
            false -> {
                System.out.println("mask selected")
                SelfieSegmentModel(image, isNormal)
            }
        }
        resultLiveData.value = model
    }

    override fun onCleared() {
        // Cancels any runSegmentation coroutine still in flight when the view model is cleared.
        job.cancel()
    }
}
