package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.utils.StickerUtils

/**
 * The large-image row's horizontal list: one card per category group, its banner and its name.
 * Tapping a card opens the group's packs.
 */
class LargeImageItemsAdapter : RecyclerView.Adapter<LargeImageItemsViewHolder>() {
    var list = ArrayList<Packs>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LargeImageItemsViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_large_image_item, parent, false)
    )

    override fun onBindViewHolder(holder: LargeImageItemsViewHolder, position: Int) {
        val pack = list[position]
        holder.title.text = pack.cat_name
        Glide.with(holder.image).load(pack.banner_url).placeholder(R.drawable.place_holder_large_banner)
            .error(R.drawable.place_holder_large_banner).into(holder.image)
        holder.itemView.setOnClickListener { LargeImageItemsViewHolder.onPackClick(holder, pack, it) }
    }

    override fun getItemCount() = list.size
}

/** One card of the large-image row (the holder of [LargeImageItemsAdapter]). */
class LargeImageItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.iv_large_item)
    val title: TextView = view.findViewById(R.id.tv_large_item)

    companion object {
        /** Opens the tapped group's packs. */
        @JvmStatic
        fun onPackClick(holder: LargeImageItemsViewHolder, pack: Packs, v: View) {
            StickerUtils.openStickerPackList(v.context, pack)
        }
    }
}
