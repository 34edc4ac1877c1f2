/*
 * Follows the pack editor's GIF path: the gallery's GIF button starts the GIF grid, and a tap on
 * its first item leads to the text screen for animated packs, or to a frame picker and then the
 * crop screen for static ones. GifTestSupport is started before each grid opens and stopped after
 * the controllers close. Results that arrive later, such as the loaded grid items or the decoded
 * frames, are awaited with waitFor before the test acts on them.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.gif.GifDrawable
import gif.GifTestSupport
import gif.GifTestSupport.waitFor
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.fragment.GifCropDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stickerbook.StickerBook

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GifPlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built here, closed after each test.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After fun stop() {
        opened.forEach { it.close() }
        GifTestSupport.stop()
    }

    /** The pack editor's third slot opens the gallery, whose GIF button opens the GIF grid with trending GIFs. */
    private fun gridFromTheEditorsGifButton(animated: Boolean): GifPlayerActivity {
        GifTestSupport.start()
        // With the media permissions granted, pickImageFromGallery shows the gallery fragment once
        // the looper drains, and the lookup below relies on that.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The animated flag goes into both the pack and the editor's intent, and it decides where
        // a grid tap leads.
        StickerBook.stickerPacks = arrayListOf(StickerPack("p1", "My pack", "Me", null as Uri?, animated))
        val editor = Robolectric.buildActivity(CreateStickersActivity::class.java, Intent(app, CreateStickersActivity::class.java)
            .putExtra("intent_create_own_sticker_pack_id", "p1").putExtra("intent_create_own_sticker_pack_type", animated))
            .also { opened.add(it) }.setup().get()
        // Slot 3 comes back as the cropImagePos extra that both tests check.
        editor.pickImageFromGallery(3)
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = editor.supportFragmentManager.findFragmentByTag("GalleryViewFragment") as DialogFragment
        gallery.requireView().findViewById<View>(R.id.cl_gif).performClick()
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(GifPlayerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(998, started.requestCode)
        // The grid is opened from the started intent, so it carries the editor's pack id and
        // position.
        val a = Robolectric.buildActivity(GifPlayerActivity::class.java, started.intent).also { opened.add(it) }.setup().get()
        // Waiting for 24 items means the trending page has loaded.
        waitFor { a.adapter.itemCount == 24 }
        return a
    }

    private fun tapFirst(a: GifPlayerActivity) {
        val grid = a.findViewById<RecyclerView>(R.id.rv_gifs)
        // Measures and lays out the grid at 480 by 800 by hand, so that child 0 exists to be
        // clicked.
        grid.measure(0, 0)
        grid.layout(0, 0, 480, 800)
        grid.getChildAt(0).performClick()
    }

    @Test fun editorsGifButtonOpensTheGridWhoseSearchAndTapReachTheEditorAndItsResultClosesIt() {
        val a = gridFromTheEditorsGifButton(true)
        // The screenshot waits until the first cell's image is a GifDrawable.
        waitFor { a.findViewById<RecyclerView>(R.id.rv_gifs).getChildAt(0)?.findViewById<ImageView>(R.id.gifs_list_image)?.drawable is GifDrawable }
        GifTestSupport.shot(a, "gif-grid")
        val search = a.findViewById<EditText>(R.id.et_search)
        search.setText("sad")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search for sad leaves 6 items, and the first of them points at blue.gif.
        waitFor { a.adapter.itemCount == 6 }
        tapFirst(a)
        val editor = shadowOf(a).nextStartedActivityForResult
        assertEquals(AddTextOnVideoActivity::class.java.name, editor.intent.component!!.className)
        assertTrue(editor.intent.getStringExtra("cropImageIntext")!!.endsWith("/gif/blue.gif"))
        assertEquals(3, editor.intent.getIntExtra("cropImagePos", 0))
        assertEquals("p1", editor.intent.getStringExtra("cropImageid"))
        // A RESULT_OK from the text screen closes the grid with RESULT_OK as well.
        shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("cropImageIntext", "x.webp"))
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test fun staticPacksTapOpensTheFramePickerWhoseSelectGoesToTheCropScreen() {
        val a = gridFromTheEditorsGifButton(false)
        tapFirst(a)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = a.supportFragmentManager.findFragmentByTag("GifCropDialogFragment") as GifCropDialogFragment
        // Select is tapped only after the picker has frames.
        waitFor { picker.frames.isNotEmpty() }
        picker.requireView().findViewById<View>(R.id.tv_select).performClick()
        // peek leaves the intent in the queue, so the next line can take it.
        waitFor { shadowOf(a).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, crop.component!!.className)
        assertTrue(crop.getStringExtra("cropImageIntext")!!.endsWith("gifImage.png"))
        assertEquals(3, crop.getIntExtra("cropImagePos", 0))
        assertEquals("Image", crop.getStringExtra("intent_image_type"))
        // With a default of true this fails when the extra is missing, so the extra must be
        // present and false.
        assertFalse(crop.getBooleanExtra("isAnimated", true))
    }
}
