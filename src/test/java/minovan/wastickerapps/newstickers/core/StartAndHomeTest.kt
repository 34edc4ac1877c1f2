/*
 * Boots the manifest's application class under Robolectric with native graphics. Tests drive the
 * splash, language and home activities through clicks, back presses, lifecycle steps and
 * connectivity changes. They check started intents, prefs, files and dialogs. Koin is stopped
 * after each test so no global context carries over. Static lists such as StickerBook.stickerPacks
 * persist between tests, so they are reset where a test depends on their contents.
 */
package minovan.wastickerapps.newstickers.core

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import minovan.wastickerapps.newstickers.AppStartup
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.ads.OpenApp
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.activities.SelectLanguageActivity
import minovan.wastickerapps.newstickers.views.activities.SplashActivity
import minovan.wastickerapps.newstickers.views.fragment.CatgBottomSheetDialog
import minovan.wastickerapps.newstickers.views.fragment.LanguageSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.PrefsHelper
import state.AdShownState
import stickerbook.StickerBook
import stubserver.StubServer

/** The start (AppStartup from the manifest), the splash route, the language screen and the home screen's own jobs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAndHomeTest {
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = stopKoin()

    /**
     * Runs ten rounds. Each round advances the main looper's clock by the given seconds, and a
     * short real sleep lets work on other threads post back before the next round. With the
     * default 0, a round only runs what is already due.
     */
    private fun idle(seconds: Long = 0) = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds)); Thread.sleep(30)
    }

    /** The drawer slides on draw passes, which Robolectric's window doesn't make: draw it until it settles. */
    private fun settle(activity: Activity, name: String) {
        repeat(30) { activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); idle() }
        Screens.save(activity.window.decorView, name)
    }

    /**
     * Leaving INTERNET out of the capability set models offline. The set is attached to the active
     * network, so code that queries that network's capabilities sees the change.
     */
    private fun online(on: Boolean) = app.getSystemService(ConnectivityManager::class.java).let { cm ->
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * When no intent is given, an explicit Intent(app, type) is built, so the activity receives
     * the same kind of intent a direct launch would give it.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get().also { idle() }

    @Test fun firstRunGoesThroughTheLanguageScreenAndLaterRunsStraightHome() {
        StubServer.start()
        StickerBook.stickerPacks = arrayListOf() // left by another test in this JVM
        // Requiring an AppStartup instance with Koin already started shows that Robolectric booted
        // the manifest's application class, not a plain Application.
        assertTrue(app is AppStartup && GlobalContext.getOrNull() != null)
        val splash = start(SplashActivity::class.java)
        idle(1)
        // loadStickerPacks refills the static list, and the count after the splash's start-up is
        // expected to be 9.
        assertEquals(9, StickerBook(app).apply { loadStickerPacks() }.let { StickerBook.stickerPacks.size })
        // Online, the loader shows and the route waits 8 s.
        online(true)
        splash.findViewById<View>(R.id.btn_start).performClick()
        // Advancing only 7 of the 8 seconds must leave the loader visible and nothing started. The
        // idle(1) that follows passes the 8 s mark, and only then does the route fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.lv_amimation).visibility)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        idle(1)
        val toLanguage = shadowOf(splash).nextStartedActivity
        assertEquals(SelectLanguageActivity::class.java.name, toLanguage.component!!.className)

        val language = start(SelectLanguageActivity::class.java, toLanguage)
        language.findViewById<View>(R.id.tv_done).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(language).nextStartedActivity.component!!.className)
        // The later splash run below is expected to go to MainActivity rather than the language
        // screen once this flag is stored.
        assertTrue(PrefsHelper.getInstance(app).getBoolean("isFirstTime"))

        // Offline, it goes on at once.
        val again = start(SplashActivity::class.java)
        // Connectivity is switched off after the activity is built but before the click, so the
        // click itself reads the offline state. No idle follows because the route must start at
        // once.
        online(false)
        again.findViewById<View>(R.id.btn_start).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test fun backgroundAndForegroundMakeTheAppOpenManagerTryToShowItsAd() {
        // The manifest's content providers are created by hand first, because Robolectric's boot
        // does not create them.
        Screens.installProviders(app)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        val before = AdShownState.showAttempts
        // Pause-stop then start-resume sends the app to the background and back. showAttempts
        // counts tries, so a rise proves the manager tried to show an ad even when none filled.
        home.pause().stop(); idle(1)
        home.start().resume(); idle()
        assertTrue(AdShownState.showAttempts > before)
    }

    @Test fun eachForegroundingIsOneAppOpenAttempt() {
        val home = start(MainActivity::class.java)
        // onActivityResumed first gives the manager a current activity. A LifecycleRegistry owned
        // by the home then plays the process lifecycle, so moving it to STARTED is one
        // foregrounding and must add exactly one attempt.
        val manager = OpenApp(app as AppStartup).apply { onActivityResumed(home) }
        val process = LifecycleRegistry(home).apply { addObserver(manager) }
        val before = AdShownState.showAttempts
        process.currentState = Lifecycle.State.STARTED
        assertEquals(before + 1, AdShownState.showAttempts)
    }

    @Test fun aClosedHomeLeavesNoNetworkCallbackBehind() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The count is taken relative to its starting value because callbacks may already be
        // registered. Creating the home must add one, and destroying it must remove that one.
        val before = connectivity.networkCallbacks.size
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
        assertEquals(before + 1, connectivity.networkCallbacks.size)
        home.pause().stop().destroy()
        assertEquals(before, connectivity.networkCallbacks.size)
    }

    @Test fun createPackDialogChecksTheNameAndOpensTheNewPackInTheEditor() {
        val home = start(MainActivity::class.java)
        // Dismisses any dialog the home shows on start, so getLatestDialog below returns the
        // create dialog opened by the button.
        ShadowDialog.getLatestDialog()?.dismiss()
        home.findViewById<View>(R.id.fab_main).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.et_pack_name)
        name.setText("abc")
        dialog.findViewById<View>(R.id.btn_create_pack).performClick()
        // The name abc is expected to be refused, which shows the error text. The clear button
        // must then empty the field.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_error).visibility)
        dialog.findViewById<View>(R.id.imv_clear_txt).performClick()
        assertEquals("", name.text.toString())
        name.setText("Holiday pack")
        dialog.findViewById<View>(R.id.btn_create_pack).performClick()
        idle(1)
        // A valid name must start the editor for a result with MainActivity.MoveFromFragment as
        // the request code and the name as an extra. Reloading the packs shows the pack was saved
        // too.
        val editor = shadowOf(home).nextStartedActivityForResult
        assertEquals(CreateStickersActivity::class.java.name, editor.intent.component!!.className)
        assertEquals(MainActivity.MoveFromFragment, editor.requestCode)
        assertEquals("Holiday pack", editor.intent.getStringExtra("intent_create_own_sticker_pack_name"))
        assertTrue(StickerBook(app).apply { loadStickerPacks() }.let { StickerBook.stickerPacks.any { it.name == "Holiday pack" } })
    }

    @Test fun backClosesTheDrawerThenReturnsToTheFirstTabThenAsksForARating() {
        val home = start(MainActivity::class.java)
        ShadowDialog.getLatestDialog()?.dismiss()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        home.findViewById<View>(R.id.iv_nav_toggle).performClick()
        // settle draws and idles until the drawer's slide finishes, then saves a screenshot.
        settle(home, "home-drawer")
        assertTrue(drawer.isOpen)
        // Back is expected to close the open drawer first. With the pager on tab 1, the next press
        // returns to tab 0. On tab 0, a third press shows the rating dialog instead of finishing.
        home.onBackPressed()
        settle(home, "home")
        assertFalse(drawer.isOpen)
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = 1
        home.onBackPressed()
        assertEquals(0, pager.currentItem)
        home.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rating_bar) != null)
        assertFalse(home.isFinishing)
        // The drawer's links: rate (store page), share (chooser), privacy policy.
        home.findViewById<View>(R.id.ll_rate_us).performClick()
        assertTrue(shadowOf(home).nextStartedActivity.dataString!!.endsWith("details?id=" + app.packageName))
        home.findViewById<View>(R.id.ll_share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
        home.findViewById<View>(R.id.ll_privacy).performClick()
        assertTrue(shadowOf(home).nextStartedActivity.dataString!!.contains("privacy-policy"))
    }

    @Test fun drawerLanguageSheetStoresThePickAndRestartsTheApp() {
        val home = start(MainActivity::class.java)
        ShadowDialog.getLatestDialog()?.dismiss()
        home.findViewById<View>(R.id.ll_select_language).performClick()
        idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("LanguageBottomSheet") as LanguageSheetDialog
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.languages_recycler)
        // Measuring and laying out the list by hand makes the RecyclerView bind its rows, so a
        // view holder exists at position 8 to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        list.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        sheet.requireView().findViewById<View>(R.id.confirm).performClick()
        idle()
        // The pick is expected to be stored as es under phone_languages in the package-named prefs
        // file. The home then finishes and restarts at the splash.
        assertEquals("es", app.getSharedPreferences("minovan.wastickerapps.newstickers", 0).getString("phone_languages", null))
        assertTrue(home.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The restarted home reads in Spanish.
        val restarted = start(MainActivity::class.java)
        assertEquals("Valóranos", (restarted.findViewById<android.view.ViewGroup>(R.id.ll_rate_us).getChildAt(0) as android.widget.TextView).text)
    }

    @Test fun categorySheetsAnimatedCardCreatesAnAnimatedPackAtOnceAndARestartKeepsEveryPacksFiles() {
        // Emptied so that the last pack after reloading can only be the one this test creates.
        StickerBook.stickerPacks = arrayListOf()
        start(SplashActivity::class.java)
        idle(1)
        val home = start(MainActivity::class.java)
        ShadowDialog.getLatestDialog()?.dismiss()
        // The sheet is shown under the same tag findFragmentByTag uses next, so the test can reach
        // its views.
        CatgBottomSheetDialog().show(home.supportFragmentManager, "ModalBottomSheet")
        idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("ModalBottomSheet") as CatgBottomSheetDialog
        sheet.requireView().findViewById<View>(R.id.cl_anim_stickers).performClick()
        idle()
        val editor = shadowOf(home).nextStartedActivityForResult.intent
        assertTrue(editor.getBooleanExtra("intent_create_own_sticker_pack_type", false))
        assertTrue(editor.getBooleanExtra("isCatgSelected", false))
        // The newest pack is taken as the one just made, and its identifier must name a folder
        // under filesDir that still exists after the home starts again.
        val made = StickerBook(app).apply { loadStickerPacks() }.let { StickerBook.stickerPacks.last().identifier }
        start(MainActivity::class.java)
        assertTrue(java.io.File(app.filesDir, "birthday/1.webp").exists())
        assertTrue(java.io.File(app.filesDir, made).isDirectory)
    }

    @Test fun homeStartMigratesOldPacksClearsTrimmedVideosAndCopiesTheTransparentAssets() {
        // A pack with no imageDataVersion is saved in the old form. Starting the home must migrate
        // it to version 1, delete the file under the external TrimmedVideo folder, and copy the
        // three transparent assets into filesDir with content.
        StickerBook.stickerPacks = arrayListOf(StickerPack("7", "Old", "Me", null as android.net.Uri?, false).apply { imageDataVersion = null })
        stickerbook.StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, app, null)
        val trimmed = java.io.File(app.getExternalFilesDir("TrimmedVideo"), "a.mp4").apply { writeText("x") }
        val home = start(MainActivity::class.java)
        assertEquals("1", StickerBook(app).apply { loadStickerPacks() }.let { StickerBook.stickerPacks.single().imageDataVersion })
        assertFalse(trimmed.exists())
        for (name in listOf("transparent.webp", "animated_transparent.webp", "transparent_sticker.gif"))
            assertTrue(name, java.io.File(app.filesDir, name).length() > 0)
        // Once that start-up work has run, the loading overlay must no longer be visible.
        assertTrue(home.findViewById<View>(R.id.fl_loading).visibility != View.VISIBLE)
    }
}
