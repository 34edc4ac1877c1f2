/*
 * Feeds a RecyclerView of mixed rows from one list of BaseAdapterModel items: server sticker
 * packs, featured and category carousels, native ad cards and a WebView ad row. Callers fill that
 * list through the set methods, which clear or splice it and then notify the adapter. Each model
 * reports a view type, onCreateViewHolder maps that type to a holder class, and the model's bind
 * casts the holder back to that class. Rows with a nested horizontal list save their layout
 * manager state into scrollStates when recycled and restore it by position when bound again.
 * Sticker-pack rows load up to five preview images with Glide and choose their buttons from checks
 * on the host activity; their clicks either add the pack or open ServerStickerPackDetailActivity
 * for a result.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.snackbar.Snackbar
import downloadmanager.StickerPackDownloader
import timber.log.Timber
import packstatus.PackInstallChecker
import java.util.Locale
import kotlin.math.roundToInt
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.addStickerPack
import minovan.wastickerapps.newstickers.utils.isNetworkAvailable
import minovan.wastickerapps.newstickers.utils.removeDoubleClick
import minovan.wastickerapps.newstickers.utils.show
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.adapters.viewholders.FeaturedItemsViewHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.IconTypeViewHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.LargeImageCategoryItemHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.LargeOneImageViewHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.NativeAdsBannerTopList

class ServerStickerAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order. Every set method edits this list before it notifies the adapter, so
     * the list and the adapter's notion of positions must change together. Because the list is
     * public, a caller that edits it directly must also make the matching notify call.
     */
    var list = ArrayList<BaseAdapterModel>()
    private val adsMap = HashMap<Int, NativeAd>()
    /**
     * Nested list scroll state keyed by adapter position. It is written in onViewRecycled and read
     * in onBindViewHolder, and the rebuilding setters clear it because old positions no longer
     * name the same rows.
     */
    private val scrollStates = HashMap<Int, Parcelable>()
    /**
     * One pool handed to every featured row through ServerFeaturedStickerItems, so that the nested
     * RecyclerViews of those rows can reuse each other's item views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Remembered by setNativeAd so that setFeatureServerPack can splice the same ad back in after
     * it rebuilds the list.
     */
    var nativeAdTopAdapter: NativeAd? = null
    /**
     * Index at which the top native ad is inserted. It is applied only while it is no greater than
     * the list size.
     */
    var nativePos = 0
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The id is the row's position, so a row's id changes whenever a row is inserted or removed
     * before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The type comes from the model at this position. onCreateViewHolder must map it to the holder
     * class that the model's bind casts to, or that cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].itemType()
    }

    /**
     * Every branch delegates to the model's bind. The three nested-list holders also restore or
     * reset their inner scroll, because a recycled holder would otherwise keep the offset of the
     * row it showed last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ServerStickerViewHolder) {
            list[position].bind(holder)
        } else if (holder is TelegramAdViewHolder) {
            list[position].bind(holder)
        } else if (holder is IconTypeViewHolder) {
            list[position].bind(holder)
            try {
                // Example: a carousel at position 3 that was scrolled and then recycled stored its
                // state under 3, so binding position 3 again puts it back where the user left it.
                val state = scrollStates[position]
                if (state != null) {
                    holder.recyclerView.layoutManager!!.onRestoreInstanceState(state)
                } else {
                    // No saved state means the row was not recycled since the last clear, so it
                    // starts at its first item and shows no offset left over from another row. A
                    // null layout manager makes the !! throw, and the empty catch swallows that.
                    holder.recyclerView.layoutManager!!.scrollToPosition(0)
                }
            } catch (e: Exception) {
            }
        } else if (holder is FeaturedItemsViewHolder) {
            // Same restore-or-reset step as the icon branch. Here a failure is logged through
            // Timber rather than dropped silently.
            list[position].bind(holder)
            try {
                val state = scrollStates[position]
                if (state != null) {
                    holder.recyclerView.layoutManager!!.onRestoreInstanceState(state)
                } else {
                    holder.recyclerView.layoutManager!!.scrollToPosition(0)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else if (holder is LargeOneImageViewHolder) {
            // LargeOneImageViewHolder keeps its nested list in rv_large_image rather than in
            // recyclerView, so this branch reads that field.
            list[position].bind(holder)
            try {
                val state = scrollStates[position]
                if (state != null) {
                    holder.rv_large_image.layoutManager!!.onRestoreInstanceState(state)
                } else {
                    holder.rv_large_image.layoutManager!!.scrollToPosition(0)
                }
            } catch (e: Exception) {
            }
        } else if (holder is NativeAdsBannerTopList) {
            // Native ad cards have no nested list, so they are only bound. NativeItem and
            // NativeAdItem both come here.
            list[position].bind(holder)
        } else if (holder is LargeImageCategoryItemHolder) {
            list[position].bind(holder)
        }
    }

    /**
     * View types without a branch here, such as OwnNativeBannerAds, GridNativeAds and
     * NativeAdsBottomListActivity, get the sticker-row layout. Their items' bind is empty, so that
     * row keeps its inflated defaults.
     */
    override fun onCreateViewHolder(parent: ViewGroup, @TypeId viewType: Int): RecyclerView.ViewHolder {
        // The when covers only the types that have their own layout. Every other value, ServerAds,
        // ServerStickerGridLayout, NewStyleNativeAds, NativeAdsLargeBanner and
        // NewNativeForSavedAndList among them, falls to the sticker-row branch.
        return when (viewType) {
            ServerStickers -> ServerStickerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_server_sticker, parent, false)
            )

            // The WebView is built in code and not inflated. TelegramAdViewHolder.bindView sets
            // its layout params and height later.
            TelegramAd -> TelegramAdViewHolder(WebView(parent.context))

            LargeBannerType -> LargeImageCategoryItemHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.large_image_layout, parent, false),
            )

            IconType -> IconTypeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_icon_category, parent, false),
            )

            FeaturedItems -> FeaturedItemsViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_featured_items, parent, false),
            )

            LargeImageOneItem -> LargeOneImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_large_image_with_background, parent, false),
            )

            // NativeAdsSimple (NativeItem) and OwnNativeAds (NativeAdItem) share one layout and
            // one holder class. Both models call bindData with their ad.
            NativeAdsSimple, OwnNativeAds -> NativeAdsBannerTopList(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_native_large_banner_ad, parent, false),
            )

            else -> ServerStickerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_server_sticker, parent, false)
            )
        }
    }

    /**
     * Stores each nested layout manager's state under the holder's adapterPosition, the same key
     * onBindViewHolder reads. Unlike onBindViewHolder, this method has no try/catch, so a null
     * layout manager or a null saved state throws here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is IconTypeViewHolder) {
            val position = holder.adapterPosition
            val state = holder.recyclerView.layoutManager!!.onSaveInstanceState()!!
            scrollStates[position] = state
        }else if (holder is LargeOneImageViewHolder) {
            val position = holder.adapterPosition
            val state = holder.rv_large_image.layoutManager!!.onSaveInstanceState()!!
            scrollStates[position] = state
        }else if (holder is FeaturedItemsViewHolder) {
            val position = holder.adapterPosition
            val state = holder.recyclerView.layoutManager!!.onSaveInstanceState()!!
            scrollStates[position] = state
        }else if (holder is LargeImageCategoryItemHolder) {
            val position = holder.adapterPosition
            val state = holder.recyclerView.layoutManager!!.onSaveInstanceState()!!
            scrollStates[position] = state
        }
    }


    /**
     * Stores the ad and the index, then inserts at once only when rows exist. On an empty list the
     * ad is only remembered, and setFeatureServerPack later splices it in from these fields.
     */
    fun setNativeAd(nativeAdTop: NativeAd, nativePos: Int) {
        this.nativeAdTopAdapter = nativeAdTop
        this.nativePos = nativePos
        if (list.isNotEmpty()) {
            // Because the check is size >= nativePos, the ad may also go at the very end. Example:
            // with 4 rows, nativePos 4 appends the ad as row 4, while nativePos 5 inserts nothing
            // and leaves only the remembered values.
            if (list.size >= nativePos) {
                list.add(nativePos, NativeItem(nativeAdTop))
                notifyItemInserted(nativePos)
            }
        }

    }

    /**
     * Appends at most one bottom ad. Once a NativeItemListActivityBottom is in the list, later
     * calls do nothing.
     */
    fun setBottomNativeListActivity(nativeAD: NativeAd) {
        // Scans the whole list for an existing bottom ad before adding. Example: 8 rows and no
        // bottom ad, so the ad goes to index 8 and notifyItemInserted(8) is called. Any exception
        // is swallowed.
        try {
            var add = true
            for (item in list) {
                if (item is NativeItemListActivityBottom) add = false
            }
            if (add) {
                list.add(list.size, NativeItemListActivityBottom(nativeAD))
                notifyItemInserted(list.size - 1)
            }
        } catch (e: Exception) {

        }


    }


    /**
     * Rebuilds the list from server packs and skips any pack with a null or empty sticker_pack_id.
     * With addAds, a TelegramAdItem is placed before every tenth input pack and one more at the
     * end, and never two ads in a row. isMainActivity picks the tag that ServerStickerViewHolder
     * uses to choose its click setup.
     */
    fun setStickerPacks(
        listofSticker: java.util.ArrayList<StickerPacks>,
        addAds: Boolean,
        isMainActivity: Boolean
    ) {

        list.clear()
        listofSticker.forEachIndexed { index, packs ->
            try {
                if (addAds && list.isNotEmpty()) {
                    if (list[list.size-1] !is TelegramAdItem) {
                        // index counts input packs, skipped ones included. Example: 25 valid packs
                        // give ads before packs 10 and 20 and one trailing ad, 28 rows in all. If
                        // packs 10 through 19 are all skipped, the ad added at index 10 is still
                        // the last row at index 20, so the check above adds no second ad.
                        if (index != 0 && index % 10 == 0) {
                            list.add(TelegramAdItem())
                        }
                    }
                }
                // Packs without an id never become rows, but they still advance index for the ad
                // spacing.
                if (packs.sticker_pack_id != null && !packs.sticker_pack_id.equals("")) {
                    if (isMainActivity)
                        list.add(ServerStickerItems(packs, MainActivityTag))
                    else
                        list.add(ServerStickerItems(packs, StickerPackDetailActivity))
                }

            } catch (e: Exception) {

            }
            packs.first_ad_name.contentEquals("")
        }
        // The trailing ad follows the last kept pack; a list with no kept pack stays empty.
        if (addAds && list.isNotEmpty()) {
            if (list[list.size - 1] !is TelegramAdItem) {
                list.add(TelegramAdItem())
            }
        }
        // The list was rebuilt wholesale, so only a full refresh keeps the RecyclerView in step.
        // scrollStates is not cleared here.
        notifyDataSetChanged()
    }


    /**
     * Same as setStickerPacks, but every row is tagged MainActivityTag, so its context must be a
     * MainActivity.
     */
    fun setServerStickerPacks(
        listofSticker: java.util.ArrayList<StickerPacks>,
        addAds: Boolean
    ) {
         // Same ad spacing and id filtering as setStickerPacks, traced the same way: 25 valid
         // packs give 28 rows.
         list.clear()
        listofSticker.forEachIndexed { index, packs ->
            try {
                if (addAds && list.isNotEmpty()) {
                    if (list[list.size-1] !is TelegramAdItem) {
                        if (index != 0 && index % 10 == 0) {
                            list.add(TelegramAdItem())
                        }
                    }
                }
                if (packs.sticker_pack_id != null && !packs.sticker_pack_id.equals("")) {
                        list.add(ServerStickerItems(packs, MainActivityTag))
                }

            } catch (e: Exception) {

            }
            packs.first_ad_name.contentEquals("")
        }
        if (addAds && list.isNotEmpty()) {
            if (list[list.size - 1] !is TelegramAdItem) {
                list.add(TelegramAdItem())
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the list as featured rows, re-inserts the remembered top native ad, and with addAds
     * appends one TelegramAdItem. scrollStates is cleared first because the carousels at each
     * position are new.
     */
    fun setFeatureServerPack(items: ArrayList<Packs>, addAds: Boolean) {
        scrollStates.clear()
        list.clear()
        // Packs flagged large_banner_with_items are left out, so only the other packs become
        // featured rows.
        items.forEach { packs ->
            if (packs != null && !packs.large_banner_with_items) {
                list.add(ServerFeaturedStickerItems(packs))
            }
        }
        // Uses the ad and index stored by setNativeAd. Example: 6 featured rows and nativePos 2
        // put the ad at row 2 and shift the later featured rows down by one. An empty list gets no
        // ad.
        if (this.nativeAdTopAdapter != null) {
            if (list.isNotEmpty()) {
                if (list.size >= nativePos) {
                    list.add(nativePos, NativeItem(nativeAdTopAdapter!!))
                }
            }

        }
        // Unlike setStickerPacks, this appends the ad without checking the last row, so with
        // addAds an empty pack list still yields one ad row.
        if (addAds) {
            list.add(TelegramAdItem())
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces every row with a single IconCategoryType that holds all the given packs. That one
     * row's nested list shows them, and its scroll state starts fresh.
     */
    fun setIconCategory(items: ArrayList<Packs>) {
        scrollStates.clear()
        list.clear()
        list.add(IconCategoryType(items))
    }

    /**
     * Splices native ads in at fixed steps, every fifth position starting at 2, for as long as ads
     * remain. Lists of two rows or fewer get none.
     */
    fun setNativeAds(nativeAD: ArrayList<NativeAd>) {
        val lockPos = arrayListOf<Int>()
        val lockSavePos = arrayListOf<Int>()
        if (list.size > 2) {
            // Trace with 12 rows and 3 ads: the scan over positions 0 to 11 matches 2 and then 7.
            // The next slot would be 12, which the scan never reaches, so only two ads are placed,
            // at indexes 2 and 7.
            var adPosition = 2
            var position = 0
            var adIndex = 0
            list.forEach { _ ->
                // every fifth position from 2 gets an ad while ads remain
                if (position == adPosition && nativeAD.size > adIndex) {
                    lockPos.add(adPosition)
                    lockSavePos.add(adIndex)
                    adIndex++
                    adPosition += 5
                }
                position++
            }
            // Inserts go in ascending order into the growing list, so each index is a position in
            // the final list. Example: after the ad at 2 the old row 6 sits at 7, and the second
            // ad lands before it, at 7.
            lockPos.forEachIndexed { index, i ->
                if (index < nativeAD.size) {
                    list.add(i, NativeAdItem(nativeAD[lockSavePos[index]]))
                    notifyItemInserted(i)
                }

            }


        }
        // A full refresh follows the per-item inserts. It also runs when no ad was placed.
        notifyDataSetChanged()
    }

    /**
     * One sticker-pack row, with a title, publisher, sticker count, up to five preview images and
     * an add or added button area. The tag passed to bindView picks which click setup runs.
     */
    class ServerStickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only its context is read in this class, as the source of the application context for the
         * Glide loads.
         */
        private var checkPremium: View = itemView.findViewById(R.id.linner_permium)
        var firstImage: ImageView = itemView.findViewById(R.id.first_image_server)
        var secondImage: ImageView = itemView.findViewById(R.id.sercond_image_server)
        var thirdImage: ImageView = itemView.findViewById(R.id.third_image_server)
        var fourthImage: ImageView = itemView.findViewById(R.id.fourth_image_server)
        var fifthImage: ImageView = itemView.findViewById(R.id.fifth_image_server)
        var tvTitle: TextView = itemView.findViewById(R.id.sticker_pack_title)
        var tvPublisher: TextView = itemView.findViewById(R.id.tv_creater_name)
        var tvPackCount: TextView = itemView.findViewById(R.id.tv_packs_count)
        var llAlreadyAdded: ConstraintLayout = itemView.findViewById(R.id.ll_added)
        var container: ConstraintLayout = itemView.findViewById(R.id.container)
        var progress: ProgressBar = itemView.findViewById(R.id.progress_home)
        /**
         * tvClick and rlGetSticker look up the same view id, so both names refer to the same view.
         * A listener set through rlGetSticker fires on the view whose visibility tvClick toggles.
         */
        var tvClick: ConstraintLayout = itemView.findViewById(R.id.tv_get_stickerpack)
        var rlGetSticker: ConstraintLayout = itemView.findViewById(R.id.tv_get_stickerpack)
        /**
         * One CenterInside instance is shared by the plain bitmap transform and the WebP drawable
         * transform, so static and animated previews fit the same way.
         */
        val centerInside: Transformation<Bitmap> = CenterInside()
        /**
         * Built once from the five image fields. Preview i loads into IMGS[i], so the order here
         * sets which sticker shows in which slot.
         */
        var IMGS = arrayOf(firstImage, secondImage, thirdImage, fourthImage, fifthImage)


        /**
         * Clears the previews, loads new ones, fills the text fields and then wires buttons
         * according to activityName. A null pack leaves the row cleared but keeps its old text and
         * listeners.
         */
        fun bindView(packs: StickerPacks?, activityName: Int) {
            // A recycled row still holds the previous pack's images. Clearing all five first means
            // that slots this pack does not fill stay empty, and no old sticker flashes while
            // Glide loads.
            firstImage.setImageDrawable(null)
            secondImage.setImageDrawable(null)
            thirdImage.setImageDrawable(null)
            fourthImage.setImageDrawable(null)
            fifthImage.setImageDrawable(null)
            if (packs != null) {
                // at most five preview images
                val getFinalSize = if (packs.stickers.size >= 5) 4 else packs.stickers.size - 1
                // getFinalSize is the last index to load. Example: 7 stickers give 4, so indexes 0
                // to 4 fill all five slots. 3 stickers give 2, so slots 0 to 2 are filled. 0
                // stickers give -1 and skip the loop.
                if (getFinalSize >= 0) {
                    for (i in 0..getFinalSize) {
                        // Loads go through the application context, so they follow the app's
                        // lifecycle rather than the activity's. skipMemoryCache(true) together
                        // with DiskCacheStrategy.ALL makes each bind read from the disk cache or
                        // the network, never from Glide's memory cache. The placeholder drawable
                        // is shown both while loading and on error.
                        Glide.with(checkPremium.context.applicationContext)
                            .load(packs.stickers[i])
                            .priority(Priority.HIGH)
                            .listener(object : RequestListener<Drawable> {
                                // Returning false from both callbacks leaves Glide's default
                                // handling in place, so the error drawable or the loaded image is
                                // still set on the target.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }
                            })
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .optionalTransform(centerInside)
                            .optionalTransform(
                                WebpDrawable::class.java,
                                WebpDrawableTransformation(centerInside)
                            )
                            .placeholder(R.drawable.loadoing_place_holder)
                            .error(R.drawable.loadoing_place_holder)
                            .into(
                                IMGS[i],
                            )
                    }
                }
                // The texts are set on every bind, so a recycled row never shows the previous
                // pack's title, publisher or count.
                tvTitle.text = packs.sticker_pack_name
                // The count is the full sticker total, not the number of previews. Example: 30
                // stickers show "30 Stickers" even though only five previews load.
                tvPackCount.text = "${packs.stickers.size} Stickers"
                tvPublisher.text = packs.publisher
                // The tag decides which activity the context is cast to. HomeActivity and
                // StickerPackDetailActivity need a StickerPackListActivity, and MainActivityTag
                // needs a MainActivity. For any other value no listeners are rebound, so the
                // previous binding's listeners stay.
                when (activityName) {
                    HomeActivity -> setButton(packs, llAlreadyAdded, container)
                    StickerPackDetailActivity -> setButtonToDetailActivity(
                        packs,
                        llAlreadyAdded,
                        container,
                        activityName
                    )
                    MainActivityTag -> setButtonToDetailActivity(
                        packs,
                        llAlreadyAdded,
                        container,
                        activityName
                    )
                }
            }
        }

        /**
         * Sets the add and added buttons and the row click. What it shows depends on checkIsStore,
         * on the pack's and the stored pack's premium flags, on checkIsPremium and on
         * PackInstallChecker. Every branch sets both ll_Added and tvClick visibility, so a
         * recycled row gets no stale button state. The MainActivityTag and StickerPackListActivity
         * halves are the same except for the online click on an installed non-premium pack.
         */
        private fun setButtonToDetailActivity(
            packs: StickerPacks,
            ll_Added: ConstraintLayout,
            mainClick: ConstraintLayout,
            activityName: Int
        ) {

            // The MainActivityTag half reads all its checks from MainActivity.
            if (activityName == MainActivityTag) {
                val activity = ll_Added.context as MainActivity
                // checkIsStore decides the first split. When it returns false, the row skips the
                // premium and install checks and always shows the get button.
                if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                    // A premium pack needs both the server flag and the stored pack's premimmum
                    // flag. pack_is_premium and the result of getStickerPackById must be non-null,
                    // or the !! throws during binding.
                    if (packs.pack_is_premium!! && activity.getStickerPackById(packs.sticker_pack_id!!)!!.premimmum) {
                        if (activity.checkIsPremium()) {
                            // A premium pack whose stored entry checks out and whose user passes
                            // checkIsPremium is handled like a free one: the get button when not
                            // installed, the added view when installed.
                            if (!PackInstallChecker.isPackInstalled(
                                    activity, packs.sticker_pack_id!!
                                )
                            ) {
                                ll_Added.visibility = View.GONE
                                tvClick.visibility = View.VISIBLE
                                rlGetSticker.setOnClickListener {
                                    removeDoubleClick(tvClick)
                                    addStickerPack(
                                        ll_Added.context as Activity,
                                        packs.sticker_pack_id!!,
                                        packs.sticker_pack_name!!
                                    )
                                }
                            } else {
                                // bindView always passes llAlreadyAdded as ll_Added, so these two
                                // lines set the same view. The result is the added view shown and
                                // the get button hidden.
                                llAlreadyAdded.visibility = View.VISIBLE
                                ll_Added.visibility = View.VISIBLE
                                tvClick.visibility = View.GONE

                                ll_Added.setOnClickListener {
                                    removeDoubleClick(ll_Added)
                                    // Offline, the detail screen opens only if checkIsStore is
                                    // still true at click time. Otherwise a Snackbar on the
                                    // clicked view asks for a connection.
                                    if (!isNetworkAvailable(ll_Added.context)) {
                                        if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                            val str_it =
                                                Intent(
                                                    mainClick.context,
                                                    ServerStickerPackDetailActivity::class.java
                                                )
                                            // The whole pack is sent as a Serializable extra under
                                            // a key read from string resources. The detail
                                            // activity must read it with the same key.
                                            val bundle = Bundle()
                                            bundle.putSerializable(
                                                mainClick.context.getString(R.string.intent_send_server_pack),
                                                packs
                                            )
                                            str_it.putExtras(bundle)
                                            (mainClick.context as Activity).startActivityForResult(
                                                str_it,
                                                ActivityResultCode
                                            )
                                        } else {
                                            Snackbar.make(
                                                it,
                                                activity.getString(R.string.internet_requirements),
                                                Snackbar.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                    } else {
                                        // Online, the detail screen always opens, with no store
                                        // check. startActivityForResult with ActivityResultCode
                                        // lets the host tell this result apart in
                                        // onActivityResult.
                                        val str_it =
                                            Intent(
                                                mainClick.context,
                                                ServerStickerPackDetailActivity::class.java
                                            )
                                        val bundle = Bundle()
                                        bundle.putSerializable(
                                            mainClick.context.getString(R.string.intent_send_server_pack),
                                            packs
                                        )
                                        str_it.putExtras(bundle)
                                        (mainClick.context as Activity).startActivityForResult(
                                            str_it,
                                            ActivityResultCode
                                        )
                                    }

                                }
                            }
                        } else {
                            // A premium pack when checkIsPremium is false: the get button is
                            // shown, and its click goes straight to addStickerPack with this
                            // activity.
                            ll_Added.visibility = View.GONE
                            tvClick.visibility = View.VISIBLE

                            rlGetSticker.setOnClickListener {
                                removeDoubleClick(tvClick)
                                // The id is checked for null at click time, but the name still
                                // goes through !!, so a null sticker_pack_name throws here.
                                if (packs.sticker_pack_id != null) {
                                    addStickerPack(
                                        activity,
                                        packs.sticker_pack_id!!,
                                        packs.sticker_pack_name!!
                                    )
                                }
                            }
                        }
                    } else if (!PackInstallChecker.isPackInstalled(
                            activity, packs.sticker_pack_id!!
                        )
                    ) {
                        // A non-premium pack from checkIsStore that PackInstallChecker does not
                        // report as installed: the get button adds it directly.
                        ll_Added.visibility = View.GONE
                        tvClick.visibility = View.VISIBLE
                        rlGetSticker.setOnClickListener {
                            removeDoubleClick(tvClick)
                            addStickerPack(
                                ll_Added.context as Activity,
                                packs.sticker_pack_id!!,
                                packs.sticker_pack_name!!
                            )
                        }
                    } else {
                        llAlreadyAdded.visibility = View.VISIBLE
                        ll_Added.visibility = View.VISIBLE
                        tvClick.visibility = View.GONE
                        ll_Added.setOnClickListener {
                            removeDoubleClick(ll_Added)
                            // Installed non-premium pack: offline, the click opens the detail
                            // screen when checkIsStore holds and shows the Snackbar otherwise.
                            if (!isNetworkAvailable(ll_Added.context)) {
                                if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                    val str_it =
                                        Intent(
                                            mainClick.context,
                                            ServerStickerPackDetailActivity::class.java
                                        )
                                    val bundle = Bundle()
                                    bundle.putSerializable(
                                        mainClick.context.getString(R.string.intent_send_server_pack),
                                        packs
                                    )
                                    str_it.putExtras(bundle)
                                    (mainClick.context as Activity).startActivityForResult(
                                        str_it,
                                        ActivityResultCode
                                    )
                                } else {
                                    Snackbar.make(
                                        it,
                                        activity.getString(R.string.internet_requirements),
                                        Snackbar.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            } else {
                                // Online, this MainActivity branch opens a share chooser instead
                                // of the detail screen. A failure to start the chooser is
                                // swallowed.
                                try {
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.type = "text/plain"
                                    shareIntent.putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        ll_Added.context.getString(R.string.app_name)
                                    )
                                    // The text is a newline, the see_in_whatsapp string and two
                                    // newlines, followed by a fixed link appended below. The
                                    // subject is the app name.
                                    val msg =
                                        "\n" + ll_Added.context.getString(R.string.see_in_whatsapp) + "\n\n"
                                    shareIntent.putExtra(
                                        Intent.EXTRA_TEXT,
                                        msg + "https://share.example/sticker-app"
                                    )
                                    ll_Added.context.startActivity(
                                        Intent.createChooser(
                                            shareIntent,
                                            ll_Added.context.getString(R.string.choss_app)
                                        )
                                    )
                                } catch (e: java.lang.Exception) {
                                }
                            }

                        }
                    }
                } else {
                    // checkIsStore was false at bind time, so the get button opens the detail
                    // screen rather than adding the pack.
                    ll_Added.visibility = View.GONE
                    tvClick.visibility = View.VISIBLE
                    rlGetSticker.setOnClickListener {
                        removeDoubleClick(tvClick)
                        // Offline, checkIsStore is asked again at click time, so a pack that
                        // became stored after binding can still open its detail screen without a
                        // connection.
                        if (!isNetworkAvailable(tvClick.context)) {
                            if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                val str_it =
                                    Intent(
                                        mainClick.context,
                                        ServerStickerPackDetailActivity::class.java
                                    )
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    mainClick.context.getString(R.string.intent_send_server_pack),
                                    packs
                                )
                                str_it.putExtras(bundle)
                                (mainClick.context as Activity).startActivityForResult(
                                    str_it,
                                    ActivityResultCode
                                )
                            } else {
                                Snackbar.make(
                                    it,
                                    activity.getString(R.string.internet_requirements),
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } else {
                            // Online, the detail screen opens for a pack that checkIsStore
                            // rejected, so the detail activity must handle packs that are not yet
                            // stored.
                            val str_it =
                                Intent(mainClick.context, ServerStickerPackDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable(
                                mainClick.context.getString(R.string.intent_send_server_pack),
                                packs
                            )
                            str_it.putExtras(bundle)
                            (mainClick.context as Activity).startActivityForResult(
                                str_it,
                                ActivityResultCode
                            )
                        }

                    }
                }

                // The row click is set after all the button branches and is the same for every
                // state: offline it opens the detail screen when checkIsStore holds or shows the
                // Snackbar, and online it always opens the detail screen.
                mainClick.setOnClickListener {
                    removeDoubleClick(mainClick)
                    if (!isNetworkAvailable(mainClick.context)) {
                        if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                            val str_it =
                                Intent(
                                    mainClick.context,
                                    ServerStickerPackDetailActivity::class.java
                                )
                            val bundle = Bundle()
                            bundle.putSerializable(
                                mainClick.context.getString(R.string.intent_send_server_pack),
                                packs
                            )
                            str_it.putExtras(bundle)
                            (mainClick.context as Activity).startActivityForResult(
                                str_it,
                                ActivityResultCode
                            )
                        } else {
                            Snackbar.make(
                                it,
                                activity.getString(R.string.internet_requirements),
                                Snackbar.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        val str_it =
                            Intent(mainClick.context, ServerStickerPackDetailActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable(
                            mainClick.context.getString(R.string.intent_send_server_pack),
                            packs
                        )
                        str_it.putExtras(bundle)
                        (mainClick.context as Activity).startActivityForResult(
                            str_it,
                            ActivityResultCode
                        )
                    }
                }
            } else {
                // The half used for any tag other than MainActivityTag, which from bindView means
                // StickerPackDetailActivity. Its checks come from StickerPackListActivity.
                val activity = ll_Added.context as StickerPackListActivity
                if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                    // Same conditions as the MainActivity half. This getStickerPackById call has
                    // no !!, so its result is used directly.
                    if (packs.pack_is_premium!! && activity.getStickerPackById(packs.sticker_pack_id!!).premimmum) {
                        if (activity.checkIsPremium()) {
                            if (!PackInstallChecker.isPackInstalled(activity, packs.sticker_pack_id!!)) {
                                ll_Added.visibility = View.GONE
                                tvClick.visibility = View.VISIBLE
                                rlGetSticker.setOnClickListener {
                                    removeDoubleClick(tvClick)
                                    addStickerPack(
                                        ll_Added.context as Activity,
                                        packs.sticker_pack_id!!,
                                        packs.sticker_pack_name!!
                                    )
                                }
                            } else {
                                // Installed premium pack for a user who passes checkIsPremium: the
                                // added view shows, and its click follows the offline and online
                                // rules of the row click.
                                llAlreadyAdded.visibility = View.VISIBLE
                                ll_Added.visibility = View.VISIBLE
                                tvClick.visibility = View.GONE

                                ll_Added.setOnClickListener {
                                    removeDoubleClick(ll_Added)
                                    if (!isNetworkAvailable(ll_Added.context)) {
                                        if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                            val str_it =
                                                Intent(
                                                    mainClick.context,
                                                    ServerStickerPackDetailActivity::class.java
                                                )
                                            val bundle = Bundle()
                                            bundle.putSerializable(
                                                mainClick.context.getString(R.string.intent_send_server_pack),
                                                packs
                                            )
                                            str_it.putExtras(bundle)
                                            (mainClick.context as Activity).startActivityForResult(
                                                str_it,
                                                ActivityResultCode
                                            )
                                        } else {
                                            Snackbar.make(
                                                it,
                                                activity.getString(R.string.internet_requirements),
                                                Snackbar.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                    } else {
                                        // Online click on the added view: the detail screen opens,
                                        // with the full pack in the bundle.
                                        val str_it =
                                            Intent(
                                                mainClick.context,
                                                ServerStickerPackDetailActivity::class.java
                                            )
                                        val bundle = Bundle()
                                        bundle.putSerializable(
                                            mainClick.context.getString(R.string.intent_send_server_pack),
                                            packs
                                        )
                                        str_it.putExtras(bundle)
                                        (mainClick.context as Activity).startActivityForResult(
                                            str_it,
                                            ActivityResultCode
                                        )
                                    }
                                }
                            }
                        } else {
                            // Premium pack for a user who fails checkIsPremium: the get button
                            // adds the pack through this activity.
                            ll_Added.visibility = View.GONE
                            tvClick.visibility = View.VISIBLE

                            rlGetSticker.setOnClickListener {
                                removeDoubleClick(tvClick)
                                if (packs.sticker_pack_id != null) {
                                    addStickerPack(
                                        activity,
                                        packs.sticker_pack_id!!,
                                        packs.sticker_pack_name!!
                                    )
                                }
                            }
                        }
                    } else if (!PackInstallChecker.isPackInstalled(
                            activity, packs.sticker_pack_id!!
                        )
                    ) {

                        // Non-premium, not installed: the get button calls addStickerPack
                        // directly.
                        ll_Added.visibility = View.GONE
                        tvClick.visibility = View.VISIBLE
                        rlGetSticker.setOnClickListener {
                            removeDoubleClick(tvClick)
                            addStickerPack(
                                ll_Added.context as Activity,
                                packs.sticker_pack_id!!,
                                packs.sticker_pack_name!!
                            )
                        }
                    } else {
                        // Installed non-premium pack: added view shown, get button hidden.
                        llAlreadyAdded.visibility = View.VISIBLE
                        ll_Added.visibility = View.VISIBLE
                        tvClick.visibility = View.GONE
                        ll_Added.setOnClickListener {
                            removeDoubleClick(ll_Added)
                            if (!isNetworkAvailable(ll_Added.context)) {
                                if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                    val str_it =
                                        Intent(
                                            mainClick.context,
                                            ServerStickerPackDetailActivity::class.java
                                        )
                                    val bundle = Bundle()
                                    bundle.putSerializable(
                                        mainClick.context.getString(R.string.intent_send_server_pack),
                                        packs
                                    )
                                    str_it.putExtras(bundle)
                                    (mainClick.context as Activity).startActivityForResult(
                                        str_it,
                                        ActivityResultCode
                                    )
                                } else {
                                    Snackbar.make(
                                        it,
                                        activity.getString(R.string.internet_requirements),
                                        Snackbar.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            } else {
                                // Online, this half opens the detail screen where the MainActivity
                                // half opens a share chooser. That is the only behavioural
                                // difference between the two halves.
                                val str_it =
                                    Intent(mainClick.context, ServerStickerPackDetailActivity::class.java)
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    mainClick.context.getString(R.string.intent_send_server_pack),
                                    packs
                                )
                                str_it.putExtras(bundle)
                                (mainClick.context as Activity).startActivityForResult(
                                    str_it,
                                    ActivityResultCode
                                )
                            }

                        }
                    }
                } else {
                    // Pack not from checkIsStore: the get button leads to the detail screen,
                    // following the same rules as in the MainActivity half.
                    ll_Added.visibility = View.GONE
                    tvClick.visibility = View.VISIBLE
                    rlGetSticker.setOnClickListener {
                        removeDoubleClick(tvClick)
                        if (!isNetworkAvailable(tvClick.context)) {
                            if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                val str_it =
                                    Intent(
                                        mainClick.context,
                                        ServerStickerPackDetailActivity::class.java
                                    )
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    mainClick.context.getString(R.string.intent_send_server_pack),
                                    packs
                                )
                                str_it.putExtras(bundle)
                                (mainClick.context as Activity).startActivityForResult(
                                    str_it,
                                    ActivityResultCode
                                )
                            } else {
                                Snackbar.make(
                                    it,
                                    activity.getString(R.string.internet_requirements),
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } else {
                            val str_it =
                                Intent(mainClick.context, ServerStickerPackDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable(
                                mainClick.context.getString(R.string.intent_send_server_pack),
                                packs
                            )
                            str_it.putExtras(bundle)
                            (mainClick.context as Activity).startActivityForResult(
                                str_it,
                                ActivityResultCode
                            )
                        }

                    }
                }

                // Same row click as in the MainActivity half: the detail screen, or the Snackbar
                // when offline and checkIsStore is false.
                mainClick.setOnClickListener {
                    removeDoubleClick(mainClick)
                    if (!isNetworkAvailable(mainClick.context)) {
                        if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                            val str_it =
                                Intent(
                                    mainClick.context,
                                    ServerStickerPackDetailActivity::class.java
                                )
                            val bundle = Bundle()
                            bundle.putSerializable(
                                mainClick.context.getString(R.string.intent_send_server_pack),
                                packs
                            )
                            str_it.putExtras(bundle)
                            (mainClick.context as Activity).startActivityForResult(
                                str_it,
                                ActivityResultCode
                            )
                        } else {
                            Snackbar.make(
                                it,
                                activity.getString(R.string.internet_requirements),
                                Snackbar.LENGTH_SHORT
                            )
                                .show()

                        }
                    } else {
                        val str_it =
                            Intent(mainClick.context, ServerStickerPackDetailActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable(
                            mainClick.context.getString(R.string.intent_send_server_pack),
                            packs
                        )
                        str_it.putExtras(bundle)
                        (mainClick.context as Activity).startActivityForResult(
                            str_it,
                            ActivityResultCode
                        )
                    }

                }
            }


        }

        /**
         * Button setup for rows tagged HomeActivity. Neither setStickerPacks nor
         * setServerStickerPacks uses that tag. It follows the StickerPackListActivity rules and
         * adds a progress state for packs that checkIsStore rejects, plus Timber click logs. On
         * its button paths it passes a trimmed pack to the detail screen.
         */
        private fun setButton(packs: StickerPacks, ll_Added: ConstraintLayout, mainClick: ConstraintLayout) {

            // The cast requires the row's context to be a StickerPackListActivity, or binding
            // throws.
            val activity = ll_Added.context as StickerPackListActivity
            if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                // ll_Added is made visible and progress hidden first. The branches below then hide
                // ll_Added again when the get button should show instead.
                ll_Added.visibility = View.VISIBLE
                progress.visibility = View.GONE
                if (packs.pack_is_premium!! && activity.getStickerPackById(packs.sticker_pack_id!!).premimmum) {
                    if (activity.checkIsPremium()) {
                        if (!PackInstallChecker.isPackInstalled(
                                activity, packs.sticker_pack_id!!
                            )
                        ) {
                            // Premium pack, user passes checkIsPremium, not installed: the get
                            // button adds the pack through the row's activity.
                            ll_Added.visibility = View.GONE
                            tvClick.visibility = View.VISIBLE

                            rlGetSticker.setOnClickListener {
                                removeDoubleClick(tvClick)
                                addStickerPack(
                                    ll_Added.context as Activity,
                                    packs.sticker_pack_id!!,
                                    packs.sticker_pack_name!!
                                )
                            }
                        } else {
                            // Installed: the added view stays visible from the step above and the
                            // get button is hidden.
                            llAlreadyAdded.visibility = View.VISIBLE
                            tvClick.visibility = View.GONE

                            ll_Added.setOnClickListener {
                                removeDoubleClick(ll_Added)
                                // Each click on the added view is logged under this tag with the
                                // pack name before any navigation.
                                Timber.tag("Home_A_item_clk")
                                    .d("User Click on ${packs.sticker_pack_name} sticker pack From sticker Home activity")
                                if (!isNetworkAvailable(ll_Added.context)) {
                                    if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                        val str_it =
                                            Intent(
                                                ll_Added.context,
                                                ServerStickerPackDetailActivity::class.java
                                            )
                                        val bundle = Bundle()
                                        // Only pack_is_premium, sticker_pack_id and
                                        // sticker_pack_name are copied into a new StickerPacks for
                                        // the bundle. The detail screen gets no stickers or
                                        // publisher from this path, unlike the row click below.
                                        bundle.putSerializable(
                                            ll_Added.context.getString(R.string.intent_send_server_pack),
                                            StickerPacks(
                                                packs.pack_is_premium,
                                                packs.sticker_pack_id,
                                                packs.sticker_pack_name
                                            )
                                        )
                                        str_it.putExtras(bundle)
                                        (ll_Added.context as Activity).startActivityForResult(
                                            str_it,
                                            ActivityResultCode
                                        )
                                    } else {
                                        Snackbar.make(
                                            it,
                                            activity.getString(R.string.internet_requirements),
                                            Snackbar.LENGTH_SHORT
                                        )
                                            .show()

                                    }
                                } else {
                                    // Online, the detail screen opens with the same trimmed pack.
                                    val str_it =
                                        Intent(
                                            ll_Added.context,
                                            ServerStickerPackDetailActivity::class.java
                                        )
                                    val bundle = Bundle()
                                    bundle.putSerializable(
                                        ll_Added.context.getString(R.string.intent_send_server_pack),
                                        StickerPacks(
                                            packs.pack_is_premium,
                                            packs.sticker_pack_id,
                                            packs.sticker_pack_name
                                        )
                                    )
                                    str_it.putExtras(bundle)
                                    (ll_Added.context as Activity).startActivityForResult(
                                        str_it,
                                        ActivityResultCode
                                    )
                                }

                            }
                        }
                    } else {
                        // Premium pack, user fails checkIsPremium: the get button calls
                        // addStickerPack with this activity.
                        ll_Added.visibility = View.GONE
                        tvClick.visibility = View.VISIBLE
                        rlGetSticker.setOnClickListener {
                            removeDoubleClick(tvClick)
                            addStickerPack(activity, packs.sticker_pack_id!!, packs.sticker_pack_name!!)
                        }
                    }
                } else if (!PackInstallChecker.isPackInstalled(
                        activity, packs.sticker_pack_id!!
                    )
                ) {
                    // Non-premium, not installed: the get button adds the pack.
                    ll_Added.visibility = View.GONE
                    tvClick.visibility = View.VISIBLE
                    rlGetSticker.setOnClickListener {
                        removeDoubleClick(tvClick)
                        addStickerPack(
                            ll_Added.context as Activity,
                            packs.sticker_pack_id!!,
                            packs.sticker_pack_name!!
                        )
                    }
                } else {
                    // Installed non-premium pack: the added view's click opens the detail screen
                    // or shows the Snackbar, and it logs under a different tag from the premium
                    // branch.
                    llAlreadyAdded.visibility = View.VISIBLE
                    tvClick.visibility = View.GONE
                    ll_Added.setOnClickListener {

                        removeDoubleClick(ll_Added)
                        Timber.tag("Home_item_clk")
                            .d("User Click on ${packs.sticker_pack_name} sticker pack From sticker Home activity")
                        if (!isNetworkAvailable(ll_Added.context)) {
                            if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                val str_it =
                                    Intent(
                                        ll_Added.context,
                                        ServerStickerPackDetailActivity::class.java
                                    )
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    ll_Added.context.getString(R.string.intent_send_server_pack),
                                    StickerPacks(
                                        packs.pack_is_premium,
                                        packs.sticker_pack_id,
                                        packs.sticker_pack_name
                                    )
                                )
                                str_it.putExtras(bundle)
                                (ll_Added.context as Activity).startActivityForResult(
                                    str_it,
                                    ActivityResultCode
                                )
                            } else {
                                Snackbar.make(
                                    it,
                                    activity.getString(R.string.internet_requirements),
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()

                            }
                        } else {
                            val str_it =
                                Intent(ll_Added.context, ServerStickerPackDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable(
                                ll_Added.context.getString(R.string.intent_send_server_pack),
                                StickerPacks(
                                    packs.pack_is_premium,
                                    packs.sticker_pack_id,
                                    packs.sticker_pack_name
                                )
                            )
                            str_it.putExtras(bundle)
                            (ll_Added.context as Activity).startActivityForResult(
                                str_it,
                                ActivityResultCode
                            )
                        }

                    }
                }
            } else {
                // When StickerPackDownloader.activeDownloadContext equals the application context, the row shows
                // the progress bar in place of both buttons and sets no button listener.
                if (StickerPackDownloader.activeDownloadContext == ll_Added.context.applicationContext) {
                    // While the download runs, the progress bar takes the place of the button
                    // area, and no button listener is set in this state.
                    ll_Added.visibility = View.GONE
                    progress.visibility = View.VISIBLE

                } else {
                    // No active download: the get button shows and leads to the detail screen with
                    // the trimmed pack.
                    ll_Added.visibility = View.GONE
                    tvClick.visibility = View.VISIBLE
                    rlGetSticker.setOnClickListener {
                        removeDoubleClick(tvClick)
                        // Here the click is logged only on the offline path, before checkIsStore
                        // is asked again.
                        if (!isNetworkAvailable(tvClick.context)) {
                            Timber.tag("Home_A_item_clk")
                                .d("User Click on ${packs.sticker_pack_name} sticker pack From sticker Home activity")
                            if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                                val str_it =
                                    Intent(
                                        ll_Added.context,
                                        ServerStickerPackDetailActivity::class.java
                                    )
                                val bundle = Bundle()
                                bundle.putSerializable(
                                    ll_Added.context.getString(R.string.intent_send_server_pack),
                                    StickerPacks(
                                        packs.pack_is_premium,
                                        packs.sticker_pack_id,
                                        packs.sticker_pack_name
                                    )
                                )
                                str_it.putExtras(bundle)
                                (ll_Added.context as Activity).startActivityForResult(
                                    str_it,
                                    ActivityResultCode
                                )
                            } else {
                                Snackbar.make(
                                    it,
                                    activity.getString(R.string.internet_requirements),
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } else {
                            val str_it =
                                Intent(ll_Added.context, ServerStickerPackDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable(
                                ll_Added.context.getString(R.string.intent_send_server_pack),
                                StickerPacks(
                                    packs.pack_is_premium,
                                    packs.sticker_pack_id,
                                    packs.sticker_pack_name
                                )
                            )
                            str_it.putExtras(bundle)
                            (ll_Added.context as Activity).startActivityForResult(
                                str_it,
                                ActivityResultCode
                            )
                        }
                    }
                }

            }

            // The row click logs and then opens the detail screen with the full pack, not the
            // trimmed one. Offline it first requires checkIsStore, as in the other setups.
            mainClick.setOnClickListener {
                removeDoubleClick(mainClick)
                Timber.tag("Home_A_item_clk")
                    .d("User Click on ${packs.sticker_pack_name} Sticker pack From Sticker Home activity")
                if (!isNetworkAvailable(mainClick.context)) {
                    if (activity.checkIsStore(packs.sticker_pack_id!!)) {
                        val str_it =
                            Intent(
                                mainClick.context,
                                ServerStickerPackDetailActivity::class.java
                            )
                        val bundle = Bundle()
                        bundle.putSerializable(
                            mainClick.context.getString(R.string.intent_send_server_pack),
                            packs
                        )
                        str_it.putExtras(bundle)
                        (mainClick.context as Activity).startActivityForResult(
                            str_it,
                            ActivityResultCode
                        )
                    } else {
                        Snackbar.make(
                            it,
                            activity.getString(R.string.internet_requirements),
                            Snackbar.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    val str_it =
                        Intent(mainClick.context, ServerStickerPackDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(
                        mainClick.context.getString(R.string.intent_send_server_pack),
                        packs
                    )
                    str_it.putExtras(bundle)
                    (mainClick.context as Activity).startActivityForResult(
                        str_it,
                        ActivityResultCode
                    )
                }
            }
        }


    }


    /**
     * Reports OwnNativeBannerAds. onCreateViewHolder has no branch for that type, and bind does
     * nothing.
     */
    class BannerNativeAdItem(var nativeAd: NativeAd) :
        BaseAdapterModel() {
        override fun itemType(): Int = OwnNativeBannerAds

        override fun bind(@NonNull holder: RecyclerView.ViewHolder) {
        }

    }



    /**
     * Its type falls to the default sticker-row holder. The empty bind leaves that row with its
     * inflated defaults.
     */
    class ServerStickerGridLayout(var stickerPack: StickerPacks) : BaseAdapterModel() {
        override fun itemType(): Int = Companion.ServerStickerGridLayout

        override fun bind(holder: RecyclerView.ViewHolder) {

        }
    }

    /**
     * Also gets the default sticker-row holder, with no binding.
     */
    class ServerAdsItems(var stickerPack: StickerPacks) : BaseAdapterModel() {
        override fun itemType(): Int = ServerAds

        override fun bind(holder: RecyclerView.ViewHolder) {

        }
    }

    /**
     * The ad row that the set methods insert. Its bind relies on TelegramAd being mapped to
     * TelegramAdViewHolder in onCreateViewHolder.
     */
    class TelegramAdItem : BaseAdapterModel() {
        override fun itemType(): Int = TelegramAd

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as TelegramAdViewHolder).bindView()
        }
    }

    /**
     * A row whose whole view is a WebView. Each bind shows a loading page, then loads a remote
     * page that fades in once it finishes, and sends link taps out to other apps.
     */
    class TelegramAdViewHolder(itemView: WebView) : RecyclerView.ViewHolder(itemView) {
        private val webView: WebView = itemView
        /**
         * Set to false by onReceivedError so that the finished-progress callback does not show a
         * view that was hidden on error. Nothing in this class sets it back, so later binds of
         * this holder skip webView.show().
         */
        private var isWebViewLoad = true
        /**
         * Runs on every bind, so each bind reloads the page and installs new clients. All failures
         * end in the catch below, which only logs.
         */
        fun bindView() {
            try {
                // A small inline page gives the view something to show until loadUrl replaces it.
                webView.loadData(
                    "<html>\n" +
                            "<head>\n" +
                            "\t<title></title>\n" +
                            "</head>\n" +
                            "<body>\n" +
                            "\t<h6>Loading Ad...</h6>\n\n" +
                            "</body>\n" +
                            "</html>",
                    "text/html",
                    "UTF-8"
                )
                // The default locale is appended as text, for example en_US, so the served page
                // can match the device language.
                webView.loadUrl(
                    "https://ads.example/stickers_info/android?lang=" + Locale.getDefault()
                )
                webView.setBackgroundColor(Color.TRANSPARENT)
                // JavaScript is turned on before loading finishes, so scripts on the remote page
                // can run.
                webView.settings.javaScriptEnabled = true
                val metrics: DisplayMetrics =
                    webView.context.resources.displayMetrics
                // The height is 100 dp turned into pixels. Example: density 2.0 gives 200 px, and
                // density 2.625 gives 262.5, which roundToInt makes 263.
                webView.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (100 * metrics.density).roundToInt()

                    )
                // The view starts transparent, and the chrome client below fades it in when
                // loading completes, so a half-loaded page is not seen.
                webView.alpha = 0.0f
                // A new client is created on each bind, so it belongs to the current load only.
                webView.webViewClient = object : WebViewClient() {
                    override fun onReceivedError(
                        view: WebView,
                        errorCode: Int,
                        description: String,
                        failingUrl: String
                    ) {
                        // An error hides the row and sets isWebViewLoad to false. The fade-in may
                        // still run, but show() is skipped.
                        webView.visibility = View.GONE
                        isWebViewLoad = false
                    }

                    // Every navigation is handed to an external ACTION_VIEW activity, and a link no
                    // installed app can open is dropped. Returning true keeps the WebView on its
                    // current page.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        try {
                        view.context
                            .startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                        }
                        return true
                    }
                }
                // A new client per bind also gives a fresh didShow flag for each load.
                webView.webChromeClient = object : WebChromeClient() {
                    // Progress can report 100 more than once, for instance after a redirect. This
                    // flag limits the show and the fade to the first report.
                    var didShow = false
                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        // Only a complete load counts. show() runs only when no error was
                        // reported, while the flag and the fade run either way.
                        if (newProgress == 100 && !didShow) {
                            if (isWebViewLoad) {
                                webView.show()
                            }
                            didShow = true
                            // Fades from the alpha 0 set above to full opacity over 100 ms,
                            // slowing toward the end.
                            view.animate().alpha(1.0f).setDuration(100)
                                .setInterpolator(DecelerateInterpolator()).start()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception during setup is only logged, and the row keeps whatever state it
                // reached.
                Log.d("mobile-ffmpeg", "bindView:" + e + " ")
            }
        }

    }

    /**
     * One row holding all the category packs. IconTypeViewHolder gets the whole list on bind.
     */
    class IconCategoryType(var list: ArrayList<Packs>) : BaseAdapterModel() {
        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as IconTypeViewHolder).bind(list)
        }

        override fun itemType(): Int = IconType

    }


    /**
     * Each pack row carries the tag that bindView uses to pick setButton or
     * setButtonToDetailActivity.
     */
    class ServerStickerItems(var stickerPack: StickerPacks, var activityName: Int) :
        BaseAdapterModel() {
        override fun itemType(): Int = ServerStickers

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as ServerStickerViewHolder).bindView(stickerPack, activityName)
        }
    }


    /**
     * Contract for every row model. itemType must return a value that onCreateViewHolder maps to
     * the holder class that bind casts to. A mismatch throws ClassCastException on bind.
     */
    abstract class BaseAdapterModel {
        abstract fun itemType(): Int

        abstract fun bind(@NonNull holder: RecyclerView.ViewHolder)
    }




    /**
     * View types and activity tags share this companion. HomeActivity, StickerPackDetailActivity
     * and MainActivityTag are tags for ServerStickerItems, not view types. View-type values must
     * stay distinct from each other.
     */
    companion object {
        /**
         * Request code for every detail-screen launch from the sticker rows. The host activity
         * checks for it in onActivityResult.
         */
        const val ActivityResultCode = 502
        const val ServerStickerGridLayout = 501
        /**
         * HomeActivity, StickerPackDetailActivity and MainActivityTag are read only by
         * ServerStickerViewHolder.bindView to pick a click setup.
         */
        const val HomeActivity = 1
        const val StickerPackDetailActivity = 2
        const val ServerAds = 3
        const val MainActivityTag = 4
        const val OwnNativeAds = 5
        const val OwnNativeBannerAds = 6
        const val NewStyleNativeAds = 503
        /**
         * View type of the sticker-pack rows, and also the layout that onCreateViewHolder falls
         * back to.
         */
        const val ServerStickers = 0
        const val TelegramAd = 10
        const val GridNativeAds = 566
        const val NativeAdsBottomListActivity = 567
        const val LargeBannerType = 568
        const val IconType = 569
        const val FeaturedItems = 570
        const val LargeImageOneItem = 571
        const val NativeAdsSimple = 572
        const val NativeAdsLargeBanner = 573
        const val NewNativeForSavedAndList = 574


        /**
         * Source-retained IntDef, so lint limits arguments annotated with TypeId, such as
         * onCreateViewHolder's viewType, to these constants. It has no effect at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            ActivityResultCode,
            ServerStickerGridLayout,
            HomeActivity,
            StickerPackDetailActivity,
            ServerAds,
            MainActivityTag,
            OwnNativeAds,
            OwnNativeBannerAds,
            NewStyleNativeAds,
            ServerStickers,
            TelegramAd,
            GridNativeAds,
            NativeAdsBottomListActivity,
            LargeBannerType,
            IconType,
            FeaturedItems,
            LargeImageOneItem,
            NativeAdsSimple,
            NativeAdsLargeBanner,
            NewNativeForSavedAndList,

            )
        annotation class TypeId
    }

    /**
     * Declared inner so that bind can pass the adapter's shared recycledViewPool to
     * FeaturedItemsViewHolder.
     */
    inner class ServerFeaturedStickerItems(var stickerPack: Packs) : BaseAdapterModel() {
        override fun itemType(): Int = FeaturedItems

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as FeaturedItemsViewHolder).bind(stickerPack, recycledViewPool)
        }
    }

    /**
     * Used for the top ad from setNativeAd and setFeatureServerPack. It reports NativeAdsSimple
     * and binds through NativeAdsBannerTopList.
     */
    class NativeItem(var nativeAd: NativeAd) :
        BaseAdapterModel() {
        override fun itemType(): Int = NativeAdsSimple

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as NativeAdsBannerTopList).bindData(nativeAd)
        }
    }

    /**
     * Used for the ads that setNativeAds spreads through the list. It reports OwnNativeAds but
     * binds to the same holder and layout as NativeItem.
     */
    class NativeAdItem(var nativeAd: NativeAd) :
        BaseAdapterModel() {
        override fun itemType(): Int = OwnNativeAds

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as NativeAdsBannerTopList).bindData(nativeAd)
        }
    }

    /**
     * Its type gets the default sticker-row holder, and bind does nothing. pos holds only what
     * setNewPos stores.
     */
    class NewNativeForSavedAndList(var nativeAd: NativeAd?) :
        BaseAdapterModel() {
        override fun itemType(): Int = Companion.NewNativeForSavedAndList
        var pos=0
        override fun bind(holder: RecyclerView.ViewHolder) {

        }

        fun setNewPos(pos: Int) {
            this.pos = pos
        }
    }

    /**
     * As a data class, its equals and hashCode use only nativeAd, because pos is declared in the
     * body. Two items with the same ad compare equal whatever their pos.
     */
    data class NativeGridLayoutItem(var nativeAd: NativeAd? ) :
        BaseAdapterModel() {
        var pos=0
        @SuppressLint("WrongConstant")
        override fun itemType(): Int =  GridNativeAds

        override fun bind(holder: RecyclerView.ViewHolder) {

        }

        fun setNewPos(pos: Int) {
            this.pos = pos
        }
    }
    /**
     * Reports NativeAdsLargeBanner, which onCreateViewHolder does not map, so the row gets the
     * default holder and an empty bind.
     */
    class NativeItemWithLargeBanner(var nativeAd: NativeAd) :
        BaseAdapterModel() {
        override fun itemType(): Int = NativeAdsLargeBanner

        override fun bind(holder: RecyclerView.ViewHolder) {}
    }


    /**
     * setBottomNativeListActivity appends this and checks for it so that at most one is in the
     * list.
     */
    class NativeItemListActivityBottom(var nativeAd: NativeAd) :
        BaseAdapterModel() {
        override fun itemType(): Int = NativeAdsBottomListActivity
        override fun bind(holder: RecyclerView.ViewHolder) { }
    }




    /**
     * Passes the packs list and both native settings unchanged to
     * LargeImageCategoryItemHolder.bind, which decides how they are shown.
     */
    class ServerLargeItems(var packs: ArrayList<Packs>,var checkForNative:Boolean,var posForNative:Int ) : BaseAdapterModel() {
        override fun itemType(): Int = LargeBannerType
        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as LargeImageCategoryItemHolder).bind(packs,checkForNative,posForNative)

        }
    }

    /**
     * Hands one pack to LargeOneImageViewHolder. onBindViewHolder restores that holder's nested
     * rv_large_image scroll state after this bind.
     */
    class ServerLargeOneImageItem(var stickerPack: Packs) : BaseAdapterModel() {
        override fun itemType(): Int = LargeImageOneItem

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as LargeOneImageViewHolder).bind(stickerPack)

        }
    }
}
