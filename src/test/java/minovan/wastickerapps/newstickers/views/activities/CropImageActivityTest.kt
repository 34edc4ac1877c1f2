/*
 * Tests the crop screen CropImageActivity from image to cut-out. open initializes the app core and
 * Koin, builds the activity for slot 5 of pack p1 and draws its crop view until it is ready. photo
 * writes a known 200x200 PNG, drag sends touch points given in image coordinates, and cutOut waits
 * for the add-text screen to be started and returns the bitmap placed in BitmapHolder. The tests
 * cover the hand, circle and rectangle selectors, the auto cut, skip, a GIF from the stub server,
 * saving a video frame, refused input and the screen shown after a sticker is saved.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ui.BitmapHolder
import appcore.CoreApp
import di.AppModules
import gif.GifTestSupport.waitFor
import java.io.File
import java.nio.file.Files
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.models.StickerPack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import stubserver.GifRoutes
import stickerbook.StickerBook
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stops Koin so the next open() can start it again.
     */
    @After fun stop() = stopKoin()

    /** Opens the crop screen as the pack editor does, for slot 5 of pack p1. */
    private fun open(path: String, type: String = "Image"): CropImageActivity {
        // The banner sizes itself from the activity's display, which only an activity context has.
        System.setProperty("robolectric.createActivityContexts", "true")
        CoreApp.initializeApp(app)
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        val intent = Intent(app, CropImageActivity::class.java).putExtra("cropImageIntext", path)
            .putExtra("cropImagePos", 5).putExtra("cropImageid", "p1").putExtra("intent_image_type", type).putExtra("isAnimated", false)
        val activity = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup().get()
        // Robolectric draws nothing by itself; drawing lets the view load its tiles and get ready.
        val view = activity.crophandView!!
        // Each poll draws into a fresh offscreen bitmap of the view's size, then checks isReady.
        waitFor { view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))); view.isReady }
        return activity
    }

    /** A white 200x200 photo with a red square from (50,50) to (150,150). */
    private fun photo(): String {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(bitmap).drawRect(50f, 50f, 150f, 150f, Paint().apply { color = Color.RED })
        val file = File(app.cacheDir, "photo.png")
        // PNG is lossless, so pixel checks can compare with Color.RED and Color.WHITE exactly.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** Waits for the cut-out to go on to the add-text screen for slot 5 and gives what it received. */
    private fun cutOut(activity: CropImageActivity): Pair<ShadowActivity.IntentForResult, Bitmap> {
        var started: ShadowActivity.IntentForResult? = null
        // Polls until an activity has been started for a result and keeps the one found.
        waitFor { started = shadowOf(activity).nextStartedActivityForResult; started != null }
        assertEquals(AddTextOnStaticStickerActivity::class.java.name, started!!.intent.component!!.className)
        assertEquals(99, started!!.requestCode)
        // The slot goes on as a String, though open() passed 5 as an Int.
        assertEquals("5", started!!.intent.getStringExtra("cropImagePos"))
        // The cut-out travels through BitmapHolder, not the intent.
        return started!! to BitmapHolder.getInstance().bitmap!!
    }

    /** Drags on the crop view through these image points. */
    private fun drag(activity: CropImageActivity, vararg points: Pair<Float, Float>) {
        val view = activity.crophandView!!
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val p = view.sourceToViewCoord(x, y)!!
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p.x, p.y, 0))
        }
        val end = view.sourceToViewCoord(points.last().first, points.last().second)!!
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, end.x, end.y, 0))
    }

    /**
     * Alpha of one pixel; 0 means the pixel lies outside the selection.
     */
    private fun alpha(bitmap: Bitmap, x: Int, y: Int) = Color.alpha(bitmap.getPixel(x, y))

    @Test fun handCircleAndRectangleEachCutTheSelectionOut() {
        val activity = open(photo())
        Screens.save(activity.window.decorView, "crop")
        // Cut-outs are the selection's bounds with a 10 px margin: image (60,60) is cut-out (10,10).
        activity.findViewById<View>(R.id.ll_hand_crop).performClick()
        // A closed outline through (60,60), (140,60), (120,100), (100,140) and (80,100), back to
        // the start; its bounds run from 60 to 140 on both axes, so cut-out x is image x minus 50.
        drag(activity, 60f to 60f, 100f to 60f, 140f to 60f, 120f to 100f, 100f to 140f, 80f to 100f, 60f to 60f)
        var bitmap = cutOut(activity).second
        // Cut-out (50,30) is image (100,80), inside both the outline, which spans x 70 to 130 at y
        // 80, and the red square.
        assertEquals(Color.RED, bitmap.getPixel(50, 30))
        // Cut-out (15,80) is image (65,110), left of the outline, which spans x 85 to 115 at y
        // 110, so it must be transparent.
        assertEquals(0, alpha(bitmap, 15, 80))

        activity.findViewById<View>(R.id.ll_circular).performClick()
        // The dragged box runs from (60,60) to (140,140), so cut-out (50,50) is image (100,100),
        // its centre, inside the red square.
        drag(activity, 60f to 60f, 100f to 100f, 140f to 140f)
        bitmap = cutOut(activity).second
        assertEquals(Color.RED, bitmap.getPixel(50, 50))
        // Cut-out (14,14) is image (64,64), about 51 px from the centre, farther than the box's 40
        // px half-width, so it must be transparent.
        assertEquals(0, alpha(bitmap, 14, 14))

        activity.findViewById<View>(R.id.ll_rectangle).performClick()
        // Bounds from 20 to 180: cut-out (12,12) is image (22,22), white, and cut-out (90,90) is
        // image (100,100), red.
        drag(activity, 20f to 20f, 100f to 100f, 180f to 180f)
        bitmap = cutOut(activity).second
        assertEquals(Color.WHITE, bitmap.getPixel(12, 12))
        assertEquals(Color.RED, bitmap.getPixel(90, 90))
        // Cut-out (2,2) falls in the 10 px margin before image (20,20) and must be transparent.
        assertEquals(0, alpha(bitmap, 2, 2))
    }

    @Test fun aTapWithNoAreaAndAFileThatIsNoImageAreRefused() {
        val activity = open(photo())
        // The finger barely moves: the hand selection is a single point.
        drag(activity, 100f to 100f, 100.5f to 100f)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The refusal is the some_thiing_wrong toast, and no next screen is started.
        assertEquals(activity.getString(R.string.some_thiing_wrong), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // A .jpg holding text: downscaleAndSaveImage is expected to clear imagePath when it cannot
        // decode the file.
        activity.imagePath = File(app.cacheDir, "notes.jpg").apply { writeText("not an image") }.path
        downscaleAndSaveImage(activity)
        assertNull(activity.imagePath)
    }

    @Test fun aVideoFrameIsSavedClosedAndShownForCropping() {
        val activity = open(photo())
        val frame = File(app.cacheDir, "1_frame.png")
        // Calls the target's ready callback directly with a decoded bitmap and no transition.
        FrameSaveTarget(frame, activity).onResourceReady(BitmapFactory.decodeFile(photo()), null)
        assertEquals(frame.absolutePath, activity.imagePath)
        // Counts this process's open descriptors that link to the frame file; /proc/self/fd exists
        // only on Linux hosts, and a link that cannot be read counts as no match.
        val open = File("/proc/self/fd").listFiles()!!.count {
            runCatching { Files.readSymbolicLink(it.toPath()).toString() == frame.canonicalPath }.getOrDefault(false)
        }
        // Zero means no descriptor to the frame file is left open after the save.
        assertEquals(0, open)
    }

    @Test fun autoCutsTheSubjectOutThroughSegmentation() {
        val activity = open(photo())
        activity.findViewById<View>(R.id.ll_auto).performClick()
        val bitmap = cutOut(activity).second
        // The centre of the auto cut-out must be red and its corner transparent.
        assertEquals(Color.RED, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        assertEquals(0, alpha(bitmap, 3, 3))
        // The auto button must be enabled again once the cut is done.
        assertTrue(activity.findViewById<View>(R.id.ll_auto).isEnabled)
    }

    @Test fun skipSendsTheWholeImageAndTheSavedStickerReturnsToTheEditor() {
        val activity = open(photo())
        activity.findViewById<View>(R.id.btn_skip).performClick()
        val (started, bitmap) = cutOut(activity)
        // Skip keeps the full 200 px width, with no crop and no margin.
        assertEquals(200, bitmap.width)
        assertEquals(Color.WHITE, bitmap.getPixel(2, 2))

        // Builds the result the add-text screen returns after a save and replays it to the crop
        // screen, which must then finish with RESULT_OK.
        val saved = Intent().putExtra("intext_crop_image", "imageSave").putExtra("intext_crop_image_pack_id", "p1")
            .putExtra("intext_crop_image_pack_image_uri", "file:///p1/5.webp")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, saved)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test fun aGifFromTheGifSearchIsCroppedFromItsFirstFrame() {
        // Starts the stub server and registers its GIF routes before the GIF's URL is opened.
        val url = StubServer.start()
        GifRoutes.register()
        val activity = open("$url/gif/green.gif", "Icon")
        // A remote GIF is cropped through a local PNG of its first frame, named with the _frame
        // suffix.
        assertTrue(activity.imagePath!!.endsWith("_frame.png"))
        activity.findViewById<View>(R.id.btn_skip).performClick()
        val frame = cutOut(activity).second
        // The centre pixel of the frame must have red near 0 and green above 100.
        assertEquals(0f, Color.valueOf(frame.getPixel(frame.width / 2, frame.height / 2)).red(), 0.1f)
        assertTrue(Color.green(frame.getPixel(frame.width / 2, frame.height / 2)) > 100)
    }

    @Test fun theNewStickerScreenOffersWhatsAppAndGoesBackToTheEditor() {
        val crop = open(photo())
        // id and uri are set before onAdClosed(true), which then starts the next screen for a
        // result.
        crop.id = "p1"
        crop.uri = Uri.fromFile(File(photo())).toString()
        crop.onAdClosed(true)
        val next = shadowOf(crop).nextStartedActivityForResult
        assertEquals(220, next.requestCode)
        // p1 gets three stickers, the count at which the editor test shows the send button.
        StickerBook.stickerPacks = arrayListOf(StickerPack("p1", "My pack", "Me", null as Uri?, false).apply {
            for (i in 1..3) addSticker("$i", Uri.parse("file:///p1/$i.webp"))
        })
        val screen = Robolectric.buildActivity(NewCreateAddStickerActivity::class.java, next.intent).setup().get()
        waitFor { screen.findViewById<android.widget.ImageView>(R.id.iv_new_sticker).drawable != null }
        Screens.save(screen.window.decorView, "new-sticker")
        screen.findViewById<View>(R.id.btn_add_to_whatsapp).performClick()
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", shadowOf(screen).nextStartedActivity.action)
        // Add more ends the new-sticker screen with RESULT_OK; replaying that to the crop screen
        // must make it finish too.
        screen.findViewById<View>(R.id.btn_add_more).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(crop).receiveResult(next.intent, Activity.RESULT_OK, null)
        assertTrue(crop.isFinishing)
    }
}
