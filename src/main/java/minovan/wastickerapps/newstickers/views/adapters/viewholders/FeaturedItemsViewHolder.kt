/*
 * Shows one category of Packs as a titled horizontal carousel of sticker packs. Each bind builds a
 * new horizontal layout manager and a new FeatureItemsAdapter fed from stickers_packs_list, shares
 * the caller's RecycledViewPool and attaches a StartSnapHelper. bind also sets a
 * FeaturedClickListener on the header layout. onLayoutClick asks MainActivity to open the
 * category's full list. bind must run before onLayoutClick, which reads the lateinit tvMore.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.StartSnapHelper

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.FeaturedClickListener
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.adapters.FeatureItemsAdapter

class FeaturedItemsViewHolder(var view: View) :
    RecyclerView.ViewHolder(view) {


    var relative_click= view.findViewById(R.id.layout_feature) as RelativeLayout
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Assigned only in bind; reading it before then throws.
     */
    lateinit var mAdapter: FeatureItemsAdapter
    val recyclerView = view.findViewById(R.id.rv_feature) as RecyclerView
    private var tvFeatureTitle: TextView? = null
    lateinit var tvMore: TextView

    fun bind(
        serverCategoryListModel: Packs,
        recycledViewPool: RecyclerView.RecycledViewPool
    )

    {
        // Looked up again on each bind rather than once at construction.
        tvFeatureTitle = view.findViewById(R.id.tv_feature_title)
        tvMore = view.findViewById(R.id.tv_more_sticker)
        linearLayoutManager = LinearLayoutManager(
            recyclerView.context,
            LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.layoutManager = linearLayoutManager
        mAdapter = FeatureItemsAdapter()
        recyclerView.adapter = mAdapter
        // A pool shared across rows lets carousels reuse each other's item views instead of each
        // row inflating its own.
        recyclerView.setRecycledViewPool(recycledViewPool)
        // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so clearing it lets a rebind attach a new helper to the same list.
        recyclerView.onFlingListener = null
        mAdapter.setData(serverCategoryListModel.stickers_packs_list)
        val snapHelper = StartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // Turning off nested scrolling keeps the inner horizontal list from passing its scrolling
        // to the outer parent.
        recyclerView.isNestedScrollingEnabled = false
        // A null cat_name leaves whatever title the view already shows.
        serverCategoryListModel.cat_name?.let {tvFeatureTitle!!.text = it  }
        relative_click.setOnClickListener(FeaturedClickListener(3, this, serverCategoryListModel))

    }


    companion object {

        @JvmStatic
        fun onLayoutClick(
            holder: FeaturedItemsViewHolder,
            serverCategoryListModel: Packs,
            view: View?
        ) {
            // The catch also covers a context that isn't MainActivity and a tvMore that was never
            // set, so the tap then does nothing.
            StickerUtils.removeDoubleClick(holder.relative_click)
            try {
                (holder.tvMore.context as MainActivity).moveToDetailListPack(serverCategoryListModel)
            }
            catch (e:Exception)
            {

            }
        }
    }



}
