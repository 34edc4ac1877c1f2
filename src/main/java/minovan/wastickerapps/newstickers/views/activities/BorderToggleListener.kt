/*
 * Toggles a frame's border and its close icon on each click, keeping the shown state as a Boolean
 * in the frame's tag; a null tag counts as hidden, so the first click shows both. Long clicks do
 * nothing.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import common.MultiTouchListener
import minovan.wastickerapps.newstickers.R

/**
 * Callback for toggling border around text view
 */
class BorderToggleListener(
    private val frmBorder: FrameLayout,
    private val imgClose: ImageView
) : MultiTouchListener.GestureCallback {

    override fun onClick() {
        val show = if (frmBorder.tag != null) frmBorder.tag as Boolean else false
        frmBorder.setBackgroundResource(if (show) 0 else R.drawable.rounded_border_tv)
        imgClose.visibility = if (show) View.GONE else View.VISIBLE
        frmBorder.tag = !show
    }

    override fun onLongClick() {}
}
