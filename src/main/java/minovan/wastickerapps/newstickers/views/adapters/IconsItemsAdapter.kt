/*
 * Shows sticker pack categories as icon tiles, each with its icon image and category name, and
 * opens that category's pack list on tap. The adapter hands each Packs entry to
 * IconAdapterViewHolder.bind. bind loads icon_url with Glide and sets a click handler that passes
 * the holder and the pack to handleIconClick. The list comes in through the constructor.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.util.ArrayList

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.utils.StickerUtils

class IconsItemsAdapter( var list: ArrayList<Packs> ) :
    RecyclerView.Adapter<IconsItemsAdapter.IconAdapterViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: IconAdapterViewHolder, position: Int) {

        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconAdapterViewHolder {
        return IconAdapterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_list_icon_items,
                parent,
                false
            )
        )
    }

    class IconAdapterViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.iv_icon)
        private val textView: TextView = view.findViewById(R.id.tv_icon)
        private val container: RelativeLayout = view.findViewById(R.id.container_icon)
        private val tv_pack_size: TextView = view.findViewById(R.id.tv_packs_size)

        fun bind(pack: Packs) {


            Glide.with(imageView.context.applicationContext)
                .load(pack.icon_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loadoing_place_holder)
                .error(R.drawable.loadoing_place_holder)
                .into(imageView)


            // A TextView only scrolls marquee-ellipsized text while it is selected, so this lets a
            // long category name scroll if the layout asks for a marquee.
            textView.isSelected = true
            textView.text = pack.cat_name

            // The whole container, not just the icon, takes the tap, and the handler keeps the
            // pack bound at this moment.
            container.setOnClickListener {
                handleIconClick(this, pack, it)
            }
        }

        companion object {
            /** Opens the tapped icon's category as a pack list. */
            @JvmStatic
            fun handleIconClick(holder: IconAdapterViewHolder, pack: Packs, v: View?) {
                StickerUtils.removeDoubleClick(holder.container)
                // Any exception is swallowed, whether from a failed cast when the image's context
                // is not an Activity or from opening the list, so the tap simply does nothing.
                try {
                    val actContext = holder.imageView.context as Activity
                    StickerUtils.openStickerPackList(actContext, pack)


                    timber.log.Timber.tag("Home_A_Icon_cat_click")
                        .d("User Click on " + pack.cat_name + "Category From Icon category")
                } catch (_: Exception) {
                }
            }
        }
    }
}
