/*
 * Checks both outcomes of save on the add-text screen in a single test: with a blank 100x100
 * bitmap and nothing added it shows a toast and stays open; after a view is added with
 * MediaFlags.loadingImages set, save opens the pack-name dialog, and confirming a name renames
 * pack p1, clears the flag, writes p1/4.webp and finishes the activity.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.BitmapHolder
import app.ui.MediaFlags
import di.AppModules
import java.io.File
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stickerbook.StickerBook

/** Save on the add-text screen: a blank sticker is refused; a new pack's first sticker asks for the pack's name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddTextCreateActionTest {
    /**
     * Resets the process-wide loading flag the test sets, and stops Koin so the next test can
     * start it again.
     */
    @After fun stop() { stopKoin(); MediaFlags.loadingImages = false }

    @Test fun blankStickerIsRefusedAndANewPackIsNamedBeforeItsFirstSticker() {
        val app = RuntimeEnvironment.getApplication()
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        // Replaces the global pack list with one pack whose name the dialog is expected to
        // overwrite.
        StickerBook.stickerPacks = arrayListOf(StickerPack("p1", "2024-01-01 10:00", "Me", null as Uri?, false))
        // A blank bitmap with no overlays: saving it counts as adding nothing.
        BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        val intent = Intent(app, AddTextActivity::class.java)
            .putExtra("cropImageid", "p1").putExtra("cropImagePos", "4").putExtra("intent_image_type", "Image")
        val activity = Robolectric.buildActivity(AddTextActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.tv_save).performClick()
        // The toast text is compared exactly, trailing space included.
        assertEquals("Please add something ", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // Set before saving, because the assertion below expects the create-pack step to clear it.
        MediaFlags.loadingImages = true
        // Adding any view to the overlay parent is enough to make the sticker non-blank for save.
        activity.addViewToParent(TextView(activity).apply { text = "Hi" })
        activity.findViewById<View>(R.id.tv_save).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_pack_name).setText("Cats")
        // The create button both renames the pack and completes the pending save, as the four
        // assertions after it check.
        dialog.findViewById<View>(R.id.btn_create_pack).performClick()
        assertEquals("Cats", StickerBook.stickerPacks[0].name)
        assertFalse(MediaFlags.loadingImages)
        assertTrue(File(activity.filesDir, "p1/4.webp").exists())
        assertTrue(activity.isFinishing)
    }
}
