/*
 * Binds a button row whose tap calls two StickerUtils helpers on the button, then posts true to
 * MediaFlags.deleteEvent; the tap does nothing until bindData has run.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.MediaFlags

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.MainActivity

class CreateStickerButtonViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    var openButton = view.findViewById<android.widget.LinearLayout>(R.id.cs_open_btn)

    fun bindData() {


        openButton.setOnClickListener {
            StickerUtils.removeDoubleClick(openButton!!)
            // The cast needs the button's context to be a MainActivity, and any other host throws
            // ClassCastException on tap.
            StickerUtils.hideKeyboard(openButton.context as MainActivity, openButton!!)
            MediaFlags.deleteEvent.postValue(true)
        }
    }

}
