/*
 * Drives VideoTrimmerView under Robolectric at a fixed size and records each TrimRangeListener
 * callback as a string, so a test can compare the exact sequence. One test calls the controller
 * directly with fractions of the strip. The other feeds touch events to the window view and then
 * runs the playback bar's timer.
 */
package idv.luchafang.videotrimmer

import android.app.Application
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoTrimmerViewTest {
    private val events = ArrayList<String>()
    /**
     * Measuring and laying out at exactly 1000 by 100 pixels fixes the width, so touch x positions
     * in the second test map onto known fractions of the strip.
     */
    private val view = VideoTrimmerView(RuntimeEnvironment.getApplication()).apply {
        listener = object : VideoTrimmerView.TrimRangeListener {
            override fun onSelectRangeStart() { events.add("start") }
            override fun onSelectRange(startMs: Long, endMs: Long) { events.add("range $startMs-$endMs") }
            override fun onSelectRangeEnd(startMs: Long, endMs: Long) { events.add("end $startMs-$endMs") }
        }
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 100)
    }
    private val frames = List(12) { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) }

    @Test fun rangeKeepsTheMinimumLengthAndFollowsTheScrolledStrip() {
        view.show(frames, 60_000)
        val c = view.controller
        // The expected ranges follow from this 30000 ms window. Fractions 0.1 and 0.5 give 3000
        // and 15000. After scrollTo(0.5f, ...), both ends shift by 30000 to 33000-45000, and the
        // scroll itself reports that range once.
        assertEquals(30_000L, c.maxDuration)
        // 0 to 0.05 is 1500 ms of the 30000 ms window, which is expected to fall below the minimum
        // length, so the call is refused and reports nothing.
        assertFalse(c.trySelectRange(0f, 0.05f))
        assertTrue(c.trySelectRange(0.1f, 0.5f))
        c.scrollTo(0.5f, 10, 0)
        assertTrue(c.trySelectRange(0.1f, 0.5f))
        c.endScroll()
        assertEquals(listOf("range 3000-15000", "range 33000-45000", "range 33000-45000", "end 33000-45000"), events)
        // A drag below the minimum length keeps the last accepted range.
        assertFalse(c.trySelectRange(0.2f, 0.22f))
        c.endScroll()
        assertEquals("end 33000-45000", events.last())
        // A clip shorter than the window cannot scroll.
        events.clear()
        view.show(frames, 2_000)
        c.scrollTo(0.5f, 0, 0)
        assertEquals(emptyList<String>(), events)
    }

    @Test fun draggingTheWindowReportsTheRangeAndThePlaybackBarRuns() {
        view.show(frames, 60_000)
        val t = SystemClock.uptimeMillis()
        // Down at x 990 near the right edge, then a move to 500 and up. The expected end of 15000
        // is half of 30000, so the drag pulled the right end to the middle of the 1000 px strip.
        view.window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 990f, 50f, 0))
        view.window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500f, 50f, 0))
        view.window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500f, 50f, 0))
        assertEquals(listOf("start", "range 0-15000", "end 0-15000"), events)
        // playBar starts the bar's timer. The real sleep gives that timer time to run, which the
        // next assertion needs before startingPosition can rise above zero.
        view.playBar(0, 10_000)
        Thread.sleep(1_200)
        assertTrue(view.bar.startingPosition > 0f)
        // Cancelling stops the timer so it does not keep running after the test, and timerCanceled
        // confirms the stop.
        view.bar.cancelTimerTask()
        assertTrue(view.bar.timerCanceled)
    }
}
