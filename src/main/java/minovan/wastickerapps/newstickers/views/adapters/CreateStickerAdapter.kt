/*
 * Drives a RecyclerView for editing one sticker pack. setMyData turns a StickerPack into a fixed
 * list of 31 BaseItems: an icon header followed by one slot for each sticker number. Each item
 * reports its own view type and binds itself to the matching holder, so onCreateViewHolder only
 * inflates by type and onBindViewHolder only delegates to the item at that position. Holder click
 * handlers cast the view's context to CreateStickersActivity and call back into it to pick,
 * preview or remove images or to change the icon. The pack identifier sits in a companion field
 * shared by all instances and is read whenever the header binds.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import packstatus.PackInstallChecker

import app.ui.MediaFlags

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.activities.HowToUseActivity

class CreateStickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The view type constants are the values getItemsType returns. stickerId is written by
     * setMyData and read by TinyImageViewHolder.bindValue. It starts empty, so the install check
     * is skipped until data has been set.
     */
    companion object {
        val AddImageViewType = 1
        val ViewTypeStickers = 2
        val ViewTypeIconImage = 3
        var stickerId: String = ""
    }

    /**
     * The index in this list is the adapter position. setMyData rebuilds it completely. Any change
     * made to it from outside must be followed by a notify call, or the RecyclerView goes out of
     * sync.
     */
    var list = ArrayList<BaseItems>()

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The type comes from the item itself, so the holder created here must match the cast in that
     * item's bindHolder. For example, TinyImageBaseItems returns 3, gets a TinyImageViewHolder,
     * and casts back to that type.
     */
    override fun getItemViewType(position: Int): Int {
        return list.get(position).getItemsType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list.get(position).bindHolder(holder)
    }

    /**
     * Only a TinyImageBaseItems at index 0 is updated. An empty list, or any other item at index
     * 0, leaves everything unchanged. notifyItemChanged(0) rebinds the header, so bindValue loads
     * the new uri.
     */
    fun setIconUri(fromFile: Uri?) {
        if (list.size > 0) {
            if (list.get(0) is TinyImageBaseItems) {
                (list.get(0) as TinyImageBaseItems).setImageUri(fromFile)
                notifyItemChanged(0)
            }
        }

    }

    /**
     * Types 1 and 2 inflate the same layout. Any unknown type falls back to an AddItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == AddImageViewType) {
            return ImageTypeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_add_stickerpack,
                    parent,
                    false
                )
            )
        } else if (viewType == ViewTypeStickers) {
            return AddItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_add_stickerpack,
                    parent,
                    false
                )
            )
        } else if (viewType == ViewTypeIconImage) {
            return TinyImageViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_add_sticker_icon,
                    parent,
                    false
                )
            )
        } else {
            return AddItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_add_stickerpack,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * This holder's bindView ignores its argument and sets up no views.
     */
    class ImageTypeViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {

        }

        fun bindView(value: String) {
        }


    }


    class TinyImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created, then reused on every rebind of a
         * recycled holder.
         */
        var container: ConstraintLayout = itemView.findViewById(R.id.contoiner)
        var clickToAddImage: ImageView = itemView.findViewById(R.id.iv_add_tiny_icon)
        var image_icon: ImageView = itemView.findViewById(R.id.add_icon_image)
        var no_image: RelativeLayout = itemView.findViewById(R.id.rl_no_image)
        var tv_pack_name: TextView = itemView.findViewById(R.id.pack_name)
        var imvEditPack: ConstraintLayout = itemView.findViewById(R.id.imv_edit_pack)
        var create_name: TextView = itemView.findViewById(R.id.create_name)
        var clHowtoUse: ConstraintLayout = itemView.findViewById(R.id.cl_how_to_use)

        fun bindValue(uri: Uri?, packName: String, createName: String) {
            // While stickerId is empty, the install check is skipped and clHowtoUse keeps whatever
            // visibility it already had.
            if (stickerId.length > 0) {
                // The context must be a CreateStickersActivity, or this cast throws
                // ClassCastException.
                if (PackInstallChecker.isPackInstalled(
                        container.context as CreateStickersActivity,
                        stickerId
                    )
                ) {
                    clHowtoUse.visibility = View.VISIBLE
                } else {
                    clHowtoUse.visibility = View.GONE
                }
            }
            tv_pack_name.setText("" + packName)
            // Selection is set only for names longer than 12 characters. A 13-character name gets
            // it; a 12-character name does not.
            if (tv_pack_name.text.toString().length > 12){
                tv_pack_name.setSelected(true)
            }
            create_name.setText("" + createName)

            // A null uri shows the no-image layout in place of the icon.
            if (uri == null) {
                image_icon.visibility = View.GONE
                no_image.visibility = View.VISIBLE
            } else {
                image_icon.visibility = View.VISIBLE
                no_image.visibility = View.GONE
                // Memory and disk caching are both off, so each bind reads the source again. An
                // icon replaced under the same uri shows its new content.
                Glide.with(image_icon.context.applicationContext)
                    .load(uri)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loadoing_place_holder)
                    .error(R.drawable.loadoing_place_holder)
                    .into(image_icon)

            }

            // The edit click only sets the shared MediaFlags value to true; whatever observes that
            // value does the rest.
            imvEditPack.setOnClickListener {
                MediaFlags.lastLoadingState.value = true
            }

            // Listeners are reassigned on every bind so they capture the current uri and this
            // holder.
            container.setOnClickListener { view -> onAddIconClick(uri, this, view) }
            clHowtoUse.setOnClickListener { view -> onHowToUseClick(this, view) }
        }

         companion object{
             /**
              * The container is re-enabled only while the activity is not finishing.
              */
             private fun enableContainerIfActive(tinyImageViewHolder: TinyImageViewHolder) {
                 val activity = tinyImageViewHolder.container.context as Activity
                 if (!activity.isFinishing) {
                     tinyImageViewHolder.container.isEnabled = true
                 }
             }

             private fun onHowToUseClick(tinyImageViewHolder: TinyImageViewHolder, view: View) {
                 StickerUtils.removeDoubleClick(tinyImageViewHolder.clHowtoUse)
                 val activity = tinyImageViewHolder.container.context as CreateStickersActivity
                 val intent = Intent(
                     activity,
                     HowToUseActivity::class.java
                 )
                 activity.startActivity(intent)

             }

             @JvmStatic
             fun onAddIconClick(
                 uri: Uri?,
                 tinyImageViewHolder: TinyImageViewHolder,
                 view: View) {
                 // The click acts only when no icon is set; with a uri present it does nothing.
                 // The container is disabled for 1000 ms so repeated taps are ignored while
                 // changeIcon runs. Handler() binds to the calling thread's looper, which is the
                 // main thread for a click.
                 if (uri == null) {
                     val activity = tinyImageViewHolder.container.context as CreateStickersActivity
                     activity.changeIcon()
                     tinyImageViewHolder.container.isEnabled = false
                     android.os.Handler().postDelayed({ enableContainerIfActive(tinyImageViewHolder) }, 1000)
                 }
             }
         }
     }

    /**
     * The list is rebuilt so that index 0 is the icon and index i (from 1 to 30) is the sticker
     * whose imageFileName equals the decimal i. For example, the file named "7" lands at position
     * 7. Numbers with no matching sticker get an empty Sticker(), so all 31 slots always exist.
     * Stickers with other names, such as "31" or "a", are not listed.
     */
    fun setMyData(itemsList: StickerPack) {
        list.clear()
        stickerId = itemsList.identifier

        // Slot 0 holds the tray icon, slots 1..30 hold the stickers named by their index
        for (i in 0..30) {
            if (i == 0) {
                list.add(
                    TinyImageBaseItems(
                        itemsList.trayImageUri,
                        itemsList.name,
                        itemsList.publisher
                    )
                )
                continue
            }
            // The flag is rewritten on each pass of the inner loop. Only its value after a match
            // and break, or after the last sticker, decides whether a blank slot is added.
            var addStickerView = false
            for (item in itemsList.stickers) {
                // contentEquals is an exact string comparison, so "07" does not match slot 7. If
                // two stickers share a name, the break keeps the first one.
                if (item.imageFileName.contentEquals(i.toString())) {
                    addStickerView = true
                    list.add(AddStickersItem(item))
                    break
                } else {
                    addStickerView = false
                }
            }
            if (!addStickerView) {
                list.add(AddStickersItem(Sticker()))
            }
        }
        notifyDataSetChanged()
    }


    class AddItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container = itemView.findViewById<ConstraintLayout>(R.id.add_image)
        var imageRemove: ImageView = itemView.findViewById(R.id.remove_icon)
        var realImage: ImageView = itemView.findViewById(R.id.sticker_image_id)
        var imageCount: TextView = itemView.findViewById(R.id.text_image)
        var cvTxt: CardView = itemView.findViewById(R.id.cv_txt)
        var icNoImage: RelativeLayout = itemView.findViewById(R.id.rl_no_image)
        val clSticker: ConstraintLayout = itemView.findViewById(R.id.cl_sticker)
        /**
         * A single CenterInside instance is shared by the bitmap transform and the WebP transform
         * below.
         */
        val centerInside: Transformation<Bitmap> = CenterInside()


        fun bindView(value: Sticker) {
            container.setOnClickListener { view -> onItemClick(value, this, view) }
            if (value.uri != null) {
                cvTxt.visibility = View.VISIBLE
                // The number shown is the adapter position. Because the header holds position 0,
                // sticker slots show 1 to 30, matching the file names that setMyData matched them
                // by.
                imageCount.setText(position.toString())
                icNoImage.setVisibility(View.GONE)
                realImage.setVisibility(View.VISIBLE)
                imageRemove.setVisibility(View.VISIBLE)
                // The same background drawable is set in both branches, so rebinding a slot
                // between filled and empty does not change it.
                clSticker.setBackground(ContextCompat.getDrawable(itemView.context, 2131231040))
                // optionalTransform is registered for Bitmap and for WebpDrawable, so both static
                // images and WebP drawables are centred. A resource type with no registered
                // transform loads untransformed rather than failing.
                Glide.with(itemView.context)
                    .load(value.uri.toString())
                    .priority(Priority.IMMEDIATE)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .optionalTransform(centerInside)
                    .placeholder(R.drawable.loadoing_place_holder)
                    .optionalTransform(
                        WebpDrawable::class.java,
                        WebpDrawableTransformation(
                            centerInside

                        )
                    )
                    .into(realImage)
            } else {
                // INVISIBLE hides the number card but keeps its space in the layout, unlike GONE.
                cvTxt.visibility = View.INVISIBLE
                icNoImage.visibility = View.VISIBLE
                realImage.visibility = View.GONE
                imageRemove.visibility = View.GONE
                clSticker.background = ContextCompat.getDrawable(
                    itemView.context,
                    2131231040
                )
            }

            // The remove listener is reset on every bind. It can only be tapped in filled slots,
            // because the remove icon is GONE when the uri is null.
            imageRemove.setOnClickListener { view -> onRemoveClick(value, this, view) }
        }

        companion object {
            private fun enableContainerIfActive(addItemViewHolder: AddItemViewHolder) {
                val activity: Activity = addItemViewHolder.container.context as Activity
                if (!activity.isFinishing) {
                    addItemViewHolder.container.isEnabled = true
                }
            }

            @JvmStatic
            fun onItemClick(
                sticker: Sticker,
                addItemViewHolder: AddItemViewHolder,
                view: View
            ) {
                // An empty slot opens the gallery, passing this holder's position as the target
                // slot. The tap is then blocked for 1000 ms using the main looper. A filled slot
                // goes on to the preview instead.
                if (sticker.uri == null) {
                    var activity: CreateStickersActivity =
                        addItemViewHolder.container.context as CreateStickersActivity
                    activity.pickImageFromGallery(addItemViewHolder.position)
                    addItemViewHolder.container.isEnabled = false
                    android.os.Handler(Looper.getMainLooper())
                        .postDelayed({ enableContainerIfActive(addItemViewHolder) }, 1000)
                    return
                }
                var activity: CreateStickersActivity =
                    addItemViewHolder.container.context as CreateStickersActivity
                activity.showStickerPreview(sticker.uri)
            }

            @JvmStatic
            fun onRemoveClick(value: Sticker, addItemViewHolder: AddItemViewHolder, view: View) {
                var activity: CreateStickersActivity =
                    addItemViewHolder.container.context as CreateStickersActivity
                // The activity receives the same Sticker object that was bound to this slot.
                activity.removeImage(value)
            }
        }
    }


    /**
     * Each subclass must pair its getItemsType value with the holder class its bindHolder casts
     * to. onCreateViewHolder relies on that pairing.
     */
    abstract class BaseItems {

        abstract fun bindHolder(holder: RecyclerView.ViewHolder)
        abstract fun getItemsType(): Int
    }


    /**
     * This item pairs with type 1 and so with ImageTypeViewHolder.
     */
    class ImageItems : BaseItems() {
        override fun bindHolder(holder: RecyclerView.ViewHolder) {
            (holder as ImageTypeViewHolder).bindView("")
        }

        override fun getItemsType(): Int {
            return AddImageViewType
        }
    }

    class TinyImageBaseItems : BaseItems {
        /**
         * uri is mutable so that setIconUri can swap the icon in place before the header is
         * rebound.
         */
        var uri: Uri?
        var packName: String
        var createName: String

        constructor(uri: Uri?, packName: String, createName: String) {
            this.uri = uri
            this.packName = packName
            this.createName = createName
        }

        override fun getItemsType(): Int {
            return ViewTypeIconImage
        }

        override fun bindHolder(holder: RecyclerView.ViewHolder) {
            (holder as TinyImageViewHolder).bindValue(uri, packName, createName)
        }

        fun setImageUri(uri: Uri?) {
            this.uri = uri
        }
    }

    /**
     * Wraps a single Sticker for one slot. bindView and onItemClick treat a null uri on that
     * sticker as an empty slot.
     */
    class AddStickersItem : BaseItems {
        var sticker: Sticker

        constructor(sticker: Sticker) {
            this.sticker = sticker
        }

        override fun bindHolder(holder: RecyclerView.ViewHolder) {
            (holder as AddItemViewHolder).bindView(sticker)
        }

        override fun getItemsType(): Int {
            return ViewTypeStickers
        }

    }
}
