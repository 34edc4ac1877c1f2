/*
 * Scrolls a ViewPager2 by driving its fake-drag API from a ValueAnimator. The animator runs from 0
 * to the full pixel distance, and each frame drags by the step since the last frame. The drag
 * begins and ends with the animation.
 */
package minovan.wastickerapps.newstickers.views.animview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2

/**
 * Moves a ViewPager2 to a page by a fake drag over the given time, so the slide is slower than
 * setCurrentItem's own animation.
 */
object MyPagerHelper {
    fun setCurrentItem(pager: ViewPager2, item: Int, duration: Long) {
        val pages = item - pager.currentItem
        // Does nothing when the pager is already on the page or a fake drag is under way.
        if (pages == 0 || pager.isFakeDragging) return
        val width = pager.width - pager.paddingLeft - pager.paddingRight
        var dragged = 0
        // E.g. a 1000 px content width with the target two pages ahead animates 0..2000. Each step
        // is negated, so a positive distance moves forward.
        ValueAnimator.ofInt(0, width * pages).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                pager.fakeDragBy(-(value - dragged).toFloat())
                dragged = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    pager.beginFakeDrag()
                }

                override fun onAnimationEnd(animation: Animator) {
                    pager.endFakeDrag()
                }
            })
            interpolator = AccelerateDecelerateInterpolator()
            this.duration = duration
            start()
        }
    }
}
