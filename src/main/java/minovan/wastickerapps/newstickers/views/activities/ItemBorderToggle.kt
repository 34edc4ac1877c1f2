/*
 * Tap listener for an overlay item's selection. Each tap switches between a rounded border with a
 * visible close button and no background with the button gone. Long presses do nothing.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import common.MultiTouchListener
import minovan.wastickerapps.newstickers.R

class ItemBorderToggle(private val frmBorder:FrameLayout, private val imgClose:ImageView):MultiTouchListener.Listener {
    override fun onClick() {
        // Handle border toggle logic here
        val isBackgroundVisible = frmBorder.tag != null && frmBorder.tag as Boolean
        val backgroundColor =
            if (isBackgroundVisible) 0 else R.drawable.rounded_border_tv
        frmBorder.setBackgroundResource(backgroundColor)
        imgClose.visibility = if (isBackgroundVisible) View.GONE else View.VISIBLE
        // The tag is the only record of the state, so anything else that sets it changes what the
        // next tap does.
        frmBorder.tag = !isBackgroundVisible
    }

    override fun onLongClick() {
    }

}
