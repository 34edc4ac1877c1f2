/*
 * Exercises the file side of StickerPackViewModel: taking a sticker out of a saved pack, deleting
 * a pack, and two ffmpeg jobs that flip an image and overlay one webp on another. The pack helper
 * writes real sticker files under filesDir, makes the pack the only one in StickerBook and saves
 * that list through StickerPackStoreUtil, so each call replaces the pack an earlier call saved.
 * The ffmpeg test reads webp files from src/main/assets, so it needs the module root as its
 * working directory.
 */
package app.viewmodels

import android.app.Application
import android.net.Uri
import android.os.Looper
import app.config.DataRepository
import java.io.File
import minovan.wastickerapps.newstickers.data.models.StickerPack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerPackViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = StickerPackViewModel(DataRepository(app), app)

    /**
     * Each sticker file holds its own index as text; tray.png is named in the pack but never
     * written.
     */
    private fun pack(id: String, count: Int): StickerPack {
        val dir = File(app.filesDir, id).apply { mkdirs() }
        return StickerPack(id, id, "Me", Uri.fromFile(File(dir, "tray.png")), false).apply {
            for (i in 0 until count) addSticker(Uri.fromFile(File(dir, "$i.webp").apply { writeText("$i") }))
        }.also { StickerBook.stickerPacks = arrayListOf(it); StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, app, null) }
    }

    @Test fun removingAStickerKeepsAtLeastThreeWithTheTransparentPlaceholder() {
        val four = pack("four", 4)
        // Called with a sticker already in the pack, addStickerToPack takes it out: four stickers
        // minus index 1 leave 0, 2 and 3, and 1.webp is deleted.
        viewModel.addStickerToPack("four", four.stickers[1])
        assertEquals(listOf("0", "2", "3"), viewModel.addedStickerPack.value!!.stickers.map { it.imageFileName })
        assertFalse(File(app.filesDir, "four/1.webp").exists())

        val three = pack("three", 3)
        // Taking one of three stickers out would leave two, so a transparent.webp placeholder is
        // written to filesDir and appended as the third, keeping the count at three.
        viewModel.addStickerToPack("three", three.stickers[0])
        val stickers = viewModel.addedStickerPack.value!!.stickers
        assertEquals(3, stickers.size)
        assertEquals(File(app.filesDir, "transparent.webp").path, stickers[2].uri.path)
        assertTrue(File(app.filesDir, "transparent.webp").length() > 0)
        // Only one pack is saved because pack("three") replaced the saved list that held "four".
        assertEquals(1, StickerPackStoreUtil.loadStickerPacks(app).size)
    }

    @Test fun deletingAPackRemovesItsFolderAndSavedEntry() {
        pack("gone", 3)
        // Deleting must remove the pack's folder and its saved entry and set stickerAddedFlag to
        // true.
        viewModel.deleteStickerPack("gone")
        assertFalse(File(app.filesDir, "gone").exists())
        assertTrue(StickerPackStoreUtil.loadStickerPacks(app).isEmpty())
        assertEquals(true, viewModel.stickerAddedFlag.value)
    }

    @Test fun ffmpegJobsWriteTheirOutputAndSetTheirFlags() {
        val input = File(app.filesDir, "in.webp").apply { writeBytes(File("src/main/assets/minions/3.webp").readBytes()) }
        val flipped = File(app.filesDir, "flipped.png")
        val overlaid = File(app.filesDir, "overlaid.webp")
        viewModel.flipImageHorizontally(input.path, flipped.path)
        viewModel.createOverlayWebp(File("src/main/assets/minions/2.webp").path, input.path, null, overlaid.path)
        val end = System.currentTimeMillis() + 20_000
        // Both jobs report through LiveData that is set later, so the loop idles the main looper
        // for up to 20 s until both flags are set.
        while ((viewModel.imageFlipped.value == null || viewModel.saveFlag.value == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, viewModel.imageFlipped.value)
        assertEquals(true, viewModel.saveFlag.value)
        assertTrue(flipped.length() > 0 && overlaid.length() > 0)
    }
}
