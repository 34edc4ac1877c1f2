/*
 * Tests the home screen's server catalogue tab (ServerStickersFragment) in MainActivity against
 * the stub server. start() boots the server and the activity, closes the intro and returns the
 * tab. page() picks the category page by position, and rows() turns its adapter list into pack
 * names, or class names for other rows. online() sets the shadow ConnectivityManager, and
 * openedList and openedDetail pop the next started intent and read its extras. idle() advances the
 * main looper in 100 ms steps with a short real sleep so replies from the server can post back.
 * After each test the activity is destroyed, Koin stopped and the pack store cleared.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.ServerDataRepository
import androidx.appcompat.widget.SearchView
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import stickerbook.StickerBook
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.StubServer

/** The home screen's server catalogue tab, run with the stub server (issue 6). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerCatalogueTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * This reads the controller on each use, so it always gives the activity of the current test.
     */
    private val main get() = controller.get()

    @After fun tearDown() {
        // the process-wide MediaFlags events must not reach this screen in the next test
        controller.pause().stop().destroy()
        stopKoin()
        // Packs a test added, such as love_hearts in the Get test, are removed so they do not mark
        // rows as stored in the next test.
        StickerBook.stickerPacks.clear()
    }

    /**
     * A duration of ms is run as ms/100 steps. The default 1000 gives 10 steps, that is 1 s of
     * virtual time and about 200 ms of real sleep.
     */
    private fun idle(ms: Long = 1000) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The real sleep gives work on other threads, such as calls to the stub server, time to
        // finish and post its results to the looper.
        Thread.sleep(20)
    }

    /**
     * Both Wi-Fi and mobile get the same state, so whichever network type the app checks gives the
     * same answer.
     */
    private fun online(on: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).run {
        val state = if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        for (type in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE))
            // The arguments are: no detailed state, the network type, subtype 0, available when
            // on, and connected or disconnected.
            setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, on, state))
    }

    /** Starts the home screen, closes the first-run intro and returns its server tab. */
    private fun start(): ServerStickersFragment {
        StubServer.start()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // One wait lets the catalogue load and the intro appear. The wait after dismissing it lets
        // the tab settle.
        idle(1500)
        ShadowDialog.getLatestDialog()?.dismiss()
        idle(1500)
        return main.supportFragmentManager.fragments.filterIsInstance<ServerStickersFragment>().single()
    }

    /**
     * first() throws if no page for that position has been made yet.
     */
    private fun page(home: ServerStickersFragment, position: Int) =
        home.childFragmentManager.fragments.filterIsInstance<ServerCatgStickersFragment>().first { it.position == position }

    /**
     * Pack rows show the pack name. Other rows, such as the promo row, show their class name, as
     * in "TelegramAdItem".
     */
    private fun rows(page: ServerCatgStickersFragment) = page.adapter.list.map {
        (it as? ServerStickerAdapter.ServerStickerItems)?.stickerPack?.sticker_pack_name ?: it.javaClass.simpleName
    }

    private fun <T : View> View.find(id: Int): T = findViewById(id)

    /**
     * This is null when no snackbar is on screen.
     */
    private fun snackbar() = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** The category of the pack list screen started last. */
    private fun openedList() = shadowOf(main).nextStartedActivity.let {
        // Fails unless the list screen was started, then returns the intent with the Packs read
        // from its bundle, keyed by string resources.
        assertEquals(StickerPackListActivity::class.java.name, it.component!!.className)
        it to (it.getBundleExtra(app.getString(R.string.list_bundle))!!.getSerializable(app.getString(R.string.list_name)) as Packs)
    }

    /** The pack id the detail screen was opened with for result 502, or null when none was. */
    private fun openedDetail() = shadowOf(main).nextStartedActivityForResult?.let {
        // nextStartedActivityForResult is null when nothing was started, so the let gives null.
        // Otherwise the request must be 502.
        assertEquals(502, it.requestCode)
        (it.intent.getSerializableExtra(app.getString(R.string.intent_send_server_pack)) as StickerPacks).sticker_pack_id
    }

    @Test fun catalogueLoadsCategoryTabsPagesOfTheirPacksTheSliderAndPromoRows() {
        val home = start()
        val tabs = home.binding.tabsMyStickerss
        // The stub server's categories give three tabs in this order: Love, Funny, Cats.
        assertEquals(listOf("Love", "Funny", "Cats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The loading shimmer is gone once the catalogue is shown.
        assertEquals(View.GONE, home.binding.shimmerrRecyclerView.visibility)
        val love = page(home, 0)
        // the first group is flagged: a promo row ends the list
        assertEquals(listOf("Love Hearts", "Cats in Love", "TelegramAdItem"), rows(love))
        // The slider has four items and is shown above the pack rows.
        val slider = love.mSliderViewPager2
        assertEquals(4, slider.adapter!!.itemCount)
        assertEquals(View.VISIBLE, love.requireView().find<View>(R.id.cl_vp).visibility)
        Screens.save(main.window.decorView, "server-category-page")
        val shown = slider.currentItem
        // 3000 ms is 30 steps of virtual time, enough for the slider to move on by itself.
        idle(3000)
        assertTrue("auto-advance", slider.currentItem != shown)
        val before = slider.currentItem
        // The slider button also moves it on, within 300 ms.
        love.requireView().find<View>(R.id.btn_slider).performClick()
        idle(300)
        assertTrue("button advances", slider.currentItem != before)

        // Tab 2 is Cats. Its page also ends with the promo row.
        tabs.getTabAt(2)!!.select()
        idle()
        assertEquals(listOf("Cats in Love", "Funny Cats", "TelegramAdItem"), rows(page(home, 2)))
    }

    @Test fun scrollingAPageShrinksAndExtendsTheAddButtonWhichOpensTheCategorySheet() {
        val home = start()
        val fab = home.binding.fabAddStcikers
        val scroll = page(home, 0).requireView().find<View>(R.id.scrollView)
        // Scrolling the page down 80 px shrinks the add button, and scrolling back to the top
        // extends it again.
        scroll.scrollTo(0, 80)
        idle()
        assertFalse(fab.isExtended)
        scroll.scrollTo(0, 0)
        idle()
        assertTrue(fab.isExtended)
        fab.performClick()
        idle()
        // Unlike the saved tab, this sheet lands in the home tab's child fragment manager.
        assertTrue(home.childFragmentManager.findFragmentByTag("ModalBottomSheet") is CatgBottomSheetDialog)
    }

    @Test fun offlineFirstStartShowsTheErrorStateAndTryAgainLoadsTheCatalogueOnceOnline() {
        online(false)
        val home = start()
        val b = home.binding
        // Offline, the first load shows the no-packs image, the texts, Try Again and the link to
        // the available stickers.
        for (v in listOf(b.ivNoPackss, b.tvNoResultt, b.tvTwoo, b.tryAgainn, b.availableStickerr)) assertEquals(View.VISIBLE, v.visibility)
        // Try Again while still offline shows the internet_requirements snackbar.
        b.tryAgainn.performClick()
        idle()
        assertEquals(app.getString(R.string.internet_requirements), snackbar())
        // The available-stickers link switches the main pager to page 1, the saved tab.
        b.availableStickerr.performClick()
        idle()
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        assertEquals(1, pager.currentItem)
        // The pager goes back to the catalogue before going online, so the next Try Again loads
        // it: Try Again hides and three tabs appear.
        pager.currentItem = 0
        online(true)
        b.tryAgainn.performClick()
        idle(2000)
        assertEquals(View.GONE, b.tryAgainn.visibility)
        assertEquals(3, b.tabsMyStickerss.tabCount)
        assertEquals(listOf("Love Hearts", "Cats in Love", "TelegramAdItem"), rows(page(home, 0)))
    }

    @Test fun aRebuiltHomeTabKeepsOneTabPerCategory() {
        val home = start()
        // Detaching and reattaching rebuilds the tab's view. The count must still be three, not
        // one set of tabs per build.
        main.supportFragmentManager.beginTransaction().detach(home).commitNow()
        main.supportFragmentManager.beginTransaction().attach(home).commitNow()
        idle()
        assertEquals(3, home.binding.tabsMyStickerss.tabCount)
    }

    @Test fun packsArrivingAfterAPageWasMadeAreFilteredForIt() {
        val home = start()
        // A new group, "New", holding only the pack love_letters.
        val more = Packs(cat_name = "New", stickers_packs_list = arrayListOf(StickerPacks(false, "love_letters", "Love Letters")))
        // Setting repoLive after the pages exist must still reach page 0. Its first row becomes
        // the new pack.
        home.viewModel.repoLive.value = ServerDataRepository(arrayListOf(more))
        idle()
        assertEquals("Love Letters", rows(page(home, 0)).first())
    }

    @Test fun toolbarSearchSuggestsPacksAndSubmitOpensTheirList() {
        val home = start()
        // The search icon opens the toolbar SearchView.
        main.findViewById<View>(R.id.iv_search).performClick()
        val search = main.findViewById<SearchView>(R.id.search_view)
        // Without submit, the query only updates the hit list. "zzz" shows no_view_found and "cat"
        // hides it with two hits.
        search.setQuery("zzz", false)
        idle(300)
        assertEquals(View.VISIBLE, home.requireView().find<View>(R.id.no_view_found).visibility)
        search.setQuery("cat", false)
        idle(300)
        assertEquals(View.GONE, home.requireView().find<View>(R.id.no_view_found).visibility)
        assertEquals(2, home.binding.listServerSerarch.adapter!!.itemCount)
        // Submitting opens the list screen with cat_name "cat" and the two packs whose names
        // contain it.
        search.setQuery("cat", true)
        val (intent, packs) = openedList()
        assertEquals("cat", packs.cat_name)
        assertEquals(listOf("Cats in Love", "Funny Cats"), packs.stickers_packs_list.map { it.sticker_pack_name })
        // A list screen built from that intent shows the query as its title and lays out two rows.
        val list = Robolectric.buildActivity(StickerPackListActivity::class.java, intent).setup().get()
        idle()
        Screens.save(list.window.decorView, "server-pack-list")
        assertEquals("cat", list.findViewById<TextView>(R.id.tv_list_title).text.toString())
        assertEquals(2, list.findViewById<RecyclerView>(R.id.rv_pack_list).childCount)
    }

    @Test fun aPackRowOpensItsDetailAndGetAddsAStoredPackToWhatsapp() {
        val home = start()
        // Storing love_hearts makes row 0 a stored pack. notifyDataSetChanged rebinds the rows to
        // see that.
        StickerBook.stickerPacks.add(StickerPack("love_hearts", "Love Hearts", "Sticker Studio", "tray.webp", false))
        page(home, 0).adapter.notifyDataSetChanged()
        idle()
        val list = page(home, 0).requireView().find<RecyclerView>(R.id.rv_server_pack_list)
        // Child 0 is Love Hearts, now stored. Child 1 is Cats in Love, not stored.
        val (stored, notStored) = list.getChildAt(0) to list.getChildAt(1)
        // For a pack that is not stored, both the row and its Get button open the detail screen
        // with that pack.
        notStored.find<View>(R.id.container).performClick()
        assertEquals("cats_love", openedDetail())
        notStored.find<View>(R.id.tv_get_stickerpack).performClick()
        assertEquals("cats_love", openedDetail())
        // For a stored pack, Get goes straight to WhatsApp's enable action with the pack id.
        stored.find<View>(R.id.tv_get_stickerpack).performClick()
        val add = shadowOf(main).nextStartedActivityForResult
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.intent.action)
        assertEquals("love_hearts", add.intent.getStringExtra(ServerStickerPackDetailActivity.EXTRA_STICKER_PACK_ID))
        idle(400)
        online(false)
        // Offline, a pack that is not stored opens nothing and shows the snackbar. A stored pack
        // still opens its detail.
        notStored.find<View>(R.id.container).performClick()
        idle()
        assertEquals(null, openedDetail())
        assertEquals(app.getString(R.string.internet_requirements), snackbar())
        stored.find<View>(R.id.container).performClick()
        assertEquals("love_hearts", openedDetail())
    }

    @Test fun featuredAndLargeBannerRowsRenderAndOpenTheirPacks() {
        val home = start()
        val page = page(home, 0)
        // One pack with four sticker images from the stub server. The copy below only adds
        // stickers_count "4".
        val four = StickerPacks(false, "love_hearts", "Love Hearts", "", "Sticker Studio", ArrayList((1..4).map { StubServer.baseUrl + "/catalogue/img/love_hearts/1.webp" }))
        val groups = arrayListOf(Packs(cat_name = "Top Picks", stickers_packs_list = arrayListOf(four)),
            Packs(cat_name = "Cats", primary_text_banner = "Big cats", stickers_packs_list = arrayListOf(four.copy(stickers_count = "4"))))
        // The banner appended next is child 1 below, so after this call the list holds only the
        // featured row.
        page.adapter.setFeatureServerPack(arrayListOf(groups[0]), false)
        page.adapter.list.add(ServerStickerAdapter.ServerLargeOneImageItem(groups[1]))
        page.adapter.notifyDataSetChanged()
        idle()
        Screens.save(main.window.decorView, "server-featured-rows")
        val list = page.requireView().find<RecyclerView>(R.id.rv_server_pack_list)
        val featured = list.getChildAt(0)
        assertEquals("Top Picks", featured.find<TextView>(R.id.tv_feature_title).text.toString())
        val card = featured.find<RecyclerView>(R.id.rv_feature).getChildAt(0)
        assertEquals("Love Hearts", card.find<TextView>(R.id.tv_feature).text.toString())
        // A card opens its pack's detail. The row header opens the list of the whole group.
        card.find<View>(R.id.container_linner).performClick()
        assertEquals("love_hearts", openedDetail())
        featured.find<View>(R.id.layout_feature).performClick()
        assertEquals("Top Picks", openedList().second.cat_name)
        val banner = list.getChildAt(1)
        assertEquals("Big cats", banner.find<TextView>(R.id.tv_text_title).text.toString())
        val item = banner.find<RecyclerView>(R.id.rv_large_image).getChildAt(0)
        // A stickers_count of "4" is shown as "4 Stickers".
        assertEquals("4 Stickers", item.find<TextView>(R.id.tv_count).text.toString())
        // "See more" opens the list of the banner's group, Cats.
        banner.find<View>(R.id.tv_see_more).performClick()
        assertEquals("Cats", openedList().second.cat_name)
    }
}
