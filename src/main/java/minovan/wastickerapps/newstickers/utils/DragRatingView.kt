/*
 * Draws five stars across the width, filled by rating, and turns each touch position into a
 * rating. The height is a fifth of the width, so each star gets a square cell. Every touch event
 * updates the rating and redraws, but only lifting the finger calls the callback.
 */
package minovan.wastickerapps.newstickers.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * The rating dialog's five stars: a tap or drag sets the rating in half-star steps, and lifting the
 * finger reports it to the callback.
 */
class DragRatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface RatingCallback {
        fun onRatingChange(rating: Float)
    }

    private var callback: RatingCallback? = null
    var rating = 0f
        private set
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB0BEC5") }
    private val full = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFFB300") }
    private val star = Path()

    fun setCallback(callback: RatingCallback) {
        this.callback = callback
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 240 dp of width unless the parent limits it; the height follows the resolved
        // width.
        val width = resolveSize((240 * resources.displayMetrics.density).toInt(), widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(width / 5, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val size = width / 5f
        for (i in 0 until 5) {
            starPath(i * size + size / 2, height / 2f, size * 0.45f)
            // A star is filled once the rating reaches its halfway point: a rating of 2.5 fills
            // the first three stars.
            canvas.drawPath(star, if (rating >= i + 0.5f) full else empty)
        }
    }

    private fun starPath(cx: Float, cy: Float, radius: Float) {
        star.reset()
        // Ten points alternate between the outer radius and 0.45 of it, 36 degrees apart, starting
        // straight up.
        for (p in 0 until 10) {
            val r = if (p % 2 == 0) radius else radius * 0.45f
            val angle = Math.PI / 5 * p - Math.PI / 2
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (p == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Maps x to tenths of the width, rounded up to half stars: at width 500, x 230 gives
        // ceil(4.6)/2 = 2.5. Touches beyond either edge are clamped to 0..5.
        rating = (ceil(event.x / width * 10) / 2).coerceIn(0f, 5f)
        invalidate()
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
            callback?.onRatingChange(rating)
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
