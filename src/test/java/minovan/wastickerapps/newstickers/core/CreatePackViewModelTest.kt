/*
 * Calls CreatePackViewModel.createOverlayWebp twice with the same id against a real
 * DataRepository. The first call, given an activity and the animated flag, is checked through
 * createdPack and the stored pack. The second call, given only id, name and author, is checked
 * through the stored name and packCreated.
 */
package minovan.wastickerapps.newstickers.core

import android.app.Activity
import android.app.Application
import app.config.DataRepository
import app.viewmodels.CreatePackViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stickerbook.StickerBook

/** Creating a pack stores it with three placeholder stickers and hands its id on; the edit dialog renames it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePackViewModelTest {
    @Test fun createsThenRenamesAPack() {
        // StickerBook.stickerPacks is a static list that survives between tests in one JVM. It is
        // emptied first so that no leftover pack can match the id.
        StickerBook.stickerPacks.clear()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = CreatePackViewModel(DataRepository(RuntimeEnvironment.getApplication()))
        viewModel.createOverlayWebp("437", "MySticker", "Sticker Studio", activity, isAnimatedCategorySelected = true)
        // createdPack carries id, name and the animated flag, all as strings, so the flag appears
        // as the text true in the third slot.
        assertEquals(arrayListOf("437", "MySticker", "true"), viewModel.createdPack.value)
        val pack = viewModel.repository.getStickerPack("437")
        assertEquals(3, pack.stickers.size)
        assertTrue(pack.isAnimatedStickerPack)

        // The three-argument call on an existing id is expected to rename the stored pack rather
        // than add a new one.
        viewModel.createOverlayWebp("437", "Holiday", "Me")
        assertEquals("Holiday", viewModel.repository.getStickerPack("437").name)
        assertEquals(true, viewModel.packCreated.value)
    }
}
