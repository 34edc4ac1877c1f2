/*
 * Attached to a view, the listener writes drags, pinch scaling and two-finger rotation straight
 * into the view's translation, scale and rotation. Between events it keeps the last raw position,
 * the finger span and the angle. A GestureDetector built on first touch passes taps and long
 * presses to both optional callback interfaces. Every event is consumed.
 */
package common

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Touch listener for an overlay on the sticker canvas: one finger drags it, two fingers scale and
 * rotate it, a tap and a long press go to [listener] and [gestureCallback].
 */
class MultiTouchListener : View.OnTouchListener {
    interface Listener {
        fun onClick()
        fun onLongClick()
    }

    interface GestureCallback {
        fun onClick()
        fun onLongClick()
    }

    var listener: Listener? = null
    var gestureCallback: GestureCallback? = null

    /**
     * Built lazily on first touch because it needs the view's context.
     */
    private var detector: GestureDetector? = null
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    private var lastAngle = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val gestures = detector ?: GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                listener?.onClick()
                gestureCallback?.onClick()
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                listener?.onLongClick()
                gestureCallback?.onLongClick()
            }
        }).also { detector = it }
        gestures.onTouchEvent(event)
        when (event.actionMasked) {
            // Drags use raw screen coordinates, because the view's own coordinates shift as it
            // moves.
            MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
            // Baselines reset only when the second finger lands; a third finger adds nothing,
            // since only pointers 0 and 1 are measured.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                lastSpan = span(event); lastAngle = angle(event)
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                val span = span(event)
                val angle = angle(event)
                // lastSpan stays 0 until a second finger has landed, which avoids dividing by
                // zero. Scale multiplies by the span ratio, e.g. 1.0 with span 200 growing to 300
                // gives 1.5, clamped to 0.3–5.
                if (lastSpan > 0f) {
                    val scale = (view.scaleX * span / lastSpan).coerceIn(0.3f, 5f)
                    view.scaleX = scale
                    view.scaleY = scale
                }
                // Rotation adds the change in angle since the previous move.
                view.rotation += angle - lastAngle
                lastSpan = span; lastAngle = angle
            } else {
                // One finger: the view moves by the raw delta since the previous event.
                view.translationX += event.rawX - lastX
                view.translationY += event.rawY - lastY
                lastX = event.rawX; lastY = event.rawY
            }
        }
        return true
    }

    /**
     * Distance between pointers 0 and 1, in the view's coordinates.
     */
    private fun span(event: MotionEvent) = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    /**
     * Direction from pointer 0 to pointer 1, in degrees from -180 to 180.
     */
    private fun angle(event: MotionEvent) =
        Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
}
