/*
 * Positions are fractions of the width, so the range survives a resize, and onDraw turns them into
 * pixels. A press grabs whichever bar is nearer, and only that bar follows the finger until the
 * finger lifts or the gesture is cancelled.
 */
package idv.luchafang.videotrimmer.slidingwindow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The selection window over the thumbnail strip: two bars, at fractions 0..1 of the view's width, that a
 * drag moves. Each move is offered to [listener] (kept only if it accepts it); the drag's end reports the
 * range.
 */
class SlidingWindowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface SlidingRangeListener {
        fun beginSelect()
        fun trySelectRange(start: Float, end: Float): Boolean
        fun updateRange(start: Float, end: Float)
    }

    var listener: SlidingRangeListener? = null
    var start = 0f
    var end = 1f
    private var dragging = 0
    private val barPaint = Paint().apply { color = Color.YELLOW }
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private val barWidth get() = 12 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, start * w, h, shade)
        canvas.drawRect(end * w, 0f, w, h, shade)
        canvas.drawRect(start * w, 0f, start * w + barWidth, h, barPaint)
        canvas.drawRect(end * w - barWidth, 0f, end * w, h, barPaint)
        canvas.drawRect(start * w, 0f, end * w, barWidth / 3, barPaint)
        canvas.drawRect(start * w, h - barWidth / 3, end * w, h, barPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch x is clamped to 0..1, so dragging past either side pins the bar to that edge.
        val x = (event.x / width).coerceIn(0f, 1f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A tie goes to the start bar: with start 0.3, end 0.7 and a press at 0.5, the
                // start bar moves.
                dragging = if (Math.abs(x - start) <= Math.abs(x - end)) 1 else 2
                listener?.beginSelect()
            }
            MotionEvent.ACTION_MOVE -> {
                // The bars cannot cross: dragging the start bar past end stops it at end, and the
                // end bar likewise stops at start, so the two may meet at one point.
                val s = if (dragging == 1) minOf(x, end) else start
                val e = if (dragging == 2) maxOf(x, start) else end
                // A null listener counts as accepting; only an explicit false rejects the move and
                // leaves the view unchanged.
                if (listener?.trySelectRange(s, e) != false) {
                    start = s
                    end = e
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                listener?.updateRange(start, end)
            }
        }
        return true
    }
}
