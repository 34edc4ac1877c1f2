package gifsearch

import callbacks.BaseCallback
import com.ixdarex.android.core.response.impl.GifsResponse
import retrofit2.Call
import searchview.GifSearchView
import tenor.search.TenorClientHolder
import java.lang.ref.WeakReference

/**
 * Asks Tenor for a page of GIFs for a term and reports it to the view on the main thread. Only the
 * latest request reports: a new one cancels the one before it.
 */
class GifsSearcher(view: GifSearchView) {
    private val viewRef = WeakReference(view)
    private var call: Call<GifsResponse>? = null

    fun search(query: String, pos: String, forward: Boolean) {
        val view = viewRef.get() ?: return
        call?.cancel()
        val api = TenorClientHolder.getInstance()
        val c = api.searchGifs(TenorClientHolder.getServiceIds(view.getContext()), query, LIMIT, pos, MEDIA_FILTER, AR_RANGE)
        call = c
        c.enqueue(object : BaseCallback<GifSearchView, GifsResponse>(viewRef) {
            override fun onSuccess(ref: Any, response: Any?) {
                if (c.isCanceled) return
                val v = ref as GifSearchView
                if (response == null) v.showError(Error("empty response"), forward)
                else v.onGifsLoaded(response as GifsResponse, forward)
            }

            override fun onError(ref: Any, t: Throwable?) {
                if (c.isCanceled) return
                (ref as GifSearchView).showError(Error(t), forward)
            }
        })
    }

    companion object {
        const val LIMIT = 18
        const val MEDIA_FILTER = "basic"
        const val AR_RANGE = "all"
    }
}
