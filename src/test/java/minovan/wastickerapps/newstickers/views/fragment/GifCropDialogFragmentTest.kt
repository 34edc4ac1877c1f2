/*
 * Tests how the GIF search screen passes a picked GIF on, and tests the frame picker dialog, using
 * a local server started by GifTestSupport. picker() builds a SearchActivity whose extras mark the
 * media type, the animated flag and target slot 3. Animated picks go to the video text editor for
 * a result. Icon picks go to the crop screen, and for a still icon this goes through
 * GifCropDialogFragment, where one frame of the GIF is chosen and saved. Colour checks sample one
 * pixel to confirm which frame was shown and saved.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.SeekBar
import com.ixdarex.android.demo.search.activity.SearchActivity
import gif.GifTestSupport
import gif.GifTestSupport.waitFor
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.activities.AddTextOnVideoActivity
import minovan.wastickerapps.newstickers.views.activities.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GifCropDialogFragmentTest {
    @After fun stop() = GifTestSupport.stop()

    private lateinit var url: String

    /**
     * GifTestSupport.start returns the base URL that the GIF paths below are built on; stop()
     * shuts it down after each test.
     */
    @Before fun start() {
        url = GifTestSupport.start()
    }

    /**
     * Rough colour test: strong red and green with little blue. For example, (255, 255, 0) passes
     * and (255, 0, 0) fails.
     */
    private fun yellow(px: Int) = Color.red(px) > 200 && Color.green(px) > 200 && Color.blue(px) < 60

    private fun picker(animated: Boolean, type: String): SearchActivity {
        // Every picker targets slot 3 of a pack with the id pack. The tests read cropImagePos back
        // to check that the slot is passed on.
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("cropImageid", "pack")
            .putExtra("intent_image_type", type).putExtra("isAnimated", animated).putExtra("cropImagePos", 3)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    @Test fun pickedGifGoesToTheEditorOfItsTypeAndItsResultClosesThePicker() {
        val animated = picker(true, "Animated")
        animated.showEditingDialog("$url/gif/red.gif")
        val editor = shadowOf(animated).nextStartedActivityForResult
        assertEquals(AddTextOnVideoActivity::class.java.name, editor.intent.component!!.className)
        // Animated picks open the text-on-video editor for a result with request code 998, passing
        // the GIF URL and the slot.
        assertEquals(998, editor.requestCode)
        assertEquals("$url/gif/red.gif", editor.intent.getStringExtra("cropImageIntext"))
        assertEquals(3, editor.intent.getIntExtra("cropImagePos", 0))
        val icon = picker(true, "Icon")
        icon.showEditingDialog("$url/gif/red.gif")
        // The same GIF picked in the icon picker goes to the crop screen instead of the editor.
        assertEquals(CropImageActivity::class.java.name, shadowOf(icon).nextStartedActivity.component!!.className)
        // Delivering the editor's OK result must finish the picker with RESULT_OK.
        shadowOf(animated).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("cropImageIntext", "x.webp"))
        assertTrue(animated.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(animated).resultCode)
    }

    @Test fun framePickerScrubsFramesSavesTheChosenOneAndCancels() {
        val host = picker(false, "Icon")
        // A non-animated icon pick shows the frame picker dialog under the tag Name instead of
        // starting another screen right away.
        host.showEditingDialog("$url/gif/red.gif")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("Name") as GifCropDialogFragment
        // Frames are decoded off the main thread, so the test waits until the dialog holds all
        // four.
        waitFor { dialog.frames.size == 4 }
        val root = dialog.requireView()
        val seekBar = root.findViewById<SeekBar>(R.id.seekbar)
        // The seek bar range is the frame count minus one, 4 - 1 = 3, so each position maps to one
        // frame index.
        assertEquals(3, seekBar.max)
        // Setting progress to 2 must show the third frame, which is expected to be yellow at pixel
        // (24, 24).
        seekBar.progress = 2
        val shown = (root.findViewById<ImageView>(R.id.image_setImage).drawable as BitmapDrawable).bitmap
        assertTrue(yellow(shown.getPixel(24, 24)))
        GifTestSupport.shot(dialog.dialog!!.window!!.decorView, "gif-frame-picker")
        root.findViewById<android.view.View>(R.id.tv_select).performClick()
        // Saving happens in the background, so the test waits for the crop screen intent to
        // appear.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val crop = shadowOf(host).nextStartedActivity
        assertEquals(CropImageActivity::class.java.name, crop.component!!.className)
        // The crop screen gets a file path. Decoding that file proves the saved frame is the
        // chosen one, not the first.
        val saved = java.io.File(crop.getStringExtra("cropImageIntext")!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertTrue(yellow(saved.getPixel(24, 24)))
        root.findViewById<android.view.View>(R.id.cancle_btn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Cancel must remove the dialog fragment from the host's fragment manager.
        assertNull(host.supportFragmentManager.findFragmentByTag("Name"))
    }

    @Test fun anImmutableBitmapResizedToItsOwnSizeStaysUsable() {
        // copy(..., false) gives an immutable 4x4 bitmap. Resizing to the same size must still
        // return a bitmap that is not recycled.
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false)
        assertFalse(GifCropDialogFragment().getResizedBitmap(frame, 4, 4).isRecycled)
    }
}
