/*
 * Runs a server sticker pack through its detail screen end to end against a local stub server.
 * Koin is restarted with the app's modules and the shared StickerBook list is emptied. One pack is
 * read from the stub catalogue and handed to the activity as an intent extra. The action button is
 * then tapped twice. The first tap downloads the pack and registers it, and the second sends the
 * WhatsApp enable-pack intent. shot and idleUntil are top-level helpers: one captures a window to
 * a PNG, and the other pumps the main looper while background work finishes.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.io.File
import java.net.URL
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerDataRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import di.AppModules
import org.koin.android.ext.koin.androidContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stickerbook.StickerBook
import stubserver.StubServer

/** Saves a PNG of the activity's window under target/screens/. */
fun shot(activity: Activity, name: String) {
    // The decor view must already be laid out, because Bitmap.createBitmap throws when width or
    // height is zero.
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // mkdirs comes first because opening the output stream fails when target/screens does not
    // exist yet.
    File("target/screens").mkdirs()
    // PNG is lossless, so the quality argument of 100 has no effect on the output.
    File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Runs the main looper until done() or the time is up. */
fun idleUntil(ms: Long = 10_000, done: () -> Boolean) {
    // The loop is a do-while, so the looper is idled at least once even when done() is already
    // true or ms is 0. On timeout the function returns quietly, and the caller's next assertion
    // reports the failure.
    val end = System.currentTimeMillis() + ms
    do {
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads real time to progress between idle passes;
        // idling alone would not let them run.
        Thread.sleep(20)
    } while (!done() && System.currentTimeMillis() < end)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerStickerPackDetailActivityTest {
    /**
     * Stopping Koin after each test lets the next startKoin succeed instead of failing on a
     * context that is already started.
     */
    @After fun tearDown() = stopKoin()

    @Test fun downloadsTheServerPackThenAddsItToWhatsapp() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // Stops any Koin context left running by other tests so that startKoin on the next line
        // does not fail.
        stopKoin()
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        // StickerBook is shared state, so it is emptied here; otherwise the single() call below
        // would see packs from earlier tests.
        StickerBook.stickerPacks.clear()
        // Reads the catalogue JSON from the stub server with a blocking URL read and parses it
        // with Gson into the same ServerDataRepository type the app uses.
        val catalogue = Gson().fromJson(URL(StubServer.baseUrl + "/sticker_catalogue.json").readText(), ServerDataRepository::class.java)
        // Takes the first pack of the second category. The assertions below expect this pack to
        // have the id cats_love and three stickers.
        val pack = catalogue.packs_list[1].stickers_packs_list[0]
        val intent = Intent(app, ServerStickerPackDetailActivity::class.java)
            .putExtra(app.getString(R.string.intent_send_server_pack), pack)
        val activity = Robolectric.buildActivity(ServerStickerPackDetailActivity::class.java, intent).setup().get()
        val action = activity.findViewById<TextView>(R.id.tv_action)
        val grid = activity.findViewById<RecyclerView>(R.id.rv_stickers)
        assertEquals(app.getString(R.string.download_pack), action.text.toString())
        assertEquals(3, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.sticker_preview).performClick()
        // The condition is always false, so this always waits the full 1.5 s, giving the tapped
        // sticker preview time to appear before the capture.
        idleUntil(1500) { false }
        shot(activity, "pack_detail")

        action.performClick()
        // The label changing to the add-to-WhatsApp text is the signal that the download finished;
        // up to the default 10 s is allowed.
        idleUntil { action.text.toString() == app.getString(R.string.add_to_whatsapp) }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("cats_love", StickerBook.stickerPacks.single().identifier)

        // Once the pack is downloaded, the same button sends the enable-pack intent for a result,
        // using the ADD_PACK request code and the pack id as an extra.
        action.performClick()
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.action)
        assertEquals(ServerStickerPackDetailActivity.ADD_PACK, sent.requestCode)
        assertEquals("cats_love", sent.intent.getStringExtra(ServerStickerPackDetailActivity.EXTRA_STICKER_PACK_ID))
    }
}
