package minovan.wastickerapps.newstickers.views.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.MediaFlags

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.MainActivity

class CreateStickerButtonViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    var items = view.findViewById<android.widget.LinearLayout>(R.id.cs_open_btn)

    fun bindData() {


        // The listener is set again on every bind, so a recycled holder never keeps a stale
        // handler.
        items.setOnClickListener {
            StickerUtils.removeDoubleClick(items!!)
            // The cast assumes this holder sits inside MainActivity; inflating it under any other
            // context makes the click throw ClassCastException.
            StickerUtils.hideKeyboard(items.context as MainActivity, items!!)
            MediaFlags.deleteEvent.postValue(true)
        }
    }

}
