/*
 * Shows a list of Packs as a horizontal carousel of large images that snaps to the start. Each
 * bind creates a fresh horizontal layout manager and LargeImageItemsAdapter and hands the list to
 * the adapter. It then clears any fling listener before attaching a new StartSnapHelper, since
 * SnapHelper refuses to attach over an existing one.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.StartSnapHelper

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.adapters.LargeImageItemsAdapter

class LargeImageCategoryItemHolder(var v: View) :
    RecyclerView.ViewHolder(v) {
    var recyclerView = v.findViewById(R.id.large_image_large_main) as RecyclerView
    /**
     * Assigned only in bind; reading it before the first bind throws.
     */
    lateinit var largeImageListAdapter: LargeImageItemsAdapter

    fun bind(
        serverCategoryListModel: ArrayList<Packs>,
        isByName: Boolean,
        position: Int
    ) {
        val linearLayoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.layoutManager = linearLayoutManager
        largeImageListAdapter = LargeImageItemsAdapter()
        // The list is set before the adapter is attached, so the first layout already sees the
        // data.
        largeImageListAdapter.list = serverCategoryListModel

        recyclerView.adapter = largeImageListAdapter


        // Clearing the listener lets a rebind attach a new StartSnapHelper without an
        // IllegalStateException.
        recyclerView.onFlingListener = null
        val snapHelper = StartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.isNestedScrollingEnabled =  false
    }

}
