/*
 * Tap listener for an emoji overlay that shows or hides its rounded border and close button
 * together, keeping that state in the frame's tag.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import common.MultiTouchListener
import minovan.wastickerapps.newstickers.R

class EmojiBorderToggle(
    private val frmBorder: FrameLayout,
    private val imgClose: ImageView
) : MultiTouchListener.Listener {
    override fun onClick() {
        // A null tag reads as hidden, so the first tap shows the border.
        val isBackgroundVisible = frmBorder.tag != null && frmBorder.tag as Boolean
        val backgroundColor = if (isBackgroundVisible) 0 else R.drawable.rounded_border_tv
        frmBorder.setBackgroundResource(backgroundColor)
        imgClose.visibility = if (isBackgroundVisible) View.GONE else View.VISIBLE
        frmBorder.tag = !isBackgroundVisible
    }

    override fun onLongClick() {}
}
