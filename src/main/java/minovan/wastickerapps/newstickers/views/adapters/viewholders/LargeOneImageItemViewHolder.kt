/*
 * Binds one sticker pack to a list row: the pack's first sticker is loaded into the image with
 * Glide, the name and sticker count go into text views, and the row's button gets a click handler.
 * The views are looked up once when the holder is built and reused on every bindData call the
 * adapter makes.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils

class LargeOneImageItemViewHolder(var v: View) :
    RecyclerView.ViewHolder(v) {
    var iv_Image: ImageView
    var tv_text: TextView
    var tv_count: TextView
    var tv_click: TextView
    var lv_linner: LinearLayout


    init {
        iv_Image = v.findViewById(R.id.iv_image)
        tv_text = v.findViewById(R.id.tv_text)
        tv_count = v.findViewById(R.id.tv_count)
        tv_click = v.findViewById(R.id.tv_click)
        lv_linner = v.findViewById(R.id.linner_click)
    }

    fun bindData(pack: StickerPacks) {
        // Only a pack with a non-empty name is bound; for an empty name every view keeps whatever
        // it held before.
        if (!pack.sticker_pack_name.equals("", ignoreCase = true)) {
            // Loads the first sticker, so the pack needs at least one; the placeholder also serves
            // as the error image.
            Glide.with(
                iv_Image.context
                    .applicationContext
            )
                .load(pack.stickers.get(0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)

                .placeholder(R.drawable.loadoing_place_holder)
                .error(R.drawable.loadoing_place_holder)
                .into(iv_Image)
            // This second load into the same view takes over from the first; it skips both caches
            // and applies CenterInside to static images and, through WebpDrawableTransformation,
            // to animated WebP frames.
            Glide.with(itemView.context)
                .load(pack.stickers.get(0))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .optionalTransform(CenterInside())

                .placeholder(R.drawable.loadoing_place_holder)
                .optionalTransform(
                    WebpDrawable::class.java,
                    WebpDrawableTransformation(CenterInside())
                )
                .into(iv_Image)
            tv_text.setSelected(true)
            tv_text.setText(pack.sticker_pack_name)
            tv_count.setText(pack.stickers_count + " Stickers")
            // A count such as "12" reads "12 Stickers"; an empty count clears the text instead of
            // showing " Stickers".
            if (!pack.stickers_count.contentEquals("")) {
                tv_count.setText(pack.stickers_count + " Stickers")
            } else {
                tv_count.setText("")
            }
            tv_click.setOnClickListener {
                onItemClick(this, it)
            }
            // The empty listener still makes the layout clickable, so taps on it are taken without
            // any action.
            lv_linner.setOnClickListener {
            }
        }
    }

    companion object {
        /** The item's button: guarded against a double tap. */
        @JvmStatic
        fun onItemClick(holder: LargeOneImageItemViewHolder, v: View?) {
            StickerUtils.removeDoubleClick(holder.tv_click)
        }
    }
}
