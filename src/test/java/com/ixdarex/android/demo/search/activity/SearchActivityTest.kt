/*
 * Walks SearchActivity through one GIF search session against the stub server: the trimmed query,
 * paging on scroll, a failed page, a related-search click, the offline error view with its refresh
 * button, and the back button. Adapter items of type 1 are the related-searches row and type 2 are
 * GIFs, which the gifs helper counts. GifTestSupport starts the server, Koin and the GIF client
 * first, and stop shuts Koin down after the test.
 */
package com.ixdarex.android.demo.search.activity

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import gif.GifTestSupport
import gif.GifTestSupport.waitFor
import minovan.wastickerapps.newstickers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.GifRoutes
import stubserver.StubServer
import suggestion.SuggestionAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchActivityTest {
    @After fun stop() = GifTestSupport.stop()

    private fun gifs(a: SearchActivity) = a.adapter!!.items.count { it.type == 2 }

    @Test fun searchPagesSuggestsFailsRetriesAndGoesBack() {
        GifTestSupport.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("KEY_QUERY", "  happy cat love ").putExtra("cropImageid", "pack").putExtra("intent_image_type", "Animated")
        val a = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // Spaces are trimmed from both ends of the query extra; the spaces inside stay.
        assertEquals("happy cat love", a.queryTextView.text.toString())
        // First page: 18 of the 24 matches under the related-searches row.
        waitFor { gifs(a) == 18 }
        assertEquals(1, a.adapter!!.items[0].type)
        // nextPos holds the offset to ask for next, here 18 after the first page.
        assertEquals("18", a.nextPos)
        // Scrolling down loads the rest, inserted after the 19 items shown.
        var inserted = -1
        a.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted = positionStart }
        })
        a.recyclerView.scrollBy(0, 5000)
        waitFor { gifs(a) == 24 }
        // New items start at position 19, just after the row and the first 18 GIFs.
        assertEquals(19, inserted)
        // Past the last page the list stops at the last result.
        a.recyclerView.scrollBy(0, 5000)
        // Scrolling past the end still starts a request; isLoading then clears with no GIFs added,
        // leaving 24.
        assertTrue(a.isLoading)
        waitFor { !a.isLoading }
        assertEquals(24, gifs(a))
        // A further page that fails lets scrolling ask again.
        StubServer.route("/v1/search") { StubServer.send(it, 500, ByteArray(0)) }
        // Scrolling up and then down starts another page request, which gets the 500; isLoading
        // must still clear so that later scrolling can ask again.
        a.recyclerView.scrollBy(0, -5000)
        a.recyclerView.scrollBy(0, 5000)
        assertTrue(a.isLoading)
        waitFor { !a.isLoading }
        // The normal GIF routes come back before the list scrolls to the top, where the
        // related-searches row must bind its nested list.
        GifRoutes.register()
        a.recyclerView.scrollToPosition(0)
        waitFor { (a.recyclerView.findViewHolderForAdapterPosition(0)?.itemView as? RecyclerView)?.adapter?.itemCount ?: 0 > 0 }
        GifTestSupport.shot(a, "gif-search")
        // A related search re-runs the screen with that term.
        val row = a.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView
        val suggestions = (row.adapter as SuggestionAdapter).suggestions
        assertEquals("love", suggestions[0])
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("love", a.queryTextView.text.toString())
        waitFor { gifs(a) == 12 }
        // Running a second search leaves a single item decoration, not one for each search.
        assertEquals(1, a.recyclerView.itemDecorationCount)
        // With the server gone, a new search shows the error view; refresh asks again.
        StubServer.stop()
        // With the server stopped, the new search fails: the no-items view and refresh button show
        // and the list is gone.
        a.showSuggestion(0, "love", "cat")
        waitFor { a.refreshButton.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, a.noItemsView.visibility)
        assertEquals(View.GONE, a.recyclerView.visibility)
        // Refresh hides itself and shows the progress bar at once; the error view comes back
        // because the server is still down.
        a.refreshButton.performClick()
        assertEquals(View.GONE, a.refreshButton.visibility)
        assertEquals(View.VISIBLE, a.progressBar.visibility)
        waitFor { a.refreshButton.visibility == View.VISIBLE }
        StubServer.start()
        a.findViewById<View>(R.id.as_ib_back).performClick()
        assertTrue(a.isFinishing)
    }
}
