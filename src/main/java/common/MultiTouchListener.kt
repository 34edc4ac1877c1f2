// PROVISIONAL (owner: packs)
package common

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * Drags, pinch-scales and two-finger-rotates the touched overlay; a tap or long press goes to
 * [listener] (also named [gestureCallback]).
 */
class MultiTouchListener : View.OnTouchListener {
    interface Listener {
        fun onClick()
        fun onLongClick()
    }

    interface GestureCallback : Listener

    var listener: Listener? = null
    var gestureCallback: Listener?
        get() = listener
        set(value) { listener = value }

    private var lastX = 0f
    private var lastY = 0f
    private var lastAngle = 0f
    private var gestures: GestureDetector? = null
    private var scaling: ScaleGestureDetector? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (gestures == null) {
            gestures = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean { listener?.onClick(); return true }
                override fun onLongPress(e: MotionEvent) { listener?.onLongClick() }
            })
            scaling = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scale = (view.scaleX * detector.scaleFactor).coerceIn(0.3f, 8f)
                    view.scaleX = scale
                    view.scaleY = scale
                    return true
                }
            })
        }
        gestures!!.onTouchEvent(event)
        scaling!!.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
            MotionEvent.ACTION_POINTER_DOWN -> lastAngle = angle(event)
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1) {
                view.translationX += event.rawX - lastX
                view.translationY += event.rawY - lastY
                lastX = event.rawX
                lastY = event.rawY
            } else {
                val angle = angle(event)
                view.rotation += angle - lastAngle
                lastAngle = angle
            }
            MotionEvent.ACTION_POINTER_UP -> { lastX = event.rawX; lastY = event.rawY }
        }
        return true
    }

    private fun angle(event: MotionEvent) = Math.toDegrees(
        Math.atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())
    ).toFloat()
}
