/*
 * Shared setup for the Robolectric GIF screen tests. start brings up the stub server with its GIF
 * routes, restarts Koin with the app's modules and sets up the GIF search client, and it must run
 * before the activity is built. waitFor pumps the main looper until a condition holds, and shot
 * renders a view to a PNG under target/screens. stop shuts Koin down between tests.
 */
package gif

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import di.AppModules
import org.robolectric.RuntimeEnvironment
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.stopKoin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.GifRoutes
import stubserver.StubServer
import tenor.search.TenorServiceClient
import tenor.search.TenorClientHolder
import java.io.File

/** Starts what the app's startup starts for the GIF screens: the stub server, Koin and the Tenor client. */
object GifTestSupport {
    fun start(): String {
        val url = StubServer.start()
        GifRoutes.register()
        val app = RuntimeEnvironment.getApplication()
        // startKoin fails while Koin is already running, so any Koin left by another test is
        // stopped first.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(AppModules.koinModules)
        }
        TenorClientHolder.init(app, TenorServiceClient.Builder<Any>(app).setApiKey("YOUR_API_KEY"))
        return url
    }

    fun stop() {
        stopKoin()
    }

    /** Runs the main looper until [done] holds, for up to 20 s of background work. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked after each idle pass, so results posted by background work
            // get in before the next 20 ms sleep; only the 20 s timeout throws.
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name)

    fun shot(v: android.view.View, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        // Measures and lays out the view at its current size with exact specs, so drawing uses its
        // final positions.
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(v.width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(v.height, android.view.View.MeasureSpec.EXACTLY))
        v.layout(0, 0, v.width, v.height)
        // A view of width or height 0 still gets a 1-pixel bitmap, because createBitmap rejects a
        // size of 0.
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        File("target/screens").mkdirs()
        // The path is relative to the working directory, and a later shot with the same name
        // overwrites the file.
        File("target/screens/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
