package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MediaFlags
import app.viewmodels.ServerStickersViewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The packs of one category, or of a search: the Packs sent in the Bundle extra list_bundle under
 * list_name, its cat_name as the title and its stickers_packs_list as server pack rows. A row opens
 * the pack's detail screen for result 502, or adds a stored pack to WhatsApp; either result
 * refreshes the rows and tells the home screen to reload its packs.
 */
class StickerPackListActivity : BaseActivity() {
    private val viewModel: ServerStickersViewModel by viewModel()
    val adapter = ServerStickerAdapter()
    lateinit var packs: Packs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_pack_list)
        val bundle = intent.getBundleExtra(getString(R.string.list_bundle))
        packs = bundle?.getSerializable(getString(R.string.list_name)) as? Packs ?: Packs()
        findViewById<TextView>(R.id.tv_list_title).text = packs.cat_name
        findViewById<View>(R.id.iv_list_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_pack_list).adapter = adapter
        adapter.setStickerPacks(packs.stickers_packs_list, packs.contains_telegram, false)
        findViewById<View>(R.id.tv_list_empty).visibility =
            if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /** True when the pack is stored locally. */
    fun checkIsStore(id: String): Boolean = viewModel.repository.isPackDownloadable(id)

    fun getStickerPackById(id: String): StickerPack = viewModel.repository.getStickerPack(id)

    /** As on the home screen, every user is treated as premium. */
    fun checkIsPremium(): Boolean = true

    companion object {
        /** Relays an observed value to its callback. */
        @JvmStatic
        fun relayObservedValue(callback: Function1<Any?, Unit>, value: Any?) {
            callback.invoke(value)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && (requestCode == ServerStickerAdapter.ActivityResultCode ||
                    requestCode == ServerStickerPackDetailActivity.ADD_PACK)
        ) {
            adapter.notifyDataSetChanged()
            MediaFlags.refreshPacks.value = true
        }
    }
}
