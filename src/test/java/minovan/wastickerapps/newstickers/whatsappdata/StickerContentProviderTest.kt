/*
 * Tests the ContentProvider that serves sticker packs to WhatsApp, with the provider built
 * directly by Robolectric. setUp writes pack p1 to filesDir (a tray file and three stickers, the
 * first with two emojis) and saves it with an animated pack p2. It then empties StickerBook,
 * restarts Koin with only a DataRepository, and creates the provider under the authority. The
 * tests read the metadata, stickers, stickers_asset and share_pack uris through the app's
 * ContentResolver. One test adds pack p3 only to StickerBook.stickerPacks and still finds it
 * served.
 */
package minovan.wastickerapps.newstickers.whatsappdata

import android.app.Application
import android.content.pm.ProviderInfo
import android.net.Uri
import app.config.DataRepository
import java.io.File
import java.io.FileNotFoundException
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerContentProviderTest {
    /**
     * Must match the authority the provider is created with, since every test uri is built from
     * it.
     */
    private val authority = "minovan.wastickerapps.newstickers.stickercontentprovider"
    private val app = RuntimeEnvironment.getApplication()
    private val resolver get() = app.contentResolver

    @Before fun setUp() {
        val dir = File(app.filesDir, "p1").apply { mkdirs() }
        // The tray file holds "tray", and each sticker file i holds "sticker i", so the file reads
        // below can tell them apart.
        val pack = StickerPack("p1", "One", "Me", Uri.fromFile(File(dir, "TinnyIcon.webp").apply { writeText("tray") }), false)
        for (i in 0..2) pack.addSticker(Uri.fromFile(File(dir, "$i.webp").apply { writeText("sticker $i") }))
        // The first sticker's emojis come back from the stickers query as one text, "😀,🎉".
        pack.stickers[0].emojis = listOf("😀", "🎉")
        // p2 has no tray uri and is animated, so the metadata query reports 1 in
        // animated_sticker_pack.
        StickerPackStoreUtil.saveStickerPacks(listOf(pack, StickerPack("p2", "Two", "Me", null as Uri?, true)), app, null)
        // The in-memory list is emptied after saving, so the two packs the first test counts come
        // from what was saved.
        StickerBook.stickerPacks = ArrayList()
        // Koin is stopped before it starts, so a context from an earlier test cannot clash with
        // this one.
        stopKoin()
        startKoin { modules(module { single { DataRepository(app) } }) }
        // The ProviderInfo gives the provider its authority, which makes the content uris below
        // reach it.
        Robolectric.buildContentProvider(StickerContentProvider::class.java)
            .create(ProviderInfo().apply { this.authority = this@StickerContentProviderTest.authority })
    }

    @After fun tearDown() = stopKoin()

    private fun uri(path: String) = Uri.parse("content://$authority/$path")

    @Test fun servesPacksStickersAndFilesToWhatsApp() {
        // metadata lists both packs. The last row is p2, "Two", animated.
        resolver.query(uri("metadata"), null, null, null, null)!!.use { c ->
            assertEquals(2, c.count)
            c.moveToLast()
            assertEquals("Two", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")))
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("animated_sticker_pack")))
        }
        resolver.query(uri("metadata/p1"), null, null, null, null)!!.use { c ->
            assertEquals(1, c.count)
            c.moveToFirst()
            // The icon column holds the name "trayimage", not the file name.
            // stickers_asset/p1/trayimage serves the tray file.
            assertEquals("trayimage", c.getString(c.getColumnIndexOrThrow("sticker_pack_icon")))
        }
        // An unknown pack id gives an empty cursor, not null.
        assertEquals(0, resolver.query(uri("metadata/nope"), null, null, null, null)!!.count)
        resolver.query(uri("stickers/p1"), null, null, null, null)!!.use { c ->
            assertEquals(3, c.count)
            c.moveToFirst()
            // Column 0 is the sticker's file name without ".webp", and column 1 its joined emojis.
            assertArrayEquals(arrayOf("0", "😀,🎉"), arrayOf(c.getString(0), c.getString(1)))
        }
        resolver.openInputStream(uri("stickers_asset/p1/2"))!!.use { assertEquals("sticker 2", it.reader().readText()) }
        resolver.openInputStream(uri("stickers_asset/p1/trayimage"))!!.use { assertEquals("tray", it.reader().readText()) }
    }

    /**
     * The adds and removes give this trace: add 0, 1 and 2; remove 0 leaves 1, 2; add 3 gives 1,
     * 2, 3; add "9" gives 1, 2, 3, 9; remove 1 leaves 2, 3, 9. The stickers query must return
     * exactly these ids.
     */
    @Test fun aPackEditedInCodeServesEachStickerUnderItsOwnId() {
        val dir = File(app.filesDir, "p3").apply { mkdirs() }
        val files = (0..4).map { Uri.fromFile(File(dir, "$it.webp").apply { writeText("sticker $it") }) }
        val pack = StickerPack("p3", "Three", "Me", true)
        files.take(3).forEach { pack.addSticker(it) }
        pack.removeSticker(files[0])
        pack.addSticker(files[3])
        // A sticker without a uri, as a Parcel gives it back.
        pack.addSticker(Sticker("9", null, listOf()))
        // Removing by uri still works after a sticker with a null uri has been added.
        pack.removeSticker(files[1])
        // p3 is only in the in-memory list, never saved, yet metadata and stickers find it.
        StickerBook.stickerPacks.add(pack)
        resolver.query(uri("metadata/p3"), null, null, null, null)!!.use { c ->
            c.moveToFirst()
            assertEquals("Three", c.getString(c.getColumnIndexOrThrow("sticker_pack_name")))
        }
        resolver.query(uri("stickers/p3"), null, null, null, null)!!.use { c ->
            assertEquals(listOf("2", "3", "9"), (0 until c.count).map { c.moveToPosition(it); c.getString(0) })
        }
        resolver.openInputStream(uri("stickers_asset/p3/3"))!!.use { assertEquals("sticker 3", it.reader().readText()) }
    }

    /**
     * p1 has stickers 0 to 2 only, so asking for 7 must throw FileNotFoundException.
     */
    @Test(expected = FileNotFoundException::class)
    fun anUnknownStickerIsReportedAsAMissingFile() {
        resolver.openAssetFileDescriptor(uri("stickers_asset/p1/7"), "r")
    }

    @Test fun sharesTheZipOfTheNamedPack() {
        // The zip is written inside the pack's own folder, p1/p1.zip.
        File(app.filesDir, "p1/p1.zip").writeText("zip")
        resolver.query(uri("share_pack?name=p1"), null, null, null, null)!!.use { c ->
            c.moveToFirst()
            // Column 0 is the file name and column 1 its size: "zip" is 3 bytes.
            assertEquals("p1.zip", c.getString(0))
            assertEquals(3L, c.getLong(1))
        }
        // Opening the same share uri streams the zip's contents.
        resolver.openInputStream(uri("share_pack?name=p1"))!!.use { assertEquals("zip", it.reader().readText()) }
    }
}
