/*
 * Shows sticker packs as rows of item objects, each of which reports its own view type and binds
 * itself to a holder. setData fills the list with FeatureItem rows. setLargeImageData fills it
 * with LargeImageFeatureItems rows and, when all its flags allow, adds NativeLargeBanner rows.
 * onCreateViewHolder picks a holder class by view type, and onBindViewHolder passes that holder to
 * the item at the same position.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.views.adapters.viewholders.FeatureListViewHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.LargeOneImageItemViewHolder


class FeatureItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val FEATURE_ITEMS = 0
        const val FEATURE_NATIVE_ADS = 1
        const val Large_Image_Feature = 2
        const val Large_One_Image_Items = 3
        const val Large_One_Image_Items_Native = 4

        @Retention(AnnotationRetention.SOURCE)
        annotation class TypeId
    }

    private val adsMap = HashMap<Int, UnifiedNativeAd>()
    var list = ArrayList<SpecialBaseItem>()

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        return list[position].itemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An ad row gets a FeatureListViewHolder, so it enters the first branch, but its item's
        // bind is empty and the row stays as inflated.
        when (holder) {
            is FeatureListViewHolder -> {
                list[position].bind(holder)
            }

            is LargeOneImageItemViewHolder -> {
                list[position].bind(holder)
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // FEATURE_ITEMS and Large_One_Image_Items get dedicated holders. Every other type,
            // including both native-ad types, falls to else and gets a FeatureListViewHolder.
            FEATURE_ITEMS,
            -> {
                FeatureListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_feature_list, parent, false)
                )
            }
            Large_One_Image_Items,
            -> LargeOneImageItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_large_image_item_view_holder, parent, false)
            )
            else -> {
                FeatureListViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_feature_list, parent, false)
                )
            }
        }
    }

    /**
     * Replaces the whole list with one FeatureItem per pack and adds no ad rows.
     */
    fun setData(stickers_packs_list: ArrayList<StickerPacks>) {
        list.clear()
        stickers_packs_list.forEachIndexed { _, stickerPacks ->
            list.add(FeatureItem(stickerPacks))
        }
        notifyDataSetChanged()

    }

    fun setLargeImageData(
        stickers_packs_list: ArrayList<StickerPacks>,
        isOn: Boolean,
        isOneImageAdsOn: Boolean,
        adPer: Int,
        isLoadedBottom: Boolean
    ) {
        list.clear()
        stickers_packs_list.forEachIndexed { index, stickerPacks ->
            if (isOn&&isOneImageAdsOn&&!isLoadedBottom&&index != 0 && index % adPer == 0)
                // The banner holds no ad (null), and its bind does nothing.
                list.add(NativeLargeBanner(null))

            list.add(LargeImageFeatureItems(stickerPacks))

        }
        notifyDataSetChanged()
    }

    /**
     * Each row supplies both its view type and how it fills a holder. Because bind casts the
     * holder, itemType must match the holder class that onCreateViewHolder creates for that type.
     */
    abstract class SpecialBaseItem {
        abstract fun bind(holder: RecyclerView.ViewHolder)
        abstract fun itemType(): Int
    }

    data class NativeFeatureItem(var nativeAd: UnifiedNativeAd?) : SpecialBaseItem() {
        override fun bind(holder: RecyclerView.ViewHolder) {
        }

        var pos = 0

        @SuppressLint("WrongConstant")
        override fun itemType(): Int {
            return FEATURE_NATIVE_ADS
        }

        fun setNewPos(pos: Int) {
            this.pos = pos
        }

    }

    data class NativeLargeBanner(var nativeAd: UnifiedNativeAd?) : SpecialBaseItem() {
        override fun bind(holder: RecyclerView.ViewHolder) {}

        var pos = 0

        @SuppressLint("WrongConstant")
        override fun itemType(): Int {
            return Large_One_Image_Items_Native
        }

        fun setNewPos(pos: Int) {
            this.pos = pos
        }
    }


    data class LargeImageFeatureItems(var items: StickerPacks) : SpecialBaseItem() {
        /**
         * The cast holds only while Large_One_Image_Items maps to LargeOneImageItemViewHolder in
         * onCreateViewHolder.
         */
        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as LargeOneImageItemViewHolder).bindData(items)
        }

        override fun itemType(): Int {
            return Large_One_Image_Items
        }

    }

    class FeatureItem(var stickers_packs_list: StickerPacks) : SpecialBaseItem() {
        var pos = 0

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as FeatureListViewHolder).bindData(stickers_packs_list)
        }

        override fun itemType(): Int {
            return FEATURE_ITEMS
        }

        fun setNewPos(pos: Int) {
            this.pos = pos
        }


    }
}
