/*
 * Tests the pack editor CreateStickersActivity: its grid of slots, what a tap on an empty or a
 * filled slot starts, removing stickers, the tray icon of a new pack and the button that sends a
 * pack on. open starts Koin, grants media permissions, resets StickerBook to pack p1 with stickers
 * 1, 2 and 7, optionally has CreatePackViewModel make another pack, and builds the activity,
 * keeping its controller in editor. stop closes that controller and stops Koin after each test.
 * read fetches a sticker through the app's content provider URI, so assertions see what readers
 * outside the app get.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.DataRepository
import app.ui.BitmapHolder
import app.viewmodels.CreatePackViewModel
import di.AppModules
import gif.GifTestSupport.waitFor
import java.io.File
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter
import minovan.wastickerapps.newstickers.views.fragment.GalleryViewFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stickerbook.StickerBook

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateStickersActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Controller of the activity open() built; kept so stop() can close it and a test can pause
     * and resume it.
     */
    private var editor: ActivityController<CreateStickersActivity>? = null

    /** The editor goes, so its observer of the process-wide edit flag goes with it. */
    @After fun stop() {
        editor?.close()
        stopKoin()
    }

    /** The editor on pack p1 (stickers 1, 2, 7 and [more]), or on [id], a pack the app's create-pack step makes. */
    private fun open(id: String = "p1", more: StickerPack.() -> Unit = {}): CreateStickersActivity {
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val dir = File(app.filesDir, "p1").apply { mkdirs() }
        StickerBook.stickerPacks = arrayListOf(StickerPack("p1", "My pack", "Me", null as Uri?, false).apply {
            // Each sticker file holds only its number as text, not image data.
            for (i in listOf(1, 2, 7)) addSticker("$i", Uri.fromFile(File(dir, "$i.webp").apply { writeText("$i") }))
            // more runs on the same pack after stickers 1, 2 and 7 are added, so a test can add
            // slots of its own.
            more()
        })
        // Any other id gets its pack from the app's own create-pack step, named Beach Day, with a
        // bare Activity() passed as its activity argument.
        if (id != "p1") CreatePackViewModel(DataRepository(app)).createOverlayWebp(id, "Beach Day", "Me", Activity())
        val intent = Intent(app, CreateStickersActivity::class.java)
            .putExtra("intent_create_own_sticker_pack_id", id)
            .putExtra("intent_create_own_sticker_pack_name", "My pack")
        // also stores the controller before setup, so stop() can close it even if setup throws.
        return Robolectric.buildActivity(CreateStickersActivity::class.java, intent).also { editor = it }.setup().get()
    }

    @Test fun editorShowsThePackSlotsAndSendsAPickedImageToTheCropScreen() {
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_create_stickers)
        shadowOf(Looper.getMainLooper()).idle()
        // 31 items are expected in the grid; stickers land at the index equal to their number, 1,
        // 2 and 7, with index 0 taken by the tray entry.
        assertEquals(31, grid.adapter!!.itemCount)
        // packId is read from the class itself and is set from the pack id extra.
        assertEquals("p1", CreateStickersActivity.packId)
        val filled = activity.adapter.list.withIndex().filter { (it.value as? CreateStickerAdapter.AddStickersItem)?.sticker?.uri != null }
        assertEquals(listOf(1, 2, 7), filled.map { it.index })

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Saves a screenshot under target; nothing asserts on it.
        File("target/create-stickers.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The fifth slot is empty: a tap picks for it, and the picked path goes to the crop screen.
        grid.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.add_image).performClick()
        // The picker is not driven; its result is simulated by calling createStickerIntent with a
        // path and a type.
        activity.createStickerIntent("/sdcard/a.jpg", "Image")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component!!.className)
        // The slot tapped earlier, 5, travels on as an Int extra, while the add-text screen tests
        // pass the slot as a String.
        assertEquals(5, started.intent.getIntExtra("cropImagePos", 0))
        assertEquals("p1", started.intent.getStringExtra("cropImageid"))
        assertEquals(998, started.requestCode)
    }

    /**
     * Reads the bytes for path through the sticker content provider's stickers_asset route; !!
     * fails the test if the resolver gives no stream.
     */
    private fun read(path: String) = app.contentResolver.openInputStream(Uri.parse("content://minovan.wastickerapps.newstickers.stickercontentprovider/stickers_asset/$path"))!!.use { it.readBytes() }

    @Test fun filledSlotOpensItsPreviewAndItsRemoveIconTakesItOut() {
        // Slots 4 and 5 hold the shared transparent placeholder, as packs made before named them like slots.
        val placeholder = File(app.filesDir, "transparent.webp").apply { writeBytes(File("src/main/assets/transparent.webp").readBytes()) }
        val activity = open { for (i in 4..5) addSticker("$i", Uri.fromFile(placeholder)) }
        val grid = activity.findViewById<RecyclerView>(R.id.rv_create_stickers)
        val slot7 = grid.findViewHolderForAdapterPosition(7)!!.itemView
        slot7.findViewById<View>(R.id.add_image).performClick()
        // A filled slot opens a preview dialog instead of the picker.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // With three stickers of its own the pack goes to WhatsApp.
        val whatsApp = activity.findViewById<View>(R.id.btn_add_to_whatsapp)
        assertEquals(View.VISIBLE, whatsApp.visibility)
        whatsApp.performClick()
        val add = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.intent.action)
        assertEquals("p1", add.intent.getStringExtra("sticker_pack_id"))

        // A placeholder taken out of five spares the shared file: the other one still reads.
        grid.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.remove_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // read goes through the content provider, so this checks that the provider still serves
        // slot 5 with the placeholder's bytes after slot 4 is removed.
        assertArrayEquals(placeholder.readBytes(), read("p1/5"))
        slot7.findViewById<View>(R.id.remove_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Removing slot 7 clears its item's uri but keeps the item in the grid.
        assertNull((activity.adapter.list[7] as CreateStickerAdapter.AddStickersItem).sticker.uri)
        // Left in the pack: stickers 1 and 2 and the remaining placeholder, 5.
        assertEquals(listOf("1", "2", "5"), StickerBook.stickerPacks[0].stickers.map { it.imageFileName })
        // With only two stickers of its own left, the button is hidden.
        assertEquals(View.GONE, whatsApp.visibility)
    }

    /** Beach Day, new: its slots are empty until filled; the tray box picks an icon, and slot 1 shows its own sticker. */
    @Test fun newPackTakesATrayIconAndItsFirstSticker() {
        val activity = open("p9")
        val grid = activity.findViewById<RecyclerView>(R.id.rv_create_stickers)
        shadowOf(Looper.getMainLooper()).idle()
        // Every slot after the tray has no uri.
        assertTrue(activity.adapter.list.drop(1).all { (it as CreateStickerAdapter.AddStickersItem).sticker.uri == null })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_add_to_whatsapp).visibility)
        val tray = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, tray.findViewById<View>(R.id.rl_no_image).visibility)
        // Tapping the tray container opens the gallery fragment in icon mode.
        tray.findViewById<View>(R.id.contoiner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = activity.supportFragmentManager.findFragmentByTag("GalleryViewFragment") as GalleryViewFragment
        assertEquals("Icon", gallery.requireArguments().getString("IconType"))

        // The crop screen hands the icon, then slot 1's image, to the add-text screen, which saves them.
        for ((slot, type) in listOf("0" to "Icon", "1" to "Image")) {
            // Each save takes a fresh 300x200 orange bitmap from the holder.
            BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(255, 140, 0)) })
            val intent = Intent(app, AddTextActivity::class.java).putExtra("cropImageid", "p9").putExtra("cropImagePos", slot).putExtra("intent_image_type", type)
            // saveSticker is called directly instead of pressing save.
            Robolectric.buildActivity(AddTextActivity::class.java, intent).setup().get().saveSticker()
        }
        // Pausing and resuming the editor lets it pick up what the add-text screens saved while it
        // stayed open.
        editor!!.pause().resume()
        val icon = tray.findViewById<ImageView>(R.id.add_icon_image)
        waitFor { icon.drawable is BitmapDrawable }
        // The icon slot is saved as TinnyIcon.webp, 96 px wide, from the 300 px wide input.
        assertEquals(96, BitmapFactory.decodeFile(File(app.filesDir, "p9/TinnyIcon.webp").path).width)
        assertEquals(View.GONE, tray.findViewById<View>(R.id.rl_no_image).visibility)
        // The provider serves slot 1 with exactly the bytes of p9/1.webp.
        assertEquals(File(app.filesDir, "p9/1.webp").readBytes().toList(), read("p9/1").toList())
        Screens.save(activity.window.decorView, "editor-new-pack")

        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.add_image).performClick()
        val preview = ShadowDialog.getLatestDialog()
        // Waits until the preview dialog's custom frame holds an ImageView with a loaded drawable.
        waitFor { (preview.findViewById<FrameLayout>(androidx.appcompat.R.id.custom).getChildAt(0) as ImageView).drawable != null }
        Screens.save(preview.window!!.decorView, "editor-preview")
    }
}
