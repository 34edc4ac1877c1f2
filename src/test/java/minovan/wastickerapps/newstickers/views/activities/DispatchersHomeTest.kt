package minovan.wastickerapps.newstickers.views.activities

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.fragment.CatgBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The dispatcher objects of the home screen (the manifest's AppStartup starts Koin). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DispatchersHomeTest {
    private lateinit var screen: ActivityController<MainActivity>

    // The process-wide MediaFlags outlive the test: the screen goes, so its observers go with it.
    @After fun stop() {
        if (::screen.isInitialized) screen.pause().stop().destroy()
        stopKoin()
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }

    /**
     * StickerActionClickListener (2): the intro's create button opens the category sheet;
     * MultiViewClickListener (1): the add button opens the create-pack dialog, whose clear icon
     * (SavedPackClickListener (0)) empties the name and whose cancel (MainClickListener (3)) closes it.
     */
    @Test fun introOpensTheCategorySheetAndTheCreatePackDialogClearsAndCancels() {
        StubServer.start()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        idle()
        val intro = ShadowDialog.getLatestDialog() as AlertDialog
        StickerActionClickListener(2, intro, main).onClick(intro.findViewById(R.id.ll_create_pack))
        idle()
        assertFalse(intro.isShowing)
        val sheet = main.supportFragmentManager.findFragmentByTag("ModalBottomSheet")
        assertTrue(sheet is CatgBottomSheetDialog)
        (sheet as CatgBottomSheetDialog).dismiss()
        idle()

        MultiViewClickListener(main, 1).onClick(main.findViewById(R.id.fab_main))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(R.id.et_pack_name)!!
        val error = dialog.findViewById<TextView>(R.id.tv_error)!!.apply { visibility = View.VISIBLE }
        assertTrue(name.text.isNotEmpty())
        SavedPackClickListener(0, name, error).onClick(dialog.findViewById(R.id.imv_clear_txt))
        assertEquals("" to View.GONE, name.text.toString() to error.visibility)
        MainClickListener(dialog, main, 3).onClick(dialog.findViewById(R.id.btn_cancel))
        assertFalse(dialog.isShowing)
    }
}
