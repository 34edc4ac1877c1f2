// Stand-in for SimpleCropView's CropImageView: shows a bitmap with a crop frame over it that a drag moves
// (or, from a corner, resizes); cropBitmap() cuts the framed part out of the shown bitmap. executor is
// the single-thread executor crops run on.
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var source: Bitmap? = null
    /** The crop frame in the source bitmap's pixels. */
    val frame = RectF()
    private val paint = Paint().apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 4f }
    private val shade = Paint().apply { color = 0x88000000.toInt() }
    private var lastX = 0f
    private var lastY = 0f
    private var corner = -1

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun setImageBitmap(bm: Bitmap?) {
        source = bm
        // There is no crop mode here, so the frame always starts as the whole bitmap and resizes
        // freely; SimpleCropView fits it to its crop mode.
        bm?.let { frame.set(0f, 0f, it.width.toFloat(), it.height.toFloat()) }
        super.setImageBitmap(bm)
    }

    /** The frame in the view's pixels. */
    private fun shownFrame(): RectF = RectF(frame).also { imageMatrix.mapRect(it) }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (source == null) return
        val f = shownFrame()
        canvas.drawRect(0f, 0f, width.toFloat(), f.top, shade)
        canvas.drawRect(0f, f.bottom, width.toFloat(), height.toFloat(), shade)
        canvas.drawRect(0f, f.top, f.left, f.bottom, shade)
        canvas.drawRect(f.right, f.top, width.toFloat(), f.bottom, shade)
        // Only the shade and the frame outline are drawn; SimpleCropView also draws corner handles
        // and guide lines.
        canvas.drawRect(f, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bm = source ?: return false
        val inverse = Matrix().also { imageMatrix.invert(it) }
        val p = floatArrayOf(event.x, event.y).also { inverse.mapPoints(it) }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val reach = bm.width / 8f
                val corners = listOf(frame.left to frame.top, frame.right to frame.top, frame.left to frame.bottom, frame.right to frame.bottom)
                corner = corners.indexOfFirst { (x, y) -> Math.hypot((x - p[0]).toDouble(), (y - p[1]).toDouble()) < reach }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = p[0] - lastX
                val dy = p[1] - lastY
                val min = bm.width / 10f
                when (corner) {
                    0 -> { frame.left = (frame.left + dx).coerceIn(0f, frame.right - min); frame.top = (frame.top + dy).coerceIn(0f, frame.bottom - min) }
                    1 -> { frame.right = (frame.right + dx).coerceIn(frame.left + min, bm.width.toFloat()); frame.top = (frame.top + dy).coerceIn(0f, frame.bottom - min) }
                    2 -> { frame.left = (frame.left + dx).coerceIn(0f, frame.right - min); frame.bottom = (frame.bottom + dy).coerceIn(frame.top + min, bm.height.toFloat()) }
                    3 -> { frame.right = (frame.right + dx).coerceIn(frame.left + min, bm.width.toFloat()); frame.bottom = (frame.bottom + dy).coerceIn(frame.top + min, bm.height.toFloat()) }
                    else -> frame.offset(dx.coerceIn(-frame.left, bm.width - frame.right), dy.coerceIn(-frame.top, bm.height - frame.bottom))
                }
                invalidate()
            }
        }
        lastX = p[0]
        lastY = p[1]
        return true
    }

    /** The framed part of the shown bitmap, and the frame in its pixels. */
    fun cropBitmap(): Pair<Bitmap, Rect> {
        val bm = source ?: throw IllegalStateException("No image to crop")
        val r = Rect()
        frame.round(r)
        r.intersect(0, 0, bm.width, bm.height)
        return Bitmap.createBitmap(bm, r.left, r.top, r.width(), r.height()) to r
    }
}
