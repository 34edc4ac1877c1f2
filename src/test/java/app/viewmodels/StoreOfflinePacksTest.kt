/*
 * Checks that SplashViewModel.storeOfflinePacks imports the nine bundled packs into the saved pack
 * list on a first run. Each pack must hold at least three stickers, use mode 1, have a .png tray
 * icon and find its stickers by number. A second run, with StickerBook emptied again, must leave
 * the nine saved packs unchanged and put nothing into StickerBook.
 */
package app.viewmodels

import android.app.Application
import app.config.DataRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreOfflinePacksTest {
    @Test fun theNineBundledPacksAreImportedOnceOnFirstRun() {
        val app = RuntimeEnvironment.getApplication()
        // StickerBook.stickerPacks is static, so it is emptied so that packs left by other tests
        // do not count.
        StickerBook.stickerPacks = ArrayList()
        runBlocking { SplashViewModel(DataRepository(app)).storeOfflinePacks() }
        val packs = StickerPackStoreUtil.loadStickerPacks(app)
        assertEquals(listOf("Birthday", "Funny Baby", "Funny Memes", "Girls Sticker", "Minions", "Morning", "Mr Bean", "Cute Emoji", "Text Emoji"), packs.map { it.name })
        assertTrue(packs.all { it.stickers.size >= 3 && it.stickerMode == 1 && it.trayImageUri.path!!.endsWith(".png") })
        // The provider finds a sticker by its number, as WhatsApp asks for it.
        assertTrue(packs.all { it.getStickerById(1)?.getUri()?.path!!.endsWith("/1.webp") })
        StickerBook.stickerPacks = ArrayList()
        // The second run sees the nine saved packs: it adds no copies to the saved list and loads
        // nothing into the emptied StickerBook.
        runBlocking { SplashViewModel(DataRepository(app)).storeOfflinePacks() }
        assertEquals(9, StickerPackStoreUtil.loadStickerPacks(app).size)
        assertTrue(StickerBook.stickerPacks.isEmpty())
    }
}
