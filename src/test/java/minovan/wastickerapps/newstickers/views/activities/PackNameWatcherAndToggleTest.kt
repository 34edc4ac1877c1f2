/*
 * Tests two small view helpers against bare views, with no activity. PackNameTextWatcher reacts to
 * each text change of an EditText by updating an error label, a create button and a clear icon.
 * EmojiBorderToggle flips a frame's background and a close icon each time onClick is called, so
 * its state carries over between calls.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackNameWatcherAndToggleTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Worked threshold: "abc" (3 characters) leaves create disabled and the error visible, and
     * "abcd" (4) enables create and hides the error. The clear icon depends only on whether the
     * text is empty, not on its length.
     */
    @Test fun packNameNeedsFourCharactersAndShowsClearWhenNotEmpty() {
        val error = TextView(context); val create = Button(context); val clear = ImageView(context)
        val name = EditText(context).apply { addTextChangedListener(PackNameTextWatcher(error, create, clear)) }
        name.setText("abc")
        assertFalse(create.isEnabled)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.VISIBLE, clear.visibility)
        name.setText("abcd")
        assertTrue(create.isEnabled)
        assertEquals(View.GONE, error.visibility)
        // Empty text hides the clear icon even though it was shown for "abc", so the watcher must
        // hide it again, not only show it.
        name.setText("")
        assertEquals(View.GONE, clear.visibility)
    }

    @Test fun tapTogglesTheOverlayBorderAndCloseButton() {
        val frame = FrameLayout(context); val close = ImageView(context)
        val toggle = EmojiBorderToggle(frame, close)
        // The first call gives the frame a background and shows the close icon. The second call
        // removes the background and hides the icon, so the calls alternate between the two
        // states.
        toggle.onClick()
        assertNotNull(frame.background)
        assertEquals(View.VISIBLE, close.visibility)
        toggle.onClick()
        assertNull(frame.background)
        assertEquals(View.GONE, close.visibility)
    }
}
