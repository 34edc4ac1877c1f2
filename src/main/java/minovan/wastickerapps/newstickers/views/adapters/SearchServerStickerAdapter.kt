/*
 * Lists server StickerPacks search hits, each with its name and its first stickers entry loaded
 * through Glide. SearchSaveStickerAdapter reuses SearchViewHolder, so its two ids must stay in
 * item_search_server_pack. A tap passes the whole pack as an intent extra to the detail screen.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity

/**
 * The toolbar search's suggestions: one row per matching server pack, with its first sticker and
 * its name. Tapping a row opens the pack's detail screen.
 */
class SearchServerStickerAdapter(val list: ArrayList<StickerPacks>) :
    RecyclerView.Adapter<SearchServerStickerAdapter.SearchViewHolder>() {

    /**
     * Shared with SearchSaveStickerAdapter. Both adapters inflate the same row layout, and the ids
     * are looked up once per holder.
     */
    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_search_pack)
        val name: TextView = view.findViewById(R.id.tv_search_pack)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_search_server_pack, parent, false)
    )

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val pack = list[position]
        holder.name.text = pack.sticker_pack_name
        // An empty stickers list yields null here, and the placeholder then stays.
        Glide.with(holder.image).load(pack.stickers.firstOrNull()).placeholder(R.drawable.loadoing_place_holder)
            .into(holder.image)
        holder.itemView.setOnClickListener {
            val intent = Intent(it.context, ServerStickerPackDetailActivity::class.java)
            intent.putExtra(it.context.getString(R.string.intent_send_server_pack), pack)
            // An Activity context starts the screen for a result with ServerStickerAdapter's
            // request code. Any other context starts it plainly, and no result comes back.
            val activity = it.context as? Activity
            if (activity != null) activity.startActivityForResult(intent, ServerStickerAdapter.ActivityResultCode) else it.context.startActivity(intent)
        }
    }

    override fun getItemCount() = list.size
}
