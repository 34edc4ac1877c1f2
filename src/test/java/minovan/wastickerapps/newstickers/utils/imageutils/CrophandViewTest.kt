/*
 * Drives a CrophandView under Robolectric with synthetic touch strokes and checks the path it
 * hands to its draw-finished listener. readyView builds an activity, loads a blank 320x320 bitmap,
 * sets the selector type and the listener, runs the main looper and draws once, so the view is
 * ready before any touch arrives. drag then sends one down event, any move events and one up
 * event. The selection field is the only link from the listener to the assertions, so each test
 * clears it before a stroke whose result must be absent.
 */
package minovan.wastickerapps.newstickers.utils.imageutils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.davemorrissey.labs.subscaleview.ImageSource
import minovan.wastickerapps.newstickers.views.activities.OnDrawFinishedListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import selection.SelectorType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CrophandViewTest {
    /**
     * Last path the listener received; null means no stroke has finished since the field was last
     * cleared.
     */
    private var selection: Path? = null

    private fun readyView(type: SelectorType): CrophandView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = CrophandView(activity, null)
        activity.setContentView(view)
        view.setImage(ImageSource.bitmap(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)))
        view.selectorType = type
        view.setOnDrawFinishedListener(object : OnDrawFinishedListener {
            override fun onDrawFinished(path: Path, forceCrop: Boolean) { selection = path }
        })
        // Runs the work queued on the main thread, such as layout and image loading, before the
        // view is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        // Drawing into an offscreen canvas of the view's own size gives the view its chance to
        // become ready; without it the isReady assertion below fails.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        assertTrue(view.isReady)
        return view
    }

    /**
     * Sends the points as one gesture in view coordinates: the first as ACTION_DOWN, each later
     * one as ACTION_MOVE at t+10, and the last again as ACTION_UP at t+20. At least one point is
     * needed, since points[0] is read.
     */
    private fun drag(view: CrophandView, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0].first, points[0].second, 0))
        for (p in points.drop(1)) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p.first, p.second, 0))
        val end = points.last()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, end.first, end.second, 0))
    }

    @Test fun rectangleDragGivesItsAreaInImageCoordinatesAndATapGivesNone() {
        val view = readyView(SelectorType.Square)
        // sourceToViewCoord maps image pixels to view pixels, so the drag lands on image (40,60)
        // and (200,220) whatever the view's scale.
        val topLeft = view.sourceToViewCoord(40f, 60f)!!
        val bottomRight = view.sourceToViewCoord(200f, 220f)!!
        drag(view, topLeft.x to topLeft.y, (topLeft.x + 50) to (topLeft.y + 50), bottomRight.x to bottomRight.y)
        val bounds = RectF()
        // The listener's path is in image coordinates, so its bounds must match the dragged
        // corners within 2 px.
        selection!!.computeBounds(bounds, true)
        assertEquals(40f, bounds.left, 2f)
        assertEquals(60f, bounds.top, 2f)
        assertEquals(200f, bounds.right, 2f)
        assertEquals(220f, bounds.bottom, 2f)

        selection = null
        // Clears the rectangle just made, so the next gesture starts a new selection.
        view.resetCrop()
        // A one-pixel move has almost no area, and the listener must not be called for it.
        drag(view, 100f to 100f, 101f to 101f)
        assertNull(selection)
    }

    @Test fun aFinishedStrokeHidesTheMagnifierAndTheNextTouchPansInsteadOfExtendingIt() {
        val view = readyView(SelectorType.Freehand)
        // Below the top corners, so the magnifier shows top left, centred on (145,145).
        val y = view.height - 40f
        // A stroke along the bottom and then up 30 px; after ACTION_UP the pixel at (145,145),
        // where the magnifier sat, must be fully transparent.
        drag(view, 40f to y, 200f to y, 200f to y - 30)
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        assertEquals(0, Color.alpha(shot.getPixel(145, 145)))

        selection = null
        // A second stroke right after the first must not reach the listener, since it moves the
        // image instead of drawing.
        drag(view, 60f to y, 250f to y, 250f to y - 30)
        assertNull(selection)
    }
}
