/*
 * Drives the GIF search result list: items holds the rows in order, and each row's type picks the
 * view that onCreateViewHolder builds. A GIF row sizes itself from the media's dimensions, cached
 * per id in itemCache, and loads with Glide. The suggestions row fetches related terms from Tenor
 * while its list is empty. Every non-GIF row spans the whole staggered grid.
 */
package gifadapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callbacks.BaseCallback
import com.bumptech.glide.Glide
import com.ixdarex.android.demo.search.activity.SearchActivity
import com.ixdarex.android.demo.search.adapter.rvitem.GifRVItem
import minovan.wastickerapps.newstickers.R
import recycler.BaseRVItem
import responses.SearchSuggestionsResponse
import searchview.GifSearchView
import suggestion.SuggestionAdapter
import tenor.search.TenorClientHolder
import java.lang.ref.WeakReference

/**
 * The rows of the GIF search screen: type 0 the retry row, type 1 the related-searches row above the
 * results, type 2 a GIF, whose tap hands its URL to the screen's editing choice.
 */
class GifAdapter<CTX : GifSearchView>(private val ctx: CTX) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<BaseRVItem> = ArrayList()
    /** Row heights in pixels by GIF id, so rows keep their size when rebound. */
    val itemCache: MutableMap<String, Int> = HashMap()
    var listener: SuggestionAdapter.OnSuggestionClickListener? = null
    /**
     * Read when a row is created and when it is bound; a suggestions row keeps the query it was
     * created with inside its own SuggestionAdapter.
     */
    var query: String = ""

    companion object {
        /**
         * The shared row markers are told apart by type: RETRY_ITEM has type 0, and LOADING_ITEM
         * has type 1, which renders the suggestions row.
         */
        @JvmField val RETRY_ITEM = BaseRVItem(0, "retry")
        @JvmField val LOADING_ITEM = BaseRVItem(1, "suggestions")
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = when (viewType) {
            1 -> RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = SuggestionAdapter(query, listener)
            }
            2 -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            else -> TextView(context).apply {
                setText(R.string.gif_no_results)
                gravity = Gravity.CENTER
                minHeight = (96 * resources.displayMetrics.density).toInt()
            }
        }
        val lp = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only GIF rows share the grid's columns; the suggestions and retry rows span every
        // column.
        lp.isFullSpan = viewType != 2
        view.layoutParams = lp
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // GifRVItem rows are matched first. Other items branch on type, so a type-1 item loads
        // suggestions and any other item becomes the retry row, which reports its position and the
        // query.
        when (val item = items[position]) {
            is GifRVItem<*> -> bindGif(holder.itemView as ImageView, item)
            else -> if (item.type == 1) loadSuggestions(holder.itemView as RecyclerView)
            else holder.itemView.setOnClickListener { listener?.showSuggestion(position, query, query) }
        }
    }

    private fun bindGif(view: ImageView, item: GifRVItem<*>) {
        // Shows the tinygif rendition and falls back to gif; when neither exists, the row is left
        // unbound.
        val media = item.result.getMedia("tinygif") ?: item.result.getMedia("gif") ?: return
        val width = ctx.getContext().resources.displayMetrics.widthPixels / 2
        // Keeps the aspect ratio at half the screen width: a 498x280 GIF on a 1080-pixel screen
        // gets 540*280/498 = 303 pixels. Missing dims or a zero width fall back to a square.
        val height = itemCache.getOrPut(item.id) {
            val dims = media.dims
            if (dims != null && dims.size == 2 && dims[0] > 0) width * dims[1] / dims[0] else width
        }
        view.layoutParams.height = height
        view.setBackgroundColor(0xFFDDDDDD.toInt())
        Glide.with(view).asGif().load(media.url).into(view)
        // A tap passes the full gif URL when there is one, otherwise the URL being shown.
        val url = (item.result.getMedia("gif") ?: media).url
        view.setOnClickListener { (ctx as? SearchActivity)?.showEditingDialog(url) }
    }

    private fun loadSuggestions(row: RecyclerView) {
        val adapter = row.adapter as SuggestionAdapter
        // A row fetches only while its list is empty, so rebinding after results arrive makes no
        // new request.
        if (adapter.suggestions.isNotEmpty() || query.isEmpty()) return
        TenorClientHolder.getInstance().fetchSearchSuggestions(TenorClientHolder.getServiceIds(ctx.getContext()), query, 10)
            .enqueue(object : BaseCallback<RecyclerView, SearchSuggestionsResponse>(WeakReference(row)) {
                override fun onSuccess(ref: Any, response: Any?) {
                    adapter.suggestions.clear()
                    adapter.suggestions.addAll((response as SearchSuggestionsResponse).results)
                    adapter.notifyDataSetChanged()
                }
            })
    }
}
