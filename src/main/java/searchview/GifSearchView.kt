/*
 * Receives loaded GIF pages or errors, each with a forward flag, and supplies the Context a
 * searcher needs.
 */
package searchview

import android.content.Context
import com.ixdarex.android.core.response.impl.GifsResponse

/** The screen a [gifsearch.GifsSearcher] reports to. */
interface GifSearchView {
    fun showError(e: Error, forward: Boolean)
    fun onGifsLoaded(response: GifsResponse, forward: Boolean)
    fun getContext(): Context
}
