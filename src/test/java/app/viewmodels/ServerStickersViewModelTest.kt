/*
 * Drives ServerStickersViewModel against the stub server. An online fetch should fill repoLive
 * with the catalogue's packs, and a category listener attached on the database should fill
 * categoryLive. An offline first fetch should set errorLive without any result. Each test starts
 * the stub server and builds a new view model over a DataRepository on the Robolectric
 * application.
 */
package app.viewmodels

import android.app.Application
import android.os.Looper
import app.config.DataRepository
import app.config.ServerCategoryListener
import minovan.wastickerapps.newstickers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerStickersViewModelTest {
    private lateinit var viewModel: ServerStickersViewModel

    @Before fun setUp() {
        StubServer.start()
        viewModel = ServerStickersViewModel(DataRepository(RuntimeEnvironment.getApplication()))
    }

    /**
     * Idles the main looper every 20 ms until the condition holds or 10 s pass; a timeout returns
     * quietly and leaves the asserts that follow to fail.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun loadsTheCataloguePacksAndCategoriesFromTheServer() {
        viewModel.fetchServerStickers(true)
        val repository = viewModel.repository
        // The test attaches the category listener itself, on the database child named by the
        // link_url string, wrapped in a CategoryListHandler over the view model so the result
        // lands in categoryLive.
        repository.databaseReference.child(repository.resources.getString(R.string.link_url))
            .addListenerForSingleValueEvent(ServerCategoryListener(CategoryListHandler(viewModel)))
        await { viewModel.repoLive.value != null && viewModel.categoryLive.value != null }
        assertEquals(listOf("Love", "Funny", "Cats"), viewModel.categoryLive.value!!.sticker_catg_list)
        val packs = viewModel.repoLive.value!!.packs_list.flatMap { it.stickers_packs_list }
        assertEquals(listOf("Love Hearts", "Funny Faces", "Cats in Love", "Funny Cats"), packs.map { it.sticker_pack_name })
        assertTrue(packs[0].sticker_pack_zip_url!!.startsWith(StubServer.baseUrl!!))
        // A successful fetch stores the firstTimeServerResult flag in shared preferences.
        assertTrue(repository.sharedPrefs.getBoolean(repository.resources.getString(R.string.firstTimeServerResult)))
    }

    @Test fun offlineBeforeAnyServerResultReportsAnErrorWithoutAQuery() {
        // false means offline; with no earlier server result stored, the error is set at once, so
        // the asserts need no waiting.
        viewModel.fetchServerStickers(false)
        assertEquals(true, viewModel.errorLive.value)
        assertNull(viewModel.repoLive.value)
    }
}
