/*
 * Shows a list of Packs as a horizontal strip of icons that snaps to the start. Each bind replaces
 * the layout manager and IconsItemsAdapter. It clears the fling listener before attaching a new
 * StartSnapHelper, because a SnapHelper throws if a fling listener is already set on the list.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.StartSnapHelper

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.adapters.IconsItemsAdapter

class IconTypeViewHolder(var view: View) :
    RecyclerView.ViewHolder(view) {
    var recyclerView = view.findViewById(R.id.rv_icon_list) as RecyclerView
    /**
     * Recreated on every bind with the given list, so each bind starts the strip from fresh data.
     */
    private var iconsItemsAdapter: IconsItemsAdapter? = null

    fun bind(list: ArrayList<Packs>) {
        val linearLayoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.layoutManager = linearLayoutManager
        iconsItemsAdapter = IconsItemsAdapter(list)
        recyclerView.adapter = iconsItemsAdapter
        recyclerView.onFlingListener = null
        val snapHelper = StartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // Keeps the inner strip's scrolling from passing to the outer list.
        recyclerView.isNestedScrollingEnabled = false
    }

}
