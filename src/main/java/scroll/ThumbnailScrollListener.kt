package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Follows the thumbnail strip's scrolling: [Callback.scrollTo] gets the offset as a fraction of the whole
 * strip, with the first visible thumbnail's position and its pixel offset.
 */
class ThumbnailScrollListener(private val callback: Callback) : RecyclerView.OnScrollListener() {
    interface Callback {
        fun startScroll()
        fun scrollTo(position: Float, pointerX: Int, pointerY: Int)
        fun endScroll()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> callback.startScroll()
            RecyclerView.SCROLL_STATE_IDLE -> callback.endScroll()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val range = recyclerView.computeHorizontalScrollRange()
        if (range <= 0) return
        val lm = recyclerView.layoutManager as LinearLayoutManager
        val first = lm.findFirstVisibleItemPosition()
        val left = lm.findViewByPosition(first)?.left ?: 0
        callback.scrollTo(recyclerView.computeHorizontalScrollOffset().toFloat() / range, first, left)
    }
}
