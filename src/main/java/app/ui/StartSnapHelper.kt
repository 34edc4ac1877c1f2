/*
 * Extends LinearSnapHelper so that, with a LinearLayoutManager, the chosen item's leading edge
 * snaps to the start padding. findSnapView picks the target view, and calculateDistanceToFinalSnap
 * returns the x and y scroll needed to bring it there. Orientation helpers are created lazily on
 * first use and cached in the two fields that both methods share.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snap helper that aligns the first visible item to the start of the list.
 */
class StartSnapHelper : androidx.recyclerview.widget.LinearSnapHelper() {

    var verticalHelper: OrientationHelper? = null
    var horizontalHelper: OrientationHelper? = null

    /**
     * This only delegates. The superclass throws IllegalStateException when the view already has a
     * fling listener.
     */
    @Throws(IllegalStateException::class)
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager, targetView: View
    ): IntArray? {
        // Index 0 holds the x distance and index 1 the y distance; an axis the layout cannot
        // scroll gets 0.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            val helper = horizontalHelper!!
            // This is the distance from the view's decorated start to the start padding. A start
            // at 30 with padding 16 gives 14, a forward scroll.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
            }
            val helper = verticalHelper
            out[1] = helper?.let {
                it.getDecoratedStart(targetView) - it.getStartAfterPadding()
            }!!
        } else {
            out[1] = 0
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // Other layout managers fall back to LinearSnapHelper's own center-based choice.
        return if (layoutManager is LinearLayoutManager) {
            // A horizontal LinearLayoutManager uses the horizontal helper; anything else is
            // treated as vertical.
            if (layoutManager.canScrollHorizontally()) {
                if (horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
                }
                findCenterView(layoutManager, horizontalHelper!!)
            } else {
                if (verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
                }
                verticalHelper?.let { findCenterView(layoutManager, it) }
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }

    fun findCenterView(
        layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper
    ): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }

        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastItemCompletelyVisible =
            layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        // Returning null means no snap, both when nothing is visible and when the last item is
        // fully shown, so the list can rest at its end.
        return if (firstVisibleItem == RecyclerView.NO_POSITION || lastItemCompletelyVisible) {
            null
        } else {
            val child = layoutManager.findViewByPosition(firstVisibleItem)
            // The first item is kept when its decorated end lies at or past half its size. For a
            // 200 pixel item, an end at 120 keeps it, while an end at 80 moves to the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(
                    child
                ) > 0
            ) {
                child
            } else {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                    null
                } else {
                    // Otherwise this snaps to the following item; findViewByPosition returns null
                    // if that item is not laid out.
                    layoutManager.findViewByPosition(firstVisibleItem + 1)
                }
            }
        }
    }
}
