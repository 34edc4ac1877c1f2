/*
 * Feeds SelfieSegmentViewModel a 64×64 white image with a red square in the middle, then waits on
 * the main looper for its result LiveData. The returned bitmap must keep the red subject and be
 * fully transparent in the white background around it.
 */
package app.viewmodels

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import minovan.wastickerapps.newstickers.data.models.SelfieSegmentModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfieSegmentViewModelTest {
    @Test fun autoCutOutKeepsTheSubjectAndClearsItsBackground() {
        val image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        image.eraseColor(Color.WHITE)
        Canvas(image).drawRect(16f, 16f, 48f, 48f, Paint().apply { color = Color.RED })
        val viewModel = SelfieSegmentViewModel()
        var result: SelfieSegmentModel? = null
        viewModel.result.observeForever { result = it }
        // The second argument is a blank 8×8 bitmap; only the first image's layout is checked in
        // the result.
        viewModel.processImage(image, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val cutOut = result!!.bitmap
        // (32,32) lies inside the square drawn from 16 to 48 on both axes, while (4,4) and (60,32)
        // lie outside it in the white area.
        assertEquals(Color.RED, cutOut.getPixel(32, 32))
        assertEquals(0, Color.alpha(cutOut.getPixel(4, 4)))
        assertEquals(0, Color.alpha(cutOut.getPixel(60, 32)))
    }
}
