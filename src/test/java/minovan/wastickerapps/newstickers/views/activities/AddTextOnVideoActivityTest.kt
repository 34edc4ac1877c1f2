/*
 * Tests the text-on-video and trim screens against GifTestSupport, which serves a stub GIF and is
 * stopped after each test. openGreenGif builds AddTextOnVideoActivity for the green GIF with pack
 * "pack" and slot 2, then waits until a first frame can be cropped. The GIF tests crop through the
 * CropImageView frame, trim through the trimmer controller, type a text and save, then look inside
 * the animated WebP written. The video test makes its own clip with the ffmpeg command-line tool
 * and goes from CreateStickersActivity to TrimVideoActivity. Background steps are awaited with
 * waitFor on a condition the screen exposes.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.isseiaoki.simplecropview.CropImageView
import gif.GifTestSupport
import gif.GifTestSupport.waitFor
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.fragment.CropVideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddTextOnVideoActivityTest {
    /**
     * Stops the stub server that start() brought up.
     */
    @After fun stop() = GifTestSupport.stop()

    /** The text-on-video screen for the stub server's green GIF, its first frame decoded. */
    private fun openGreenGif(): AddTextOnVideoActivity {
        val url = GifTestSupport.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), AddTextOnVideoActivity::class.java)
            .putExtra("cropImageIntext", "$url/gif/green.gif").putExtra("cropImageid", "pack").putExtra("cropImagePos", 2)
        val a = Robolectric.buildActivity(AddTextOnVideoActivity::class.java, intent).setup().get()
        // The first decoded frame appears as the bitmap to crop; cropping needs it.
        waitFor { a.getBitmapToCrop() != null }
        return a
    }

    @Test fun aFailedFrameCropTakesTheLoadingOverlayDown() {
        val a = openGreenGif()
        // Opens crop mode; idle() lets the crop view appear before it is looked up.
        a.findViewById<View>(R.id.tv_crop_gif).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No frame shown (as before the GIF's first frame is decoded): the crop fails.
        a.findViewById<CropImageView>(R.id.iv_crop_image).setImageBitmap(null)
        a.findViewById<View>(R.id.tv_crop).performClick()
        // Exactly one CropVideoFragment must exist; single() throws otherwise.
        val crop = a.supportFragmentManager.fragments.filterIsInstance<CropVideoFragment>().single()
        // The test passes only if the loading overlay is hidden after the failed crop.
        waitFor { crop.loading.visibility == View.GONE }
    }

    @Test fun gifIsDownloadedCroppedTrimmedTextedAndSavedAsAnimatedWebp() {
        val a = openGreenGif()
        // The green GIF lasts 800 ms.
        assertEquals(800L, a.gifDuration)
        // Crop to the left half: FFmpeg cuts it and scales it to 512 high.
        a.findViewById<View>(R.id.tv_crop_gif).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val cropView = a.findViewById<CropImageView>(R.id.iv_crop_image)
        // The frame is set directly rather than dragged.
        cropView.frame.set(0f, 0f, 24f, 48f)
        a.findViewById<View>(R.id.tv_crop).performClick()
        // Cropping replaces gifPath with a file ending in -output.gif and decodes a new frame;
        // both must hold before trimming.
        waitFor { a.gifPath!!.endsWith("-output.gif") && a.getBitmapToCrop() != null }
        // In this scale argument the -1 lets the width follow the aspect ratio while the height is
        // 512.
        assertEquals("-1:512", a.scaleType)
        // Keep the second half, with a text over it.
        a.trimmer.controller.updateRange(0.5f, 1f)
        // The range is a fraction of the duration: 0.5 of 800 ms gives a start of 400 ms.
        assertEquals(400L, a.trimStart)
        a.findViewById<EditText>(R.id.et_text).setText("HI")
        // Typing updates the overlay TextView at once.
        assertEquals("HI", a.findViewById<TextView>(R.id.tv_overlay).text.toString())
        GifTestSupport.shot(a, "gif-text-on-video")
        a.findViewById<View>(R.id.tv_save).performClick()
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The result carries the path of the written file, which sits in a folder named after the
        // pack id.
        val webp = File(shadowOf(a).resultIntent.getStringExtra("cropImageIntext")!!)
        assertEquals("pack", webp.parentFile!!.name)
        // ISO-8859-1 maps each byte to one char, so the RIFF, WEBP, ANIM and ANMF chunk tags can
        // be searched as text.
        val bytes = webp.readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(bytes.startsWith("RIFF") && bytes.contains("WEBP") && bytes.contains("ANIM"))
        // Two ANMF frame chunks are expected for the 400 ms kept.
        assertEquals(2, Regex("ANMF").findAll(bytes).count())
    }

    @Test fun pickedVideoReachesTheTrimScreenWithItsFramesAndSavesIntoTheSlot() {
        GifTestSupport.start()
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "clip.mp4")
        // Generates a 2-second 96x64 test pattern at 10 frames per second with an ffmpeg binary on
        // the path; waitFor blocks until that process exits.
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=d=2:s=96x64:r=10", "-pix_fmt", "yuv420p", video.path).start().waitFor()
        val editor = Robolectric.buildActivity(CreateStickersActivity::class.java,
            Intent(app, CreateStickersActivity::class.java).putExtra("intent_create_own_sticker_pack_id", "pack")).setup()
        editor.get().selectedPosition = 4
        // Picking a video for slot 4 as Animated starts the next screen for a result; its intent
        // is then used to build TrimVideoActivity.
        editor.get().createStickerIntent(video.path, "Animated")
        val picked = shadowOf(editor.get()).nextStartedActivityForResult.intent
        // The editor goes, so its observer of the process-wide edit flag goes with it.
        editor.close()
        val a = Robolectric.buildActivity(TrimVideoActivity::class.java, picked).setup().get()
        // The trim strip fills with thumbnails of the clip in the background.
        waitFor { a.trimmer.strip.adapter!!.itemCount > 0 }
        // 2000 ms matches d=2 in the generated clip.
        assertEquals(2000L, a.gifDuration)
        GifTestSupport.shot(a, "video-trim")
        a.findViewById<View>(R.id.tv_save).performClick()
        waitFor { a.isFinishing }
        val webp = File(shadowOf(a).resultIntent.getStringExtra("cropImageIntext")!!)
        assertTrue(webp.readBytes().toString(Charsets.ISO_8859_1).contains("ANIM"))
    }
}
