/*
 * Supplies one inflated slide per Packs entry. Every slide shows the same bundled drawable under
 * the entry's cat_name, and a tap on the image hands that entry, with the image's context, to
 * StickerUtils.openStickerPackList.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.utils.StickerUtils

/**
 * The category page's slider: one page per featured group, showing the slider image and the
 * group's name. Tapping a page opens the group's packs.
 */
class ImageSliderViewPager2Adapter(val list: ArrayList<Packs>) :
    RecyclerView.Adapter<ImageSliderViewPager2Adapter.SliderViewHolder>() {

    class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imv_slider)
        val title: TextView = view.findViewById(R.id.tv_slider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SliderViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.image_slider_item, parent, false)
    )

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        // The picture is a fixed resource for every position, so only the title varies by entry.
        holder.image.setImageResource(R.drawable.slider_img)
        holder.title.text = list[position].cat_name
        // Only the image view takes taps, not the whole row, and the entry is read from the list
        // when the tap happens.
        holder.image.setOnClickListener { StickerUtils.openStickerPackList(it.context, list[position]) }
    }

    override fun getItemCount() = list.size
}
