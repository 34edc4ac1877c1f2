package minovan.wastickerapps.newstickers.views.adapters

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchSaveStickerAdapterTest {
    @Test fun aSearchHitOpensThePackDetailForResult() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pack = StickerPack("p9", "Funny Cats", "Me", null as Uri?, false)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = SearchSaveStickerAdapter(arrayListOf(pack))
        }
        activity.setContentView(list)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Funny Cats", row.findViewById<TextView>(R.id.tv_search_pack).text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(502, started.requestCode)
        assertEquals(ServerStickerPackDetailActivity::class.java.name, started.intent.component!!.className)
        val sent = started.intent.getSerializableExtra(activity.getString(R.string.intent_send_server_pack)) as StickerPacks
        assertEquals(listOf("p9", "Funny Cats", "Me"), listOf(sent.sticker_pack_id, sent.sticker_pack_name, sent.publisher))
    }
}
