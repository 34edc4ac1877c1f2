/*
 * Runs the remote-config fetch the splash uses, with the same completion listener and failure
 * logger attached, and waits for it by polling. The first fetch runs with the stub server stopped
 * and StubServer.PROPERTY overridden. The second runs after a restart. After each fetch, the
 * notification flag is checked in the repository's config, and after the second also in the prefs.
 */
package minovan.wastickerapps.newstickers.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.config.DataRepository
import app.config.RemoteConfigListener
import appcore.CoreApp
import com.applovin.impl.RemoteConfigFailureLogger
import com.google.android.gms.tasks.Task
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.PrefsHelper
import stubserver.StubServer

/** The splash's remote-config fetch: values from the server reach the prefs; a failed fetch keeps the defaults. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * The test stops, redirects and restarts the stub server, so the server is stopped after each
     * run.
     */
    @After fun stop() = StubServer.stop()

    private fun fetch(repository: DataRepository, activity: Activity): Task<Boolean> {
        val task = repository.firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(activity, RemoteConfigListener(repository, activity))
            .addOnFailureListener(RemoteConfigFailureLogger(16))
        // The task completes off the test thread, so the test thread polls until it reports
        // completion.
        while (!task.isComplete) Thread.sleep(10)
        // The completion listeners reach the main looper just after the task completes.
        repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        return task
    }

    @Test fun fetchedValuesReachThePrefsAndFailureKeepsDefaults() {
        CoreApp.initializeApp(context)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val repository = DataRepository(context)
        // The defaults have notifications on before any fetch, and the failed fetch below must
        // leave that value in place.
        assertTrue(repository.getRemoteConfig()!!.notification_enable)

        StubServer.stop()
        // With the server stopped and the property overridden, the fetch cannot reach the stub, so
        // it must complete unsuccessfully.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:9")
        assertFalse(fetch(repository, activity).isSuccessful)
        assertTrue(repository.remoteConfig!!.notification_enable)

        // After the restart, the fetched values turn notifications off. The listener is expected
        // to copy that into the is_notification pref as well.
        StubServer.start()
        assertTrue(fetch(repository, activity).isSuccessful)
        assertFalse(repository.getRemoteConfig()!!.notification_enable)
        assertFalse(PrefsHelper.getInstance(context).getBoolean("is_notification"))
    }
}
