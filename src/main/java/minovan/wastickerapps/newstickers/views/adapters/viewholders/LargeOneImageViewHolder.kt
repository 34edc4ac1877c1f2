/*
 * Binds a category banner row: the banner image and two texts come from a Packs object, and the
 * category's sticker packs fill a horizontal RecyclerView nested inside the row. Each bind builds
 * a fresh FeatureItemsAdapter and layout manager, so nothing from the pack shown before carries
 * over. The "see more" text hands the pack to StickerUtils and logs the tap.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import timber.log.Timber
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.adapters.FeatureItemsAdapter

class LargeOneImageViewHolder(var v: View) :
    RecyclerView.ViewHolder(v) {

    private var tv_title: TextView
    private var tv_text: TextView
    private var tv_see_more: TextView
    private var iv_large_image: ImageView
    var rv_large_image: RecyclerView
    /**
     * Set only in bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: FeatureItemsAdapter
    private var linearLayoutManager: LinearLayoutManager? = null
    init {
        tv_title = v.findViewById(R.id.tv_text_title)
        tv_text = v.findViewById(R.id.tv_text)
        tv_see_more = v.findViewById(R.id.tv_see_more)
        iv_large_image = v.findViewById(R.id.iv_large_image)
        rv_large_image = v.findViewById(R.id.rv_large_image)
    }


    fun bind(pack: Packs) {
        tv_title.setText(pack.primary_text_banner)
        tv_text.setText(pack.cat_name)
        mAdapter = FeatureItemsAdapter()
        mAdapter.setLargeImageData(pack.stickers_packs_list, false, false, 1, false)
        linearLayoutManager =
            LinearLayoutManager(tv_text.context, LinearLayoutManager.HORIZONTAL, false)
        rv_large_image.setLayoutManager(linearLayoutManager)
        rv_large_image.setAdapter(mAdapter)
        // Drops any fling listener left on this reused list, so flings fall back to RecyclerView's
        // own handling; nested scrolling is turned off so the inner list does not pass its
        // scrolling to the outer one.
        rv_large_image.onFlingListener = null
        rv_large_image.isNestedScrollingEnabled = false
        Glide.with(tv_title.context.applicationContext)
            .load(pack.banner_url)
            .placeholder(R.drawable.place_holder_large_banner)
            .error(R.drawable.place_holder_large_banner)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv_large_image)
        tv_see_more.setOnClickListener {
            onSeeMoreClick(this, pack, it)
        }

    }

    companion object {
        /** "See more": opens all the packs of the banner's category. */
        @JvmStatic
        fun onSeeMoreClick(holder: LargeOneImageViewHolder, pack: Packs, v: View?) {
            StickerUtils.removeDoubleClick(holder.tv_see_more)
            StickerUtils.openStickerPackList(holder.tv_see_more.context, pack)
            // Logging sits in a try block whose catch does nothing, so a failure there cannot
            // disturb the click after the list has been opened.
            try {
                Timber.tag("Home_A_large_img_see_al")
                    .d(
                        "User Click on see all packs button for  " + pack.cat_name +
                            " Category From Large background image category"
                    )
            } catch (e: Exception) {
            }
        }
    }
}
