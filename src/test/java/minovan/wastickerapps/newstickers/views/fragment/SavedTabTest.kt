/*
 * Drives the saved-stickers tab of MainActivity under Robolectric, with the stub server running.
 * open() seeds the repository with two asset packs and, if asked, a self-made pack p7. It then
 * builds the activity, closes the intro dialog, selects outer tab 1 and keeps the
 * SavedStickerFragment it finds. The helpers page, rows, row, text and titles read that fragment's
 * inner pages, so every test must call open() first, because saved and main are lateinit. The
 * tests click rows, menus and search, deliver activity results, and check started intents, dialogs
 * and the StickerBook store. After each test the screen is destroyed and Koin is stopped.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.config.DataRepository
import app.viewmodels.CreatePackViewModel
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.Duration
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stickerbook.StickerBook
import stubserver.StubServer

/** The saved tab inside the running MainActivity (the manifest's AppStartup starts Koin). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only open() assigns this, so the teardown checks isInitialized and can still stop Koin when
     * a test failed earlier.
     */
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var saved: SavedStickerFragment

    // MediaFlags' LiveData outlive a test: its screen goes, so that its observers go with it.
    @After fun stop() {
        // The activity is taken through pause, stop and destroy so its lifecycle-bound observers
        // are removed before the next test.
        if (::screen.isInitialized) screen.pause().stop().destroy()
        // The global Koin context is cleared so that the next test's application start does not
        // meet a context that is already started.
        stopKoin()
    }

    /**
     * Eight steps of 200 ms advance the main looper by 1.6 s of virtual time, so posted and
     * delayed work due within that time runs.
     */
    private fun idle() = repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }

    /**
     * With ownPack true, the store also gets pack p7, "Party Time". The second and third tests
     * open, rename, delete and search it.
     */
    private fun open(ownPack: Boolean) {
        StubServer.start()
        // The static pack list is replaced so that packs from an earlier test do not show up in
        // this one.
        StickerBook.stickerPacks = ArrayList()
        val repo = KoinJavaComponent.get<DataRepository>(DataRepository::class.java)
        repo.importAssetPack("birthday", "Birthday")
        repo.importAssetPack("minions", "Minions")
        if (ownPack) CreatePackViewModel(repo).createOverlayWebp("p7", "Party Time", "Me", Activity())
        // setup() takes the activity through create, start and resume and makes it visible.
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = screen.get()
        ShadowDialog.getLatestDialog()?.dismiss() // the first-run intro
        // Outer tab 1 holds SavedStickerFragment. The idle lets the pager create it before the
        // lookup below, whose single() fails unless exactly one exists.
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        idle()
        saved = main.supportFragmentManager.fragments.filterIsInstance<SavedStickerFragment>().single()
    }

    /**
     * This finds an inner page by its type among the saved tab's child fragments. single() throws
     * if the inner pager has not yet made exactly one page of that type, which is why tests idle
     * after switching tabs.
     */
    private inline fun <reified T : Fragment> page() = saved.childFragmentManager.fragments.filterIsInstance<T>().single()
    private fun rows(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.rv_saved_stickers)
    /**
     * findViewHolderForAdapterPosition is null for a position that is not laid out, so the !!
     * fails the test when the row is off screen or not bound yet.
     */
    private fun row(f: Fragment, i: Int) = rows(f).findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Reads the title of every adapter position on the Available page. Each row must be bound for
     * row() to succeed.
     */
    private fun titles() = (0 until rows(page<AvailableStickersFragment>()).adapter!!.itemCount)
        .map { text(row(page<AvailableStickersFragment>(), it), R.id.sticker_pack_title) }

    @Test fun innerTabsSearchSubmitAndRefreshAfterANewPack() {
        open(ownPack = false)
        val tabs = saved.tabs_my_stickers!!
        // The inner tabs are "My Packs" at 0 and "Available Packs" at 1. With no own pack, My
        // Packs shows the create-pack layout.
        assertEquals(listOf("My Packs", "Available Packs"), (0..1).map { tabs.getTabAt(it)!!.text })
        assertEquals(View.VISIBLE, page<MyStickersFragment>().includeLayoutCreatePack.visibility)
        tabs.getTabAt(1)!!.select(); idle()
        assertEquals(1, saved.vp_my_stickers!!.currentItem)
        // The packs are listed in reverse of the order open() imported them.
        assertEquals(listOf("Minions", "Birthday"), titles())
        Screens.save(main.window.decorView, "saved-available")

        val search = main.findViewById<SearchView>(R.id.search_view)
        val hits = saved.requireView().findViewById<RecyclerView>(R.id.list_save_search)
        // "BIRTH" matches only "Birthday", so the match ignores case. Clicking the hit opens the
        // detail screen for request code 502.
        search.setQuery("BIRTH", false); idle()
        assertEquals(View.VISIBLE, hits.visibility)
        assertEquals(1, hits.adapter!!.itemCount)
        hits.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(main).nextStartedActivityForResult
        // Comparing two pairs checks the class and the request code in one assertion.
        assertEquals(ServerStickerPackDetailActivity::class.java.name to 502, detail.intent.component!!.className to detail.requestCode)
        // "zzz" matches no pack, so the no_view_found view is shown.
        search.setQuery("zzz", false)
        assertEquals(View.VISIBLE, saved.requireView().findViewById<View>(R.id.no_view_found).visibility)
        // Submitting "i" opens the pack list. The Packs extra carries the query as cat_name and
        // every pack whose name contains "i": both Minions and Birthday.
        search.setQuery("i", true)
        val list = shadowOf(main).nextStartedActivity
        assertEquals(StickerPackListActivity::class.java.name, list.component!!.className)
        val packs = list.getBundleExtra("list_bundle")!!.getSerializable("list_name") as Packs
        assertEquals("i" to listOf("Minions", "Birthday"), packs.cat_name to packs.stickers_packs_list!!.map { it.sticker_pack_name })

        // A pack made from the home screen comes back as MoveFromFragment: the saved lists reload.
        main.startCreatePackButton()
        // The create screen's intent is kept so the result below can be delivered for that same
        // request.
        val create = shadowOf(main).nextStartedActivityForResult.intent
        // Pack p8 is written through the view model before the result arrives, so the reload has a
        // new "Party Time" pack to show.
        CreatePackViewModel(KoinJavaComponent.get(DataRepository::class.java)).createOverlayWebp("p8", "Party Time", "Me", main)
        // The OK result for the create request makes the saved lists reload. The new pack then
        // shows at row 1 of My Packs.
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, null); idle()
        assertEquals("Party Time", text(row(page<MyStickersFragment>(), 1), R.id.name))
    }

    @Test fun myPackOpensRenamesDeletesAndTheCreateButtonOpensTheCategorySheet() {
        open(ownPack = true)
        Screens.save(main.window.decorView, "saved-my")
        val my = page<MyStickersFragment>()
        // Clicking the row body opens CreateStickersActivity for result, with the pack id in the
        // extra "intent_create_own_sticker_pack_id".
        row(my, 1).findViewById<View>(R.id.mian_continer).performClick()
        val editor = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CreateStickersActivity::class.java.name, editor.component!!.className)
        assertEquals("p7", editor.getStringExtra("intent_create_own_sticker_pack_id"))

        // This opens the row's three-dots popup, clicks the given item in the application's latest
        // popup window, and idles so that item's dialog or change lands.
        fun menu(item: Int) {
            row(my, 1).findViewById<View>(R.id.three_dots).performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick(); idle()
        }
        menu(R.id.edt_sticker)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = dialog.findViewById<EditText>(R.id.et_pack_name)!!
        val update = dialog.findViewById<View>(R.id.btn_create_pack)!!
        val error = dialog.findViewById<View>(R.id.tv_error)!!
        assertEquals("Edit Sticker Pack", text(dialog.window!!.decorView, R.id.tv_title))
        // "abc" has only three characters, so Update is disabled and the error is shown while
        // typing.
        name.setText("abc")
        assertFalse(update.isEnabled); assertEquals(View.VISIBLE, error.visibility)
        // The clear button empties the field and hides the error.
        dialog.findViewById<View>(R.id.imv_clear_txt)!!.performClick()
        assertEquals("", name.text.toString()); assertEquals(View.GONE, error.visibility)
        // Trimmed, "  ab  " is 2 characters. Pressing Update shows the error again.
        name.setText("  ab  "); update.performClick() // 4 to 30 characters once trimmed
        assertEquals(View.VISIBLE, error.visibility)
        // "Birthday" is already a pack name, so Update only shows a toast and the dialog stays
        // open.
        name.setText("Birthday"); update.performClick()
        assertEquals("Pack name already exist", ShadowToast.getTextOfLatestToast())
        // A valid, unused name closes the dialog and renames the row.
        name.setText("Cool Cats"); update.performClick(); idle()
        assertFalse(dialog.isShowing)
        assertEquals("Cool Cats", text(row(my, 1), R.id.name))

        menu(R.id.del_sticker)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Yes and No read on the white dialog.
        for (b in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)) assertNotEquals(Color.WHITE, confirm.getButton(b).currentTextColor)
        // "No" leaves p7 in the store.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertTrue(StickerBook.stickerPacks.any { it.identifier == "p7" })
        menu(R.id.del_sticker)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // "Yes" removes p7 from StickerBook and deletes its folder under filesDir.
        assertNull(StickerBook.stickerPacks.find { it.identifier == "p7" })
        assertFalse(File(app.filesDir, "p7").exists())
        // With no own pack left, the create-pack layout shows again.
        assertEquals(View.VISIBLE, my.includeLayoutCreatePack.visibility)

        // Here the sheet lands in the activity's fragment manager under the tag
        // "ModalBottomSheet".
        my.csOpenBtn.performClick(); idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag("ModalBottomSheet") is CatgBottomSheetDialog)
    }

    @Test fun innerPagesSearchTheirPacksAndTheOwnPageDropsItsObserverWithItsView() {
        open(ownPack = true)
        val my = page<MyStickersFragment>()
        val available = page<AvailableStickersFragment>()
        // searchQuery is called on each page directly. "party" matches "Party Time" on My Packs
        // and "BIRTH" matches "Birthday" on Available, one hit each.
        my.searchQuery("party"); available.searchQuery("BIRTH")
        for ((f, id) in listOf(my to R.id.list_save_search_my, available to R.id.list_save_search_available)) {
            val list = f.requireView().findViewById<ListView>(id)
            // Each page's own result ListView must be visible with exactly one entry.
            assertEquals(View.VISIBLE to 1, list.visibility to list.adapter.count)
        }
        // Detaching destroys the page's view. The assertion checks that the observer on
        // stickerAddedFlag went with it.
        saved.childFragmentManager.beginTransaction().detach(my).commitNow()
        assertFalse(my.viewModelCreateSticker.stickerAddedFlag.hasObservers())
    }

    /** WhatsApp's whitelist check, answering that every pack is added. */
    class WhatsAppWhitelist : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("result")).apply { addRow(arrayOf(1)) }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test fun aRowAddsItsPackToWhatsappAndShowsAddedOnceWhatsappHasIt() {
        open(ownPack = false)
        // The Available page lists Minions first, so row 0 below is Minions.
        saved.tabs_my_stickers!!.getTabAt(1)!!.select(); idle()
        // The Get button starts WhatsApp's enable-sticker-pack action for result, with request
        // code ADD_PACK.
        row(page<AvailableStickersFragment>(), 0).findViewById<View>(R.id.tv_get_stickerpack).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", started.intent.action)
        assertEquals(ServerStickerPackDetailActivity.ADD_PACK, started.requestCode)
        // The extras carry the pack id, this app's sticker provider authority and the pack name,
        // in that order.
        assertEquals(listOf("minions", "minovan.wastickerapps.newstickers.stickercontentprovider", "Minions"),
            listOf("sticker_pack_id", "sticker_pack_authority", "sticker_pack_name").map { started.intent.getStringExtra(it) })

        shadowOf(app).checkActivities(true) // no WhatsApp: the code only logs
        // The second click now finds no activity for the intent. The last log under tag
        // "exception" starts with the method name.
        idle(); row(page<AvailableStickersFragment>(), 0).findViewById<View>(R.id.tv_get_stickerpack).performClick()
        assertTrue(ShadowLog.getLogsForTag("exception").last().msg.startsWith("addStickerPackToWhatsapp"))

        // Activity checks are turned off again, a package with WhatsApp's name is installed, and
        // the whitelist provider is registered, so the add can succeed.
        shadowOf(app).checkActivities(false)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        Robolectric.setupContentProvider(WhatsAppWhitelist::class.java, "com.whatsapp.provider.sticker_whitelist_check")
        // The OK result for the add request rebinds the row. Since the whitelist answers 1, the
        // Get button is hidden.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null); idle()
        val added = row(page<AvailableStickersFragment>(), 0)
        assertEquals(View.GONE, added.findViewById<View>(R.id.tv_get_stickerpack).visibility)
        // The "added" area starts a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND whose
        // text ends with the download link.
        added.findViewById<View>(R.id.ll_added).performClick()
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://share.example/download"))
    }
}
