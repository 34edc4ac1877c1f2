/*
 * Stacks three layers that fill the frame: the thumbnail strip, the selection window and the
 * playback bar. TrimRangeController is the shared state: show writes to it, the window and the
 * strip's scroll listener report to it, and it forwards ranges to listener. Call show before the
 * user drags; playBar animates over the window's current span.
 */
package idv.luchafang.videotrimmer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import idv.luchafang.videotrimmer.slidingwindow.SlidingBarView
import idv.luchafang.videotrimmer.slidingwindow.SlidingWindowView
import scroll.ThumbnailScrollListener
import java.util.TimerTask
import kotlin.math.min

/**
 * A strip of thumbnails of a clip with a selection window over it and a playback bar; the window spans at
 * most [TrimRangeController.maxLength] of the clip, and the strip scrolls when the clip is longer.
 * [listener] hears the chosen range in milliseconds.
 */
class VideoTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface TrimRangeListener {
        fun onSelectRangeStart()
        fun onSelectRange(startMs: Long, endMs: Long)
        fun onSelectRangeEnd(startMs: Long, endMs: Long)
    }

    val controller = TrimRangeController()
    val strip = RecyclerView(context)
    val window = SlidingWindowView(context)
    val bar = SlidingBarView(context, null)
    private val thumbs = ArrayList<Bitmap>()

    init {
        strip.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        strip.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = thumbs.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = RecyclerView.LayoutParams(width / controller.thumbCount, LayoutParams.MATCH_PARENT)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Width is set again on bind because at creation the view may not be laid out yet;
                // maxOf keeps each thumbnail at least one pixel wide.
                holder.itemView.layoutParams.width = maxOf(1, width / controller.thumbCount)
                (holder.itemView as ImageView).setImageBitmap(thumbs[position])
            }
        }
        strip.addOnScrollListener(ThumbnailScrollListener(controller))
        window.listener = controller
        // The order of addView is the drawing order, so the bar draws over the window and the
        // window over the strip; touches are offered to the top layer first.
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(window, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var listener: TrimRangeListener?
        get() = controller.listener
        set(value) { controller.listener = value }

    /**
     * Shows a clip of [durationMs] through its [frames]: the window covers the first maxLength ms, with
     * thumbCount thumbnails across it.
     */
    fun show(frames: List<Bitmap>, durationMs: Long) {
        controller.duration = durationMs
        // The window never covers more than maxLength: if maxLength were 10 000 ms, a 30 000 ms
        // clip would get a maxDuration and an endTime of 10 000.
        controller.maxDuration = min(durationMs, controller.maxLength)
        controller.startTime = 0
        controller.endTime = controller.maxDuration
        controller.scrollOffset = 0
        // The thumbnail count scales with clip length so the window always spans thumbCount of
        // them: thumbCount 8, a 30 000 ms clip and maxDuration 10 000 give 24 thumbnails. An empty
        // frame list gives none.
        val count = if (frames.isEmpty()) 0 else maxOf(1, (controller.thumbCount * durationMs / maxOf(1, controller.maxDuration)).toInt())
        thumbs.clear()
        // Samples the frames evenly: 48 frames and 24 thumbnails take indices 0, 2, … 46. With
        // fewer frames than thumbnails, frames repeat.
        for (i in 0 until count) thumbs.add(frames[i * frames.size / count])
        strip.adapter!!.notifyDataSetChanged()
        window.start = 0f
        window.end = 1f
        window.invalidate()
    }

    /** Runs the playback bar across the window over the range's length, as the clip plays it. */
    fun playBar(startMs: Long, endMs: Long) {
        bar.cancelTimerTask()
        // A cancelled java.util.Timer throws when asked to schedule, so a new Timer replaces it
        // whenever timerCanceled is set.
        if (bar.timerCanceled) bar.timer = java.util.Timer()
        bar.timerCanceled = false
        val steps = 20
        val from = window.start * width
        val to = window.end * width
        // Uses twenty equal steps: a window from 100 to 700 pixels over 4000 ms moves 30 pixels
        // every 200 ms and jumps back to the start when the next step would pass the end.
        bar.iteration = (to - from) / steps
        bar.time = maxOf(1L, (endMs - startMs) / steps)
        bar.startingPosition = from
        val task = object : TimerTask() {
            override fun run() {
                bar.startingPosition = if (bar.startingPosition + bar.iteration > to) from else bar.startingPosition + bar.iteration
                // Runs on the Timer's thread, so it must use postInvalidate rather than
                // invalidate.
                bar.postInvalidate()
            }
        }
        bar.timerTask = task
        bar.timer.schedule(task, bar.time, bar.time)
    }
}
