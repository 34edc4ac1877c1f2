package minovan.wastickerapps.newstickers.views.activities

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import di.AppModules
import java.io.File
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stickerbook.StickerBook

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateStickersActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private var editor: ActivityController<CreateStickersActivity>? = null

    /** The editor goes, so its observer of the process-wide edit flag goes with it. */
    @After fun stop() {
        editor?.close()
        stopKoin()
    }

    private fun open(): CreateStickersActivity {
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val dir = File(app.filesDir, "p1").apply { mkdirs() }
        StickerBook.stickerPacks = arrayListOf(StickerPack("p1", "My pack", "Me", null as Uri?, false).apply {
            for (i in listOf(1, 2, 7)) addSticker("$i", Uri.fromFile(File(dir, "$i.webp").apply { writeText("$i") }))
        })
        val intent = Intent(app, CreateStickersActivity::class.java)
            .putExtra("intent_create_own_sticker_pack_id", "p1")
            .putExtra("intent_create_own_sticker_pack_name", "My pack")
        return Robolectric.buildActivity(CreateStickersActivity::class.java, intent).also { editor = it }.setup().get()
    }

    @Test fun editorShowsThePackSlotsAndSendsAPickedImageToTheCropScreen() {
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_create_stickers)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(31, grid.adapter!!.itemCount)
        assertEquals("p1", CreateStickersActivity.packId)
        val filled = activity.adapter.list.withIndex().filter { (it.value as? CreateStickerAdapter.AddStickersItem)?.sticker?.uri != null }
        assertEquals(listOf(1, 2, 7), filled.map { it.index })

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/create-stickers.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The fifth slot is empty: a tap picks for it, and the picked path goes to the crop screen.
        grid.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.add_image).performClick()
        activity.createStickerIntent("/sdcard/a.jpg", "Image")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component!!.className)
        assertEquals(5, started.intent.getIntExtra("cropImagePos", 0))
        assertEquals("p1", started.intent.getStringExtra("cropImageid"))
        assertEquals(998, started.requestCode)
    }

    @Test fun filledSlotOpensItsPreviewAndItsRemoveIconTakesItOut() {
        val activity = open()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_create_stickers)
        val slot7 = grid.findViewHolderForAdapterPosition(7)!!.itemView
        slot7.findViewById<View>(R.id.add_image).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        slot7.findViewById<View>(R.id.remove_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull((activity.adapter.list[7] as CreateStickerAdapter.AddStickersItem).sticker.uri)
        assertEquals(3, StickerBook.stickerPacks[0].stickers.size)
        // With its three stickers the pack goes to WhatsApp.
        activity.findViewById<View>(R.id.btn_add_to_whatsapp).performClick()
        val add = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.intent.action)
        assertEquals("p1", add.intent.getStringExtra("sticker_pack_id"))
    }
}
