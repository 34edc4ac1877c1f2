/*
 * Shows a RecyclerView list of sticker packs mixed with a native ad row and an add-pack button.
 * Each row is a BaseAdapterModel that reports its own view type and binds itself to the holder.
 * getItemViewType asks the row for its type, onCreateViewHolder turns that type into a holder and
 * layout, and onBindViewHolder hands the holder back to the row. setStickerPacks rebuilds the rows
 * from a pack list for one of two modes, and setNativeAd inserts an ad row. The ad and its
 * position are kept so that every later rebuild puts the ad back in. SavedStickerViewHolder draws
 * a saved pack with up to five thumbnails and a button whose action depends on premium and install
 * state.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.nativead.NativeAd

import java.io.File

import packstatus.PackInstallChecker
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.adapters.viewholders.NativeAdsBannerTopList

/**
 * Adapter that displays a grid of StickerPacks.
 */
class SavedStickerAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val adsMap: HashMap<Int, UnifiedNativeAd> = HashMap()
    var adapterNativeAds: UnifiedNativeAd ?=null

    /**
     * The companion holds the view-type ids and some mutable vars. These vars belong to the class,
     * so every adapter instance shares them for the life of the process.
     */
    companion object{
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(StickerPackType,AddStickerType,SavedStickerGridLayout,OWNCreateStickers,SavedStickers, NativeAdsBannerTopList)
        annotation class TypeId
        /**
         * View-type ids returned by itemType and switched on in onCreateViewHolder. Each row kind
         * needs a distinct value, or onCreateViewHolder would build the wrong holder for it.
         */
        const val NativeAdsBannerTopList= 5
        const val StickerPackType= 6
        const val AddStickerType = 520
        const val OWNCreateStickers = 505
        const val SavedStickerGridLayout = 4
        const val NewNativeAdsStyle = 503
        const val NewStyleNativeForSaved = 504
        const val SavedStickers = 2


        /**
         * myStickerCount goes up by one for each own-created pack that setStickerPacks adds in
         * mode 1. It is shared across calls and instances.
         */
        var  myStickerCount:Int =0
        var packName:String =""
        var publisherName:String =""
       var packId:String=""
        var selectOpt:String=""
        var position:Int = -1
    }


    /**
     * Mode values compared against the mode argument of setStickerPacks: 1 builds the own-created
     * list and 2 builds the saved list.
     */
    private var myStickers = 1

    private var availableStickers = 2

    /**
     * The rows in display order. getItemCount, getItemViewType and onBindViewHolder all index into
     * it, so every change must be followed by a matching notify call.
     */
    var list= ArrayList<BaseAdapterModel>()

    // Base class for adapter classes for the RecyclerView
    abstract class BaseAdapterModel{
        // Must return a type that onCreateViewHolder maps to the holder class that this row's bind
        // casts to.
        abstract fun itemType(): Int
        // Each implementation casts the holder to one concrete class, so a row bound to any other
        // holder throws ClassCastException.
        abstract fun bind(
            viewType: RecyclerView.ViewHolder)
    }
    /**
     * Row for the StickerPackType view type. Its bind is empty because onBindViewHolder binds a
     * StickerPackTypeViewHolder by position without calling the row.
     */
    class StickerPackType: BaseAdapterModel() {
        override fun itemType(): Int {
            return StickerPackType
        }
        override fun bind(holder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * Ad row; its bind passes the stored NativeAd to the NativeAdsBannerTopList holder.
     */
    class NativeItemTop(var nativeAd: NativeAd) : BaseAdapterModel() {

        override fun itemType(): Int {
            return NativeAdsBannerTopList
        }

        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as NativeAdsBannerTopList).bindData(nativeAd)
        }

    }

    /**
     * Button row that setStickerPacks puts first in mode 1; its bind takes no data.
     */
    class AddCreatedStickerPack(): BaseAdapterModel() {
        override fun itemType(): Int {
            return AddStickerType
        }
        override fun bind(holder: RecyclerView.ViewHolder) {
            (holder as CreateStickerButtonViewHolder).bindData()
        }
    }

    /**
     * The position is the pack's index in the list given to setStickerPacks, not its adapter
     * position. The two differ once the add button or the ad row sits in front of it.
     */
    class OwnStickerPackItem(val pack: StickerPack, val position: Int) : BaseAdapterModel() {
        override fun itemType(): Int {
            return OWNCreateStickers
        }
        override fun bind(holder: RecyclerView.ViewHolder) {

            (holder as StickerViewHolder).bind(pack, position)

        }
    }
    /**
     * Ad slot and ad, kept so that setStickerPacks can insert the ad again after it clears the
     * list.
     */
    var nativePos:Int =0
    var nativeAdTopAdapter: NativeAd ?=null
     /**
      * Stores the ad and the slot, then inserts the ad row right away. Each call adds one more ad
      * row.
      */
     fun setNativeAd(nativeAdTop: NativeAd,nativePos:Int){
        nativeAdTopAdapter =nativeAdTop
        this.nativePos =nativePos
        // The slot is used when the list is non-empty and nativePos is at most its size. With
        // three rows, nativePos 3 appends the ad, while nativePos 5 or an empty list sends it to
        // index 0.
        if (!list.isNullOrEmpty() && list.size>=nativePos){
            list.add(nativePos ,NativeItemTop(nativeAdTop))
            notifyItemInserted(nativePos)
        }else{
            // Resets the stored slot as well, so a later setStickerPacks also puts the ad at the
            // top.
            this@SavedStickerAdapter.nativePos = 0
            list.add(0 ,NativeItemTop(nativeAdTop))
            notifyItemInserted(0)
        }

     }



    class SavedStickerItems(var stickerPack: StickerPack): BaseAdapterModel() {
        override fun itemType(): Int {
           return SavedStickers
        }
        override fun bind(
            holder: RecyclerView.ViewHolder
        ) {
            (holder as SavedStickerViewHolder).bindView(stickerPack)
        }
    }

    /**
     * Holder for a saved-pack row: five thumbnails, title, publisher, sticker count, an
     * added/share area and a get button.
     */
    class SavedStickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var check_premium:View = itemView.findViewById(R.id.linner_permium)
        var firstImage: ImageView = itemView.findViewById<ImageView>(R.id.first_image_server)
        var secondImage: ImageView = itemView.findViewById<ImageView>(R.id.sercond_image_server)
        var thirdImage: ImageView = itemView.findViewById<ImageView>(R.id.third_image_server)
        var fourthImage: ImageView = itemView.findViewById<ImageView>(R.id.fourth_image_server)
        var fifthImage: ImageView = itemView.findViewById<ImageView>(R.id.fifth_image_server)
        var tvTitle: TextView = itemView.findViewById<TextView>(R.id.sticker_pack_title)
        var tvPublisher: TextView = itemView.findViewById<TextView>(R.id.tv_creater_name)
        var tvPacksCount: TextView = itemView.findViewById<TextView>(R.id.tv_packs_count)
        var llAlreadyAdded: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.ll_added)
        var container: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.container)
        var tvGetStickerPack: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.tv_get_stickerpack)
        /**
         * One CenterInside instance, used for plain bitmaps and wrapped for animated WebP in
         * bindView.
         */
        val centerInside: Transformation<Bitmap> = CenterInside()

        /**
         * Picks one of three button states. For a premium pack the get button shows, and tapping
         * it only calls ignoreDoubleClick. For a pack the checker reports as not installed, the
         * get button shows and adds the pack to WhatsApp. For an installed pack the added area
         * shows instead, and tapping it opens the share chooser.
         */
        private fun setButton(pack: StickerPack, layout: ConstraintLayout){
            // The row's context is cast to Activity, so the adapter must be inflated from an
            // Activity context or this throws.
            val context = layout.context as Activity
            // This detail listener stays only in the two branches that hide the layout. The
            // installed branch replaces it with shareApp.
            layout.setOnClickListener { openPackDetailWithLayout(layout,this, pack) }
            if(pack.premimmum){
                tvGetStickerPack.visibility = View.VISIBLE
                layout.visibility = View.GONE
                tvGetStickerPack.setOnClickListener { ignoreDoubleClick(this)}
            }else{
                if (!PackInstallChecker.isPackInstalled(context, pack.identifier)) {
                    layout.visibility = View.GONE
                    tvGetStickerPack.visibility = View.VISIBLE
                    tvGetStickerPack.setOnClickListener { addPackToWhatsapp(this,layout,pack) }
                } else {
                    tvGetStickerPack.visibility = View.GONE
                    layout.visibility = View.VISIBLE
                    layout.setOnClickListener { shareApp(layout)}
                }
            }
        }

        /**
         * Counts the stickers whose file name is neither transparent.webp nor
         * animated_transparent.webp. A four-sticker pack holding one transparent.webp is shown as
         * 3 Stickers.
         */
        private fun packCount(pack: StickerPack):Int {
            val stickers =  ArrayList<Sticker>()
            pack.stickers.forEachIndexed { index, _ ->
                val stickerFile = File("${pack.stickers[index].uri}")
                // The name is the last path segment of the sticker's uri, compared exactly.
                if(!stickerFile.name.contentEquals(("transparent.webp"))
                    && !stickerFile.name.contentEquals(("animated_transparent.webp"))){
                    stickers.add(pack.stickers[index])
                }
            }
            return stickers.size
        }
        /**
         * Thumbnail slots in display order; bindView's index pos selects slot pos.
         */
        var IMGS = arrayOf(firstImage,secondImage,thirdImage,fourthImage,fifthImage)

        @SuppressLint("CheckResult")
        fun bindView(list: StickerPack) {
            // Highest index to load. Seven stickers give 4, so slots 0 to 4 load. Three stickers
            // give 2, so slots 0 to 2 load. Zero stickers give -1, so the range 0..-1 is empty and
            // nothing loads.
            val size = if (list.stickers.size >= 5) 4 else list.stickers.size -1

            for (pos in 0 .. size){
                // Glide is tied to the application context, not the activity. Memory and disk
                // caching are both off, so every bind loads the image from its uri again.
                val requestBuilder = Glide.with(check_premium.context.applicationContext)
                    .load(list.stickers[pos].uri)
                    .priority(Priority.IMMEDIATE)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .optionalTransform(centerInside)
                    .placeholder(R.drawable.loadoing_place_holder)


                // The WebP transformation applies the same center-inside to animated WebP
                // drawables, which the Bitmap transform alone does not cover.
                requestBuilder .
                optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(centerInside))
                    .placeholder(R.drawable.loadoing_place_holder)
                    .error(R.drawable.loadoing_place_holder)
                    .into(IMGS[pos])
            }

            tvTitle.setText(list.name)
            tvPublisher.setText(list.publisher)
            tvPacksCount.setText(packCount(list).toString()+" Stickers")
            setButton(list, llAlreadyAdded)
            // Tapping anywhere on the row container opens the pack detail screen.
            container.setOnClickListener { onStickerPackClick(this, list, it) }
        }

        /**
         * Static click helpers; each takes the holder or layout it acts on instead of using outer
         * state.
         */
        private companion object {
            /** The row's tap: opens the pack's detail screen. */
            @JvmStatic
            fun onStickerPackClick(holder: SavedStickerViewHolder, pack: StickerPack, view: View) = openPackDetail(holder, pack)

            /**
             * Opens ServerStickerPackDetailActivity with a StickerPacks built from premimmum,
             * identifier and name. It is stored as a Serializable extra under the
             * intent_send_server_pack string.
             */
            fun openPackDetailWithLayout(
                layout: ConstraintLayout,
                holder: SavedStickerViewHolder,
                pack: StickerPack
            ) {
                StickerUtils.removeDoubleClick(layout)
                val intent = Intent(
                    holder.container.context, ServerStickerPackDetailActivity::class.java
                )
                val bundle1 = Bundle()
                val intentDataObject = StickerPacks(
                    pack.premimmum, pack.identifier, pack.name
                )
                bundle1.putSerializable(
                    holder.container.context.getString(R.string.intent_send_server_pack),
                    intentDataObject
                )
                intent.putExtras(bundle1)
                val context = layout.context as Activity
                // The request code is ServerStickerAdapter.ActivityResultCode, so the result
                // arrives in the hosting Activity's onActivityResult under that code.
                context.startActivityForResult(intent, ServerStickerAdapter.ActivityResultCode)

            }


            /**
             * Same as openPackDetailWithLayout, except the StickerPacks also carries an empty
             * string and the publisher.
             */
            fun openPackDetail(
                holder: SavedStickerViewHolder,
                pack: StickerPack
            ) {
                StickerUtils.removeDoubleClick(holder.container)

                val intent = Intent(
                    holder.container.context, ServerStickerPackDetailActivity::class.java
                )
                val bundle1 = Bundle()
                val intentDataObject = StickerPacks(
                    pack.premimmum,
                    pack.identifier,
                    pack.name,
                     "",
                    pack.publisher
                )
                bundle1.putSerializable(
                    holder.container.context.getString(R.string.intent_send_server_pack),
                    intentDataObject
                )
                intent.putExtras(bundle1)
                // The Activity comes from llAlreadyAdded, which is in the same row as container,
                // so either view gives the same context.
                val context = holder.llAlreadyAdded.context as Activity
                context.startActivityForResult(intent, ServerStickerAdapter.ActivityResultCode)
            }

            /**
             * Calls removeDoubleClick on the get button, then asks StickerUtils to add the pack by
             * identifier and name.
             */
            fun addPackToWhatsapp(
                holder: SavedStickerViewHolder, layout: ConstraintLayout,
                pack: StickerPack
            ) {
                StickerUtils.removeDoubleClick(holder.tvGetStickerPack)
                val context = layout.context as Activity
                StickerUtils.addStickerPackToWhatsapp(
                    context, pack.identifier, pack.name
                )
            }
            /**
             * Same steps as addPackToWhatsapp, taking the layout first.
             */
            fun addPackFromLayout(layout: ConstraintLayout,holder:SavedStickerViewHolder,pack:StickerPack) {
                StickerUtils.removeDoubleClick(holder.tvGetStickerPack)
                val context = layout.context as Activity
                StickerUtils.addStickerPackToWhatsapp(context, pack.identifier, pack.name)
            }

            /**
             * Same intent as openPackDetailWithLayout: three StickerPacks fields and the same
             * request code.
             */
            fun openPackDetailFromLayout(
                layout: ConstraintLayout,
                holder: SavedStickerViewHolder,
                pack: StickerPack
            ) {
                StickerUtils.removeDoubleClick(layout)
                val intent = Intent(
                    holder.container.context, ServerStickerPackDetailActivity::class.java
                )
                val bundle1 = Bundle()
                val intentDataObject = StickerPacks(
                    pack.premimmum,
                    pack.identifier,
                    pack.name
                )
                bundle1.putSerializable(
                    holder.container.context.getString(R.string.intent_send_server_pack),
                    intentDataObject
                )
                intent.putExtras(bundle1)

                (layout.context as Activity).startActivityForResult(
                    intent,
                    ServerStickerAdapter.ActivityResultCode
                )
            }

            /**
             * Opens a chooser for a plain-text share whose subject is the app name. Any exception
             * while building or starting it is caught and dropped, so the tap then has no visible
             * effect.
             */
            fun shareApp(layout: ConstraintLayout) {
                StickerUtils.removeDoubleClick(layout)
                try {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.setType("text/plain")
                    sharingIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        layout.context.getString(R.string.app_name)
                    )
                    // The text is a newline, then the see_in_whatsapp string, then two newlines,
                    // followed by a fixed link.
                    val shareMessage = ("\n"
                            + layout.context.getString(R.string.see_in_whatsapp)
                            + "\n\n")
                    sharingIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        shareMessage + "https://share.example/download"
                    )
                    layout.context
                        .startActivity(
                            Intent.createChooser(
                                sharingIntent,
                                layout.context.getString(R.string.choss_app)
                            )
                        )
                } catch (e: java.lang.Exception) {
                }
            }

            /**
             * Only calls removeDoubleClick on the get button, so tapping get on a premium pack
             * starts nothing else.
             */
            fun ignoreDoubleClick( holder: SavedStickerViewHolder){
                StickerUtils.removeDoubleClick(holder.tvGetStickerPack)
            }
        }

    }

    /**
     * The type comes from the row itself, so the list order alone decides which holder each
     * position gets.
     */
    @TypeId
    override fun getItemViewType(position: Int): Int {
        return list[position].itemType()
    }

    override fun getItemCount(): Int = list.size

    /**
     * The id is the position, so every row after an inserted ad row gets a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Unknown view types fall through to SavedStickerViewHolder with the saved-pack layout.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType){
            SavedStickers->{
                SavedStickerViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_server_sticker,
                        parent,
                        false
                    )
                )
            }
            NativeAdsBannerTopList->{
                NativeAdsBannerTopList(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_native_banner_top,
                        parent,
                        false
                    )
                )
            }
            StickerPackType->{
                StickerPackTypeViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_stickers_type_title,
                        parent,
                        false
                    )
                )
            }
            AddStickerType->{
                CreateStickerButtonViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_add_create_sticker_btn,
                        parent,
                        false
                    )
                )
            }
            OWNCreateStickers->{
                StickerViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_create_items,
                        parent,
                        false
                    )
                )
            }
            else -> SavedStickerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_server_sticker,
                    parent,
                    false
                )
            )
        }
    }


    /**
     * Replaces all rows. Mode 1 gives the add button followed by packs in
     * OwnCreateSaveStickerMode. Mode 2 gives packs in OwnLocalSaveStickerMode. Any other mode
     * leaves the list empty.
     */
    fun setStickerPacks(listofSticker: ArrayList<StickerPack>, mode:Int){
        list.clear()

        // An empty input gives the range 0..-1, so no rows are added, not even the add button.
        for(i in 0..listofSticker.size-1){
            val pack = listofSticker[i]
            if (mode == myStickers) {
                // The button is added on the first index whatever that pack's mode is, so any
                // non-empty input in mode 1 shows it.
                if(i == 0){
                    list.add(AddCreatedStickerPack())
                }

                if(pack.stickerMode == StickerPack.OwnCreateSaveStickerMode) {
                    myStickerCount += 1
                    list.add(OwnStickerPackItem(pack, i))

                }
            }else if (mode == availableStickers) {
                if(pack.stickerMode == StickerPack.OwnLocalSaveStickerMode) {

                    list.add(SavedStickerItems(pack))

                }
            }
        }
        // The full refresh runs before the ad is inserted, so the insert notification that follows
        // applies to the rebuilt list.
        notifyDataSetChanged()
        // The stored ad goes back in after every rebuild. With nativePos 2 and two pack rows the
        // ad is appended, and with nativePos 3 it goes to index 0.
        if(nativeAdTopAdapter != null){
            // the new list may be shorter than the stored ad position
            if (nativePos > list.size) {
                nativePos = 0
            }
            list.add(nativePos ,NativeItemTop(nativeAdTopAdapter!!))
            notifyItemInserted(nativePos)
        }

    }

    /**
     * Each row's bind is called through the holder class, except StickerPackTypeViewHolder, which
     * gets the position directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is SavedStickerViewHolder -> list[position].bind(holder)
            is StickerViewHolder -> list[position].bind(holder)
            is NativeAdsBannerTopList -> list[position].bind(holder)
            is CreateStickerButtonViewHolder -> list[position].bind(holder)
            is StickerPackTypeViewHolder -> holder.bindData(position)
        }
    }
}
