/*
 * Shows the exit dialog over a plain AppCompatActivity, records its window, then taps Exit and
 * checks that the host activity is finishing.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The exit dialog's Exit button closes the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExitDialogTest {
    @Test fun exitClosesTheApp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ExitDialog()
        // The dialog is shown through the activity's fragment manager with an empty tag; nothing
        // later looks it up by tag.
        dialog.show(activity.supportFragmentManager, "")
        // Showing a dialog fragment is committed asynchronously. Idling the looper creates its
        // dialog and view, so dialog!! and requireView do not fail.
        shadowOf(Looper.getMainLooper()).idle()
        Screens.save(dialog.dialog!!.window!!.decorView, "exit-dialog")
        dialog.requireView().findViewById<android.view.View>(R.id.btn_exit).performClick()
        // Exit is judged only by the host activity finishing.
        assertTrue(activity.isFinishing)
    }
}
