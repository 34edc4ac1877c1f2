/*
 * Checks listener, observer and callback objects that need no screen, or only a plain detail
 * screen, by calling their methods directly. Every callback appends to got, so one list equality
 * checks both the values that arrived and their order. Koin is started only in the detail-screen
 * test and is stopped after every test.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Observer
import app.config.DataRepository
import app.listeners.DispatchListener
import app.listeners.FunctionListener
import app.listeners.MultiplexListener
import app.media.ConsentUpdateCallback
import app.viewmodels.StickerPackViewModel
import com.google.android.ump.FormError
import di.AppModules
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The dispatcher objects whose branches relay a value to a callback or need no screen of their own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DispatchersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by all callbacks of a test; each new test instance starts it empty.
     */
    private val got = ArrayList<Any?>()
    private val callback: (Any?) -> Unit = { got.add(it) }

    @After fun stop() = stopKoin()

    @Test fun observersAndListenersHandTheObservedValueToTheirCallback() {
        val observers: List<Observer<Any?>> = listOf(ActivityObserverRouter(2, callback), ActivitySavedObserver(2, callback),
            MultiObserver(1, callback), RouteChangeObserver(0, callback), SwitchingChangeObserver(1, callback),
            ImageObserver(1, callback), StickerPackObserver(callback, 2))
        // Each observer receives its own index, so the expected 0 to 6 shows that each one relayed
        // its value exactly once, in list order.
        observers.forEachIndexed { i, observer -> observer.onChanged(i) }
        FunctionListener(callback).onSuccess("task")
        val result = ActivityResult(Activity.RESULT_OK, null)
        FunctionListener(callback).onActivityResult(result)
        assertEquals(listOf(0, 1, 2, 3, 4, 5, 6, "task", result), got)
    }

    /** The FFmpeg completion callbacks: code 0 sets the flag, any other code clears it. */
    @Test fun ffmpegResultCodesSetTheViewModelFlagsAndObservedValuesReachTheCallback() {
        // Built directly rather than through Koin, so this test needs no module graph.
        val viewModel = StickerPackViewModel(DataRepository(app), app)
        // A result code of 0 sets the flag to true; the nonzero codes 1 and 255 set it to false.
        DispatchListener(viewModel, 0).apply(0)
        assertEquals(true, viewModel.animatedStickerCreated.value)
        DispatchListener(viewModel, 0).apply(1)
        assertEquals(false, viewModel.animatedStickerCreated.value)
        MultiplexListener(viewModel, 0).apply(0)
        assertEquals(true, viewModel.imageFlipped.value)
        MultiplexListener(viewModel, 0).apply(255)
        assertEquals(false, viewModel.imageFlipped.value)
        DispatchListener(callback, 1).onChanged("saved")
        DispatchListener(callback, 0).onSuccess("done")
        MultiplexListener(callback, 2).onChanged("mine")
        assertEquals(listOf("saved", "done", "mine"), got)
    }

    /** The home screen's consent request: a failed update reports that ads may not be requested. */
    @Test fun consentUpdateFailureReportsFalse() {
        val failure = ConsentUpdateCallback(0, "showuserAdConsent", { ok: Boolean -> got.add(ok) })
        // A FormError and a null error both report false; only the first log entry, which carries
        // the FormError's message, is checked.
        failure.onConsentInfoUpdateFailure(FormError(2, "offline"))
        failure.onConsentInfoUpdateFailure(null)
        assertEquals(listOf(false, false), got)
        assertEquals("consentInformation OnConsentInfoUpdateFailureListener offline",
            ShadowLog.getLogsForTag("showuserAdConsent").first().msg)
    }

    /** ViewClickListener (0): a tap on the pack detail's large preview hides it. */
    @Test fun tapOnThePackDetailsLargePreviewHidesIt() {
        // Only this test starts Koin, which the detail screen needs; stop clears it afterwards.
        startKoin { androidContext(app); modules(AppModules.koinModules) }
        val pack = StickerPacks(false, "cats", "Cats", "", "Me", arrayListOf())
        val intent = Intent(app, ServerStickerPackDetailActivity::class.java).putExtra(app.getString(R.string.intent_send_server_pack), pack)
        val screen = Robolectric.buildActivity(ServerStickerPackDetailActivity::class.java, intent).setup()
        val activity = screen.get()
        // Uri.EMPTY is enough to make the large preview visible before the tap hides it.
        activity.showStickerPreview(Uri.EMPTY)
        val preview = activity.findViewById<View>(R.id.iv_preview)
        assertEquals(View.VISIBLE, preview.visibility)
        ViewClickListener(0).onClick(preview)
        assertEquals(View.GONE, preview.visibility)
        screen.close()
    }
}
