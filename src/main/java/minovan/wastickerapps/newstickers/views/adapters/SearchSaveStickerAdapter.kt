/*
 * Lists local StickerPack search hits with the server search row layout and
 * SearchServerStickerAdapter's holder, so both result lists look alike. A tap turns the local pack
 * into a StickerPacks with an empty fourth field and opens the server detail screen for a result,
 * with ServerStickerAdapter's request code.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity

/**
 * The saved tab's search hits: one row per matching local pack, with its first sticker and its
 * name. Tapping a row opens the pack's detail screen.
 */
class SearchSaveStickerAdapter(val list: ArrayList<StickerPack>) :
    RecyclerView.Adapter<SearchServerStickerAdapter.SearchViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchServerStickerAdapter.SearchViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_search_server_pack, parent, false)
    )

    override fun onBindViewHolder(holder: SearchServerStickerAdapter.SearchViewHolder, position: Int) {
        val pack = list[position]
        holder.name.text = pack.name
        // Loads the first sticker's uri. An empty pack gives Glide a null model, and the
        // placeholder is shown instead.
        Glide.with(holder.image).load(pack.stickers.firstOrNull()?.uri).placeholder(R.drawable.loadoing_place_holder)
            .into(holder.image)
        holder.itemView.setOnClickListener {
            val intent = Intent(it.context, ServerStickerPackDetailActivity::class.java)
            // The row's context must be an Activity here, because it is cast directly to start for
            // a result.
            intent.putExtra(
                it.context.getString(R.string.intent_send_server_pack),
                StickerPacks(pack.premimmum, pack.identifier, pack.name, "", pack.publisher)
            )
            (it.context as Activity).startActivityForResult(intent, ServerStickerAdapter.ActivityResultCode)
        }
    }

    override fun getItemCount() = list.size
}
