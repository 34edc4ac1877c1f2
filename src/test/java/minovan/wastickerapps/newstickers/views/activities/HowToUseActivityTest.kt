/*
 * Drives the how-to-use screen under Robolectric with native graphics. It builds and fully sets up
 * the activity, records a capture of its window, then taps the back icon and checks that the
 * activity is finishing.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Application
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** How to use shows its steps; back closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HowToUseActivityTest {
    @Test fun showsStepsAndBackCloses() {
        val activity = Robolectric.buildActivity(HowToUseActivity::class.java).setup().get()
        Screens.save(activity.window.decorView, "how-to-use")
        // The test passes only if tapping iv_back ends this activity; it does not check which
        // screen, if any, appears next.
        activity.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
