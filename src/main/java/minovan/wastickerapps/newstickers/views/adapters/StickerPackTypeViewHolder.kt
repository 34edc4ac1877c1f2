/*
 * Header row whose label names a section of sticker packs by type.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R

class StickerPackTypeViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
    val tvStickerType = view.findViewById<TextView>(R.id.tv_sticker_type)
    fun bindData(type:Int){
        // Only 1 selects the own-pack label; any other value gets the other label.
        if(type==1){
            tvStickerType.text = "Own Sticker Pack"
        }else{
            tvStickerType.text = "Stickers for You"
        }
    }


}
