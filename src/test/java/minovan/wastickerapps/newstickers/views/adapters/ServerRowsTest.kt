/*
 * Checks the rows that show server sticker categories and packs, each built directly from its
 * layout or adapter and hosted in a plain Activity. Helpers set a view as the screen and lay it
 * out, then tap the first row and read back which category the pack list screen was opened with.
 * The tests cover the icon, large-image and slider rows, search suggestions, an empty category, ad
 * rows and feature cards. Each tap is checked through the intent Robolectric records, not by
 * actually starting the next screen.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.Screens
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.adapters.viewholders.FeatureListViewHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.IconTypeViewHolder
import minovan.wastickerapps.newstickers.views.adapters.viewholders.LargeImageCategoryItemHolder
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerRowsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity, and the
     * started-activity queue does not leak between tests.
     */
    private val activity = Robolectric.setupActivity(Activity::class.java)
    /**
     * Two groups that have only names. The order Love, Cats lets the tests tell which item was
     * tapped.
     */
    private val groups = arrayListOf(Packs(cat_name = "Love"), Packs(cat_name = "Cats"))

    /** Shows view as the screen and lays it out. */
    private fun show(view: View): View {
        // setContentView followed by an idle of the main looper makes the RecyclerViews lay out
        // their children. Without it, getChildAt(0) in openedCategory would return null.
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /**
     * The layout is inflated with no parent, so layout params on its root are not applied.
     */
    private fun inflate(layout: Int) = LayoutInflater.from(activity).inflate(layout, null)

    /** Taps the first item of list (its view clickId, or the whole item) and returns the category the pack list screen was opened with. */
    private fun openedCategory(list: RecyclerView, clickId: Int? = null): String? {
        // Uses the first laid-out child, so the list must have been passed to show first. When
        // clickId is given, only that inner view is tapped, because the listener may sit on it
        // rather than on the whole row.
        list.getChildAt(0).let { if (clickId == null) it else it.findViewById<View>(clickId) }.performClick()
        // nextStartedActivity removes the intent from Robolectric's queue, so each tap is read
        // exactly once.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StickerPackListActivity::class.java.name, started.component!!.className)
        // The pack list screen gets a bundle under the list_bundle key. Inside it, the chosen
        // Packs is stored as a Serializable under list_name.
        val bundle = started.getBundleExtra(activity.getString(R.string.list_bundle))!!
        return (bundle.getSerializable(activity.getString(R.string.list_name)) as Packs).cat_name
    }

    @Test fun iconLargeImageAndSliderRowsListTheGroupsAndOpenAGroupsPacks() {
        val icons = IconTypeViewHolder(inflate(R.layout.layout_icon_category)).apply { bind(groups) }
        show(icons.view)
        Screens.save(icons.view, "server_icon_row")
        assertEquals(2, icons.recyclerView.adapter!!.itemCount)
        assertEquals("Love", icons.recyclerView.getChildAt(0).findViewById<TextView>(R.id.tv_icon).text.toString())
        assertEquals("Love", openedCategory(icons.recyclerView, R.id.container_icon))

        // Binds the large-image row with the same two groups; the test passes false and 0 as the
        // extra arguments.
        val large = LargeImageCategoryItemHolder(inflate(R.layout.large_image_layout)).apply { bind(groups, false, 0) }
        show(large.v)
        assertEquals(2, large.recyclerView.adapter!!.itemCount)
        assertEquals("Love", openedCategory(large.recyclerView))

        val slider = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // The slider gets the groups reversed, so its first item is Cats. The expected Cats
            // result then shows that the tapped item's own group is sent, not the first of the
            // outer list.
            adapter = ImageSliderViewPager2Adapter(arrayListOf(groups[1], groups[0]))
        }
        show(slider)
        assertEquals("Cats", openedCategory(slider, R.id.imv_slider))
    }

    @Test fun searchSuggestionOpensThePackDetailForResult() {
        // Positional constructor: the second argument is read back as sticker_pack_id and the
        // third is the name shown in the suggestion row.
        val pack = StickerPacks(false, "cats_love", "Cats in Love", "", "Sticker Studio", arrayListOf())
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = SearchServerStickerAdapter(arrayListOf(pack))
        }
        show(list)
        assertEquals("Cats in Love", list.getChildAt(0).findViewById<TextView>(R.id.tv_search_pack).text.toString())
        list.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The search suggestion starts the detail screen for a result with request code 502 and
        // sends the whole StickerPacks as a Serializable extra.
        assertEquals(502, started.requestCode)
        assertEquals(ServerStickerPackDetailActivity::class.java.name, started.intent.component!!.className)
        val sent = started.intent.getSerializableExtra(activity.getString(R.string.intent_send_server_pack)) as StickerPacks
        assertEquals("cats_love", sent.sticker_pack_id)
    }

    /**
     * Each name is used as both id and display name, and every pack gets three sticker file names.
     */
    private fun packs(vararg names: String) = ArrayList(names.map { StickerPacks(false, it, it, "", "Studio", arrayListOf("1.webp", "2.webp", "3.webp")) })

    @Test fun aCategoryWithAdsButNoPacksShowsItsEmptyList() {
        // A category that has the Telegram flag but no packs must still open a list screen whose
        // empty-state view is visible.
        StickerUtils.openStickerPackList(activity, Packs(cat_name = "Empty", contains_telegram = true))
        // Builds the list activity from the very intent openStickerPackList started, so the extras
        // are exactly the ones the app sends.
        val list = Robolectric.buildActivity(StickerPackListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tv_list_empty).visibility)
    }

    @Test fun adRowsShowTheirNativeAdAndDropALinkNoAppOpens() {
        val web = WebView(activity)
        ServerStickerAdapter.TelegramAdViewHolder(web).bindView()
        // With checkActivities(true), Robolectric's startActivity throws if no installed activity
        // matches the intent. A link to an unhandled scheme would therefore crash here unless the
        // client swallows it.
        shadowOf(activity.application).checkActivities(true)
        // Returning true means the WebView client takes the link itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "nowhere://ad"))

        // A stub native ad that supplies only a headline. Body, call to action and icon are null,
        // so the ad row must accept these missing fields.
        val ad = object : NativeAd() {
            override fun getHeadline() = "Sticker Pro"
            override fun getBody(): String? = null
            override fun getCallToAction(): String? = null
            override fun getIcon(): Image? = null
            override fun getMediaContent() = object : MediaContent {
                override fun hasVideoContent() = false
                override fun getVideoController() = VideoController()
            }
            override fun destroy() {}
        }
        val adapter = ServerStickerAdapter().apply { setStickerPacks(packs("A", "B", "C"), false, false) }
        adapter.setNativeAds(arrayListOf(ad))
        // With three packs and one ad, the test expects the adapter to put an ad row at position
        // 2. It creates and binds that row directly, without a RecyclerView.
        val row = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(2)).also { adapter.onBindViewHolder(it, 2) }
        assertEquals("Sticker Pro", row.itemView.findViewById<TextView>(R.id.ad_headline).text.toString())
    }

    @Test fun featureCardsFollowNewPacksAndAShortPackShowsItsOwnName() {
        // Starts with one pack, then replaces it with two. idleFor lets the posted list update run
        // before the visible row count is checked.
        val feature = FeatureItemsAdapter().apply { setLargeImageData(packs("One"), false, false, 1, false) }
        val rows = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = feature }
        show(rows)
        feature.setLargeImageData(packs("One", "Two"), false, false, 1, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(2, rows.childCount)

        // The same card is bound first to a four-sticker pack and then to a three-sticker one. The
        // name shown must follow the second bind instead of keeping Four.
        val card = FeatureListViewHolder(inflate(R.layout.layout_feature_list))
        card.bindData(StickerPacks(false, "four", "Four", "", "Studio", arrayListOf("1.webp", "2.webp", "3.webp", "4.webp")))
        card.bindData(packs("Three")[0])
        assertEquals("Three", card.itemView.findViewById<TextView>(R.id.tv_feature).text.toString())
    }
}
