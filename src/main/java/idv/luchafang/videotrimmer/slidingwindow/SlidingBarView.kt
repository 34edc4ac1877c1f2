/*
 * Draws a 5-pixel-wide yellow vertical line at startingPosition across the view's full height. No
 * line is drawn when the position is 0 or less. The only code that touches the timer fields is
 * cancelTimerTask.
 */
package idv.luchafang.videotrimmer.slidingwindow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Timer
import java.util.TimerTask

class SlidingBarView(
  context: Context,
  attrs: AttributeSet?
) : View(context, attrs, 0) {
  var startingPosition: Float = 0.0f

  var endingPosition: Float = 0.0f

  var time: Long = 0

  var iteration: Float = 0.0f

  var timerTask: TimerTask? = null

  var timer: Timer = Timer()

  var timerCanceled: Boolean = false

  fun cancelTimerTask() {
    timerTask?.cancel()
    timerTask = null
    // purge drops cancelled tasks from the queue, but the Timer itself stays usable for new tasks.
    timer.purge()
    timerCanceled = true
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (startingPosition > 0) {
      canvas.drawLine(
        startingPosition,
        0f,
        startingPosition,
        height.toFloat(),
        Paint().apply {
          color = Color.YELLOW
          strokeWidth = 5f
        }
      )
    }
  }
}
