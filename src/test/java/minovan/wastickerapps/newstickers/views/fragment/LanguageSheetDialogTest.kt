/*
 * Tests the language bottom sheet: a stored language is preselected, and confirm either reports it
 * or hands a new pick to onConfirm. The language is written to shared preferences before the sheet
 * opens. Confirming the stored language must not call the callback and shows a toast. A second
 * sheet picks the row at position 8 and must deliver es. Koin is started with the app's modules
 * and stopped after the test.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import di.AppModules
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast

/** The drawer's language sheet: the stored language is preselected; confirming it says so, another pick is handed on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LanguageSheetDialogTest {
    /**
     * Stopping Koin after the test lets other tests start their own context.
     */
    @After fun stop() = stopKoin()

    private fun show(activity: AppCompatActivity, onConfirm: (String) -> Unit): LanguageSheetDialog {
        // onConfirm is set before show, so the sheet has its callback by the time it is created.
        val sheet = LanguageSheetDialog().apply { this.onConfirm = onConfirm }
        sheet.show(activity.supportFragmentManager, "LanguageBottomSheet")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    @Test fun confirmHandsOnANewPickOrSaysAlreadySelected() {
        stopKoin()
        startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(AppModules.koinModules) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commit() writes the preference synchronously, so the sheet reads fr as the stored
        // language when it opens.
        activity.getSharedPreferences("minovan.wastickerapps.newstickers", 0).edit().putString("phone_languages", "fr").commit()
        var picked: String? = null

        val sheet = show(activity) { picked = it }
        Screens.save(sheet.dialog!!.window!!.decorView, "language-sheet")
        sheet.requireView().findViewById<android.view.View>(R.id.confirm).performClick()
        // Confirming the language that is already stored leaves picked as null and shows the
        // Already Selected toast instead.
        assertNull(picked)
        assertEquals("Already Selected", ShadowToast.getTextOfLatestToast())

        val again = show(activity) { picked = it }
        val list = again.requireView().findViewById<RecyclerView>(R.id.languages_recycler)
        // The sheet's list is measured and laid out into a 1000 by 3000 area so that row 8 has a
        // view holder. findViewHolderForAdapterPosition returns null for rows that are not laid
        // out.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        // The row at position 8 is expected to stand for es; the test fails if the list order
        // changes.
        list.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        again.requireView().findViewById<android.view.View>(R.id.confirm).performClick()
        assertEquals("es", picked)
    }
}
