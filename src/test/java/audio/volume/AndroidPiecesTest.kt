/*
 * Groups small checks of Android-side helpers under Robolectric: a thread factory, a
 * handler-backed disposable, a view holder task, an accessibility click span, and a volume
 * observer that pushes the device volume to web-view ad sessions. Each test builds its pieces
 * directly on the Robolectric application context and reads the effect back from Robolectric
 * shadows or from the pieces themselves.
 */
package audio.volume

import accessibility.span.AccessibilityClickSpan
import ads.AdShownState
import android.app.Application
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import org.robolectric.RuntimeEnvironment
import bridge.SessionBridge
import handlers.HandlerDisposable
import handlers.HandlerHost
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import model.task.ModelLoadTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import recaptcha.NamedThreadFactory
import session.AdSession
import suggestions.SuggestionsView
import tracking.SessionRegistry
import tracking.VolumeTracker

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidPiecesTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test fun threadFactoryMakesNamedDaemonThreads() {
        // A thread from a fresh counter is named plain reCaptcha and is a daemon, so it does not
        // keep the JVM from exiting.
        val thread = NamedThreadFactory(AtomicInteger()).newThread {}
        assertEquals("reCaptcha", thread.name)
        assertTrue(thread.isDaemon)
    }

    @Test fun disposeRemovesOnlyItsOwnPostedTask() {
        val handler = Handler(Looper.getMainLooper())
        var ran = ""
        val task = Runnable { ran += "task" }
        handler.postDelayed(task, 1000)
        handler.postDelayed({ ran += "other" }, 1000)
        // Two runnables wait on the same handler; disposing removes only the one it was built
        // with, so after 2 s of looper time only "other" has run.
        HandlerDisposable(HandlerHost(handler), task).dispose()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("other", ran)
    }

    @Test fun holderGivesBackItsView() {
        val view = object : SuggestionsView {
            override fun showError() {}
            override fun showSuggestions(query: String, suggestions: MutableList<Any?>) {}
        }
        // ModelLoadTask must hand back the very SuggestionsView it was given, as its context.
        assertSame(view, ModelLoadTask(view).context)
    }

    @Test fun spanClickPerformsTheActionWithItsId() {
        val node = AccessibilityNodeInfo.obtain(View(context))
        // The arguments are the span id 7, the wrapped node and the action 42; a click must
        // perform action 42 on the node, with 7 under ACCESSIBILITY_CLICKABLE_SPAN_ID in the
        // arguments.
        AccessibilityClickSpan(7, AccessibilityNodeInfoCompat.wrap(node), 42).onClick(View(context))
        val (action, args) = shadowOf(node).performedActionsWithArgs.single().let { it.first to it.second }
        assertEquals(42, action)
        assertEquals(7, args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"))
    }

    @Test fun volumeChangeIsPushedToActiveSessionsOnce() {
        val audio = context.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        val webView = WebView(context)
        // SessionRegistry.INSTANCE is shared across tests, so the session added here is cleared in
        // the finally block.
        SessionRegistry.INSTANCE.active.add(AdSession(SessionBridge(webView, "s1")))
        val tracker = VolumeTracker()
        val observer = VolumeObserver(Handler(Looper.getMainLooper()), context, AdShownState(), tracker)
        context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer)
        try {
            // The expected value is the set volume over the music stream's maximum; with a maximum
            // of 15, 3 would give 0.2.
            val ratio = 3f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            context.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(ratio, tracker.volume)
            // The ratio and the session id "s1" reach the page as a setDeviceVolume JavaScript
            // call.
            assertEquals("setDeviceVolume($ratio,\"s1\")", shadowOf(webView).lastEvaluatedJavascript)
            // With the volume unchanged, a second onChange must not push again: the tracker is set
            // to -1 as a marker and must still read -1 afterwards.
            tracker.volume = -1f
            observer.onChange(false)
            assertEquals(-1f, tracker.volume)
        } finally {
            SessionRegistry.INSTANCE.active.clear()
        }
    }
}
