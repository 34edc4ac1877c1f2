/*
 * Tests the gallery picker fragment as the pack editor opens it. Each test starts Koin, grants the
 * media permissions, and registers a test MediaStore provider holding three photos in two folders.
 * open() sets up the editor for one pack, taps slot 3 and waits for the gallery grid to fill. The
 * tests then check that a picked photo goes to the crop screen and that the folder list filters
 * the grid. A third test opens the gallery from another screen and checks that the Text and GIF
 * buttons start nothing there. stop() closes the editor and Koin after each test.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MediaCache
import app.ui.MediaQueriesTest
import di.AppModules
import java.io.File
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.activities.BaseActivity
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.activities.CropImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stickerbook.StickerBook

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryViewFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Nullable because only tests that call open() create the editor; stop() closes it when it
     * exists.
     */
    private var editor: ActivityController<CreateStickersActivity>? = null
    private lateinit var activity: CreateStickersActivity

    @After fun stop() {
        editor?.close()
        stopKoin()
    }

    /** The pack editor's slot 3 opens the gallery over three photos of the device in two folders; returns its grid. */
    private fun open(): Pair<GalleryViewFragment, RecyclerView> {
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        // The gallery's media queries need these permissions granted before they run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Registers the test provider under the MediaStore authority, so the app's media queries
        // read its three photos.
        Robolectric.setupContentProvider(MediaQueriesTest.Media::class.java, MediaStore.AUTHORITY)
        // MediaCache keeps static lists, so they are cleared first; otherwise leftovers from
        // another test would change the counts.
        MediaCache.imageGroups.clear(); MediaCache.images.clear()
        // The editor looks up its pack by the id sent in the intent, so StickerBook is replaced
        // with exactly that pack, p1.
        StickerBook.stickerPacks = arrayListOf(StickerPack("p1", "My pack", "Me", null as Uri?, false))
        val intent = Intent(app, CreateStickersActivity::class.java).putExtra("intent_create_own_sticker_pack_id", "p1")
        activity = Robolectric.buildActivity(CreateStickersActivity::class.java, intent).also { editor = it }.setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_create_stickers)
        shadowOf(Looper.getMainLooper()).idle()
        // Slot 3 is expected to be empty; tapping its add_image view opens the gallery dialog
        // under the tag GalleryViewFragment.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.add_image).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val gallery = activity.supportFragmentManager.findFragmentByTag("GalleryViewFragment") as GalleryViewFragment
        val tiles = gallery.requireView().findViewById<RecyclerView>(R.id.rv_gallery_adapter)
        // The grid fills after the media load completes, so the loop polls for up to 10 s. It
        // idles the looper and sleeps between checks until at least one tile appears.
        val deadline = System.currentTimeMillis() + 10_000
        while (tiles.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // All three provider photos appear under the default, unfiltered view.
        assertEquals(3, tiles.adapter!!.itemCount)
        return gallery to tiles
    }

    @Test fun emptySlotOpensTheGalleryWhosePickGoesToTheCropScreen() {
        val (gallery, tiles) = open()
        // Folder names come from the provider's photos: avatars and Camera, in that order.
        assertEquals(listOf("avatars", "Camera"), gallery.adapterFolder.itemCount.let { MediaCache.MediaQueries.getImageFolders().map { it.name } })

        val root = gallery.dialog!!.window!!.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing if the dialog window has not been
        // given a size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/gallery.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        tiles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.gallery_imageview).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component!!.className)
        // The crop screen receives the photo's file path, the editor slot (3) and the media type.
        // A result can therefore be placed back into the slot that was tapped.
        assertEquals("/sdcard/DCIM/a.jpg", started.intent.getStringExtra("cropImageIntext"))
        assertEquals(3, started.intent.getIntExtra("cropImagePos", 0))
        assertEquals("Image", started.intent.getStringExtra("intent_image_type"))
    }

    @Test fun folderListShowsWhenOpenedAndNarrowsTheGridToThePickedFolder() {
        val (gallery, tiles) = open()
        val folders = gallery.requireView().findViewById<RecyclerView>(R.id.rv_folder)
        gallery.requireView().findViewById<View>(R.id.tv_folder_enable).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(folders.isShown)
        // The folder list puts an All Photos entry first, followed by one entry per folder: 1 + 2
        // = 3 rows.
        assertEquals(listOf("All Photos", "avatars", "Camera"), (0..2).map { folders.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_set_folder_name).text.toString() })
        Screens.save(gallery.dialog!!.window!!.decorView, "gallery-folders")
        folders.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertFalse(folders.isShown)
        // Picking Camera (row 2) hides the list, cuts the grid to that folder's two photos and
        // shows the folder name on the toggle.
        assertEquals(2 to "Camera", tiles.adapter!!.itemCount to gallery.requireView().findViewById<TextView>(R.id.tv_folder_enable).text.toString())
    }

    /** Opened from another screen ("Main"), the image mode's Text and the video mode's GIF buttons leave that screen running. */
    @Test fun textAndGifButtonsOutsideThePackEditorDoNotCrash() {
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Robolectric.setupContentProvider(MediaQueriesTest.Media::class.java, MediaStore.AUTHORITY)
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // One pass per mode: the still-image gallery taps Text, and the animated gallery taps GIF.
        for ((animated, button) in listOf(false to R.id.cl_text, true to R.id.cl_gif)) {
            val gallery = GalleryViewFragment()
            gallery.arguments = Bundle().apply { putString("activity", "Main"); putString("IconType", "Image"); putBoolean("isAnimated", animated) }
            gallery.show(host.supportFragmentManager, "GalleryViewFragment")
            shadowOf(Looper.getMainLooper()).idle()
            gallery.requireView().findViewById<View>(button).performClick()
            // Nothing may be started for the host screen; a crash would fail the test before this
            // line.
            assertNull(shadowOf(host).nextStartedActivity)
        }
    }
}
