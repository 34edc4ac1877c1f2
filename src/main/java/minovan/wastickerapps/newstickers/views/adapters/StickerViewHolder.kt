/*
 * Binds one saved sticker-pack row: its title, an animated badge, a count of real stickers, and up
 * to four Glide-loaded preview thumbnails. Edit and delete are reached two ways: a popup menu
 * rebuilt on each bind from the three-dots icon, and inline option views. Both write the chosen
 * pack's details into static fields on SavedStickerAdapter and then set
 * MediaFlags.lastLoadingState to true. Whatever observes that flag reads those fields, so they
 * must be written before the flag is raised. Tapping the row hands the pack to
 * MainActivity.moveToDetail, so the row must be inflated in a MainActivity context.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.MediaFlags

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import java.io.File

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.MainActivity

class StickerViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    var imageCreate: ImageView = view.findViewById(R.id.image_create)
    var imageOne: ImageView = view.findViewById(R.id.image_one)
    var imageTwo: ImageView = view.findViewById(R.id.image_two)
    var imageThree: ImageView = view.findViewById(R.id.image_three)
    var imageFour: ImageView = view.findViewById(R.id.image_four)
    var editPack: TextView = view.findViewById(R.id.edt_sticker)
    var delPack: TextView = view.findViewById(R.id.del_sticker)
    var options: LinearLayout = view.findViewById(R.id.ll_options)
    var rlParent: RelativeLayout = view.findViewById(R.id.rl_parent)
    var imvVideo: ImageView = view.findViewById(R.id.imv_video)
    var title: TextView = view.findViewById(R.id.name)
    var packCount: TextView = view.findViewById(R.id.tv_pack_count)
    var threeDots: ImageView = view.findViewById(R.id.three_dots)
    var container: ConstraintLayout = view.findViewById(R.id.mian_continer)

    /**
     * Static bitmaps get centerCrop. The WebP transformation wraps the same CenterCrop so animated
     * WebP frames are cropped alike. Both are built once per holder and reused across binds.
     */
    val centerCrop: Transformation<Bitmap> = CenterCrop()
    val webpDrawableTransformation: WebpDrawableTransformation =
        WebpDrawableTransformation(centerCrop)

    /**
     * Stores the chosen pack and option in SavedStickerAdapter before setting lastLoadingState to
     * true, so those values are already in place when the flag changes. It then hides the inline
     * options.
     */
    private fun editOrDeletePack(pack: StickerPack, position: Int, option: String) {
        SavedStickerAdapter.packName = pack.name
        // The publisher is a fixed literal, not read from the pack.
        SavedStickerAdapter.publisherName = "Example Studio"
        SavedStickerAdapter.packId = pack.identifier
        SavedStickerAdapter.selectOpt = option
        SavedStickerAdapter.position = position
        MediaFlags.lastLoadingState.setValue(true)
        options.visibility = View.GONE
    }

    private fun setPopUpWindow() {

        TODO("Not yet implemented")

    }


    fun bind(pack: StickerPack, position: Int) {
        // The popup view and window are built afresh on each bind. Their listeners therefore
        // capture this bind's pack and position. Replacing the threeDots listener below means a
        // recycled holder never opens an older popup.
        val popupMenuView =
            LayoutInflater.from(container.context).inflate(R.layout.pop_up_menu_layout, null)
        val editPack = popupMenuView.findViewById<TextView>(R.id.edt_sticker)
        val delPack = popupMenuView.findViewById<TextView>(R.id.del_sticker)
        val popupWindow: PopupWindow =
            PopupWindow(popupMenuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)

        editPack.setOnClickListener {
            editOrDeletePack(pack, position, "edit"); popupWindow.dismiss()
        }
        delPack.setOnClickListener {
            editOrDeletePack(pack, position, "delete"); popupWindow.dismiss()
        }


        Log.d("TAG", "bind: ${pack.identifier}")
        title.text = pack.name
        // The comparison with true treats a null flag as not animated.
        if (pack.isAnimatedCatgSelect == true) {
            imvVideo.visibility = View.VISIBLE
        } else {
            imvVideo.visibility = View.GONE
        }


        threeDots.setOnClickListener { showPopupOnThreeDots(popupWindow, this, it) }

        // These inline options are separate from the popup's local editPack/delPack. Like
        // editOrDeletePack, they store the position before their handler raises the flag.
        this.editPack.setOnClickListener { SavedStickerAdapter.position = position; onStickerPackClick(pack, this, it) }

        this.delPack.setOnClickListener { SavedStickerAdapter.position = position; onDeleteClick(pack, this, it) }


        // Holders are recycled, so all four slots are reset to the placeholder first. A pack with
        // fewer than four stickers leaves its unused slots on the placeholder instead of showing a
        // previous pack's images. A slot hidden for a sticker without a uri is shown again.
        imageOne.visibility = View.VISIBLE; imageTwo.visibility = View.VISIBLE
        imageThree.visibility = View.VISIBLE; imageFour.visibility = View.VISIBLE
        imageOne.setImageDrawable(
            container.context.getDrawable(R.drawable.loadoing_place_holder)
        )
        imageTwo.setImageDrawable(
            container.context.getDrawable(R.drawable.loadoing_place_holder)
        )
        imageThree.setImageDrawable(
            container.context.getDrawable(R.drawable.loadoing_place_holder)
        )
        imageFour.setImageDrawable(
            container.context.getDrawable(R.drawable.loadoing_place_holder)
        )
        // Transparent filler stickers are neither counted nor previewed
        var tempStickerList = ArrayList<Sticker>()
        // counter advances in step with the for loop, so pack.stickers[counter] is the same
        // sticker as sticker. Only the file name is compared; the directory is ignored. A null uri
        // becomes the string "null", which is not filler and is kept. Example: a pack of 5
        // stickers, 2 of them named transparent.webp, shows "3 Stickers".
        var counter = 0
        for (sticker in pack.stickers) {
            val file = File("${pack.stickers[counter].uri}")
            if (file.getName().contentEquals("transparent.webp")
                || file.getName().contentEquals("animated_transparent.webp")
            ) {
            } else {
                tempStickerList.add(sticker)
            }
            counter++
        }
        packCount.text = "${tempStickerList.size.toString()} Stickers"

        // Only slots 0 to 3 are drawn. Stickers past the fourth are counted but not previewed.
        // With 2 real stickers, slots 0 and 1 load, and slots 2 and 3 keep the placeholder set
        // above. A sticker with no uri makes its slot INVISIBLE, which keeps its layout space.
        var slot = 0
        for (sticker in tempStickerList) {


            if (slot == 0) {
                if (sticker.uri != null) {
                    // Skipping both the disk and memory caches makes each bind decode from the uri
                    // again, so a file changed at the same uri is re-read. Only the first slot
                    // asks for IMMEDIATE priority. The optional transforms apply centerCrop to
                    // bitmaps and the WebP transform to WebpDrawable; other resource types are
                    // left as they are rather than failing. dontAnimate turns off Glide's
                    // transition.
                    Glide.with(itemView.context)
                        .load(sticker.uri).priority(Priority.IMMEDIATE)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .optionalTransform(
                            centerCrop
                        )
                        .placeholder(R.drawable.loadoing_place_holder)
                        .optionalTransform(
                            WebpDrawable::class.java,
                            webpDrawableTransformation
                        )
                        .into(imageOne)
                } else {
                    imageOne.visibility = View.INVISIBLE
                }
            }
            if (slot == 1) {
                if (sticker.uri != null) {
                    // Same request as slot 0 but at default priority.
                    Glide.with(itemView.context)
                        .load(sticker.uri)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .optionalTransform(
                            centerCrop
                        )
                        .placeholder(R.drawable.loadoing_place_holder)
                        .optionalTransform(
                            WebpDrawable::class.java,
                            webpDrawableTransformation
                        )
                        .into(imageTwo)
                } else {
                    imageTwo.visibility = View.INVISIBLE
                }
            }
            if (slot == 2) {
                if (sticker.uri != null) {
                    // Same request as slot 1, drawn into the third view.
                    Glide.with(itemView.context)
                        .load(sticker.uri)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .optionalTransform(
                            centerCrop
                        )
                        .placeholder(R.drawable.loadoing_place_holder)
                        .optionalTransform(
                            WebpDrawable::class.java,
                            webpDrawableTransformation
                        )
                        .into(imageThree)
                } else {
                    imageThree.visibility = View.INVISIBLE
                }
            }
            if (slot == 3) {
                if (sticker.uri != null) {
                    // Like the other slots, except no placeholder is set on this request.
                    Glide.with(itemView.context)
                        .load(sticker.uri)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .optionalTransform(
                            centerCrop
                        )
                        .optionalTransform(
                            WebpDrawable::class.java,
                            webpDrawableTransformation
                        )
                        .into(imageFour)
                } else {
                    imageFour.visibility = View.INVISIBLE
                }
            }
            slot+=1
        }


        // Set last, once the row's content is bound.
        container.setOnClickListener { onOpenPackClick(pack, this, it) }
    }

    companion object {
        /** The row's tap: opens the pack in the editor. */
        @JvmStatic
        fun onOpenPackClick(pack: StickerPack, holder: StickerViewHolder, view: View) = with(holder) {
            StickerUtils.removeDoubleClick(container)
            (container.context as MainActivity).moveToDetail(pack)
        }

        /** The three-dots icon: shows the edit/delete menu. */
        @JvmStatic
        fun showPopupOnThreeDots(popupWindow: PopupWindow, holder: StickerViewHolder, view: View) = with(holder) {
            // The popup anchors just below the three-dots icon with no offset.
            popupWindow.showAsDropDown(threeDots,0,0)
            StickerUtils.removeDoubleClick(threeDots)
        }

        /** The inline Edit option: asks for the pack's edit dialog. */
        @JvmStatic
        fun onStickerPackClick(pack: StickerPack, holder: StickerViewHolder, view: View) = with(holder) {
            // Unlike editOrDeletePack, this method does not set position. The inline listener in
            // bind stores it before calling here.
            SavedStickerAdapter.packName = pack.name
            SavedStickerAdapter.publisherName = "Example Studio"
            SavedStickerAdapter.packId = pack.identifier
            SavedStickerAdapter.selectOpt = "edit"
            MediaFlags.lastLoadingState.setValue(true)
            options.visibility = View.GONE
        }

        /** The inline Delete option: asks for the pack's delete confirmation. */
        @JvmStatic
        fun onDeleteClick(pack: StickerPack, holder: StickerViewHolder, view: View) = with(holder) {
            // Neither publisherName nor position is written here; both keep whatever was last
            // stored. The inline listener in bind sets position first.
            SavedStickerAdapter.packId = pack.identifier
            SavedStickerAdapter.packName = pack.name
            SavedStickerAdapter.selectOpt = "delete"
            // The flag is raised only after the pack fields are in place.
            MediaFlags.lastLoadingState.setValue(true)
            options.visibility = View.GONE
        }
    }




}
