/*
 * Checks StickerPackDownloader end to end against the stub server. A catalogue pack is downloaded,
 * unzipped and saved into StickerBook with its emojis and tray icon. A missing zip, a pack with no
 * premium flag and a zip without stickers each end in one failure event. Every listener callback
 * is recorded as a string in events, and each test waits until a done or failed entry appears.
 * pendingDownloads must be empty at the end of every case, so the same pack can be asked for
 * again.
 */
package downloadmanager

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerDataRepository
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.PrefsHelper
import stickerbook.StickerBook
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerPackDownloaderTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()
    private lateinit var downloader: StickerPackDownloader

    @Before fun setUp() {
        StubServer.start()
        val app = context
        // startKoin fails while Koin is already running, so any Koin left by an earlier test is
        // stopped first; the module gives StickerBook and PrefsHelper singletons built on the test
        // application.
        stopKoin()
        startKoin { modules(module { single { StickerBook(app) }; single { PrefsHelper(app) } }) }
        // StickerBook.stickerPacks is static, so packs saved by other tests are cleared.
        StickerBook.stickerPacks.clear()
        downloader = StickerPackDownloader(app)
        downloader.listeners.add(object : StickerPackDownloader.DownloadingListener {
            override fun onProgress(identifier: String, progress: Long) { events.add("$identifier $progress") }
            override fun onDownloadComplete(identifier: String) { events.add("done $identifier") }
            override fun onDownloadingFailed(identifier: String) { events.add("failed $identifier") }
        })
    }

    @After fun tearDown() = stopKoin()

    private fun awaitEnd() {
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for any done or failed event; progress events alone do not end the
        // wait.
        while (events.none { it.startsWith("done") || it.startsWith("failed") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun downloadsUnzipsAndSavesTheServerPackWithItsEmojis() {
        // The pack entry comes from the same catalogue JSON the app parses, so its zip URL points
        // at the stub server.
        val catalogue = Gson().fromJson(URL(StubServer.baseUrl + "/sticker_catalogue.json").readText(), ServerDataRepository::class.java)
        val pack = catalogue.packs_list[0].stickers_packs_list[0]
        downloader.downloadPack(pack)
        awaitEnd()
        assertEquals("done love_hearts", events.last())
        // Progress is a percentage that must reach 100, and the done event must come last.
        assertTrue(events.contains("love_hearts 100"))
        val saved = StickerBook.stickerPacks.single { it.identifier == "love_hearts" }
        // Sticker file names are kept without their extension, in order 1, 2, 3.
        assertEquals(listOf("1", "2", "3"), saved.stickers.map { it.imageFileName })
        assertEquals(listOf("❤️"), saved.stickers[0].emojis)
        assertTrue(saved.trayImageUri.toString().endsWith("TinnyIcon.webp"))
        assertTrue(downloader.pendingDownloads.isEmpty())
    }

    @Test fun aMissingZipTellsTheListenersAndAllowsARetry() {
        // The stub does not serve this zip path, so the only event expected is the failure, with
        // no progress.
        val pack = StickerPacks(false, "gone", "Gone", StubServer.baseUrl + "/catalogue/packs/gone.zip", "x")
        downloader.downloadPack(pack)
        awaitEnd()
        assertEquals(listOf("failed gone"), events)
        assertTrue(downloader.pendingDownloads.isEmpty())
    }

    @Test fun aPackThatCannotBeReadOrSavedTellsTheListenersAndAllowsARetry() {
        // Builds in memory a zip whose only entry is an emoji.json holding an empty object, and
        // serves it as application/zip.
        val zip = ByteArrayOutputStream().also { ZipOutputStream(it).use { z -> z.putNextEntry(ZipEntry("emoji.json")); z.write("{}".toByteArray()) } }
        StubServer.route("/test/no_stickers.zip") { StubServer.send(it, 200, zip.toByteArray(), "application/zip") }
        // No premium flag from the server, then a zip without stickers.
        for (pack in listOf(StickerPacks(null, "love_hearts", "Love", StubServer.baseUrl + "/catalogue/packs/love_hearts.zip", "x"),
                StickerPacks(false, "empty", "Empty", StubServer.baseUrl + "/test/no_stickers.zip", "x"))) {
            events.clear()
            downloader.downloadPack(pack)
            awaitEnd()
            // Progress lines start with the pack id and a space and are filtered out; what remains
            // must be exactly the one failure.
            assertEquals(listOf("failed ${pack.sticker_pack_id}"), events.filter { !it.startsWith(pack.sticker_pack_id + " ") })
            assertTrue(downloader.pendingDownloads.isEmpty())
        }
    }
}
