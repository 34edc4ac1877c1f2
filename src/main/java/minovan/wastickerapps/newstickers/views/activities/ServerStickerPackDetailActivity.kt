/*
 * The pack shown comes from an observer on the view model's packLive, which getStickerPackById
 * fills inside a coroutine. loadPack runs again after a download completes or fails, so the screen
 * switches between server and stored modes. Download progress comes from the shared
 * StickerPackDownloader: this screen joins its listener list in onCreate and leaves it in
 * onDestroy. Every callback is checked against this pack's id, because the downloader reports for
 * any pack.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodels.StickerPackDetailViewModel
import app.viewmodels.getStickerPackById
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import downloadmanager.StickerPackDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.adapters.StickerPackDetailAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import stickerbook.StickerBook

/**
 * One server pack: its sticker grid, and a large preview of the tapped sticker. A pack that is not
 * stored yet shows the server's images and a download button; a stored one shows its own files
 * and an add-to-WhatsApp button. A download or an add ends the screen's result as RESULT_OK.
 */
class ServerStickerPackDetailActivity : BaseActivity(), StickerPackDownloader.DownloadingListener {
    lateinit var serverPack: StickerPacks
    private lateinit var downloader: StickerPackDownloader
    private lateinit var action: TextView
    private lateinit var progress: ProgressBar
    private lateinit var preview: ImageView
    private lateinit var grid: RecyclerView
    private val detailViewModel: StickerPackDetailViewModel by viewModel()
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_sticker_pack_detail)
        // The extra is required: if it is missing or of another type, the cast fails and the
        // screen crashes at start.
        serverPack = intent.getSerializableExtra(getString(R.string.intent_send_server_pack)) as StickerPacks
        action = findViewById(R.id.tv_action)
        progress = findViewById(R.id.pb_download)
        preview = findViewById(R.id.iv_preview)
        grid = findViewById(R.id.rv_stickers)
        grid.layoutManager = GridLayoutManager(this, 4)
        findViewById<TextView>(R.id.tv_pack_name).text = serverPack.sticker_pack_name
        findViewById<TextView>(R.id.tv_publisher).text = serverPack.publisher
        // The downloader is shared through its static instance, which is created once with the
        // application context so that it does not hold this activity.
        downloader = StickerPackDownloader.instance
            ?: StickerPackDownloader(applicationContext).also { StickerPackDownloader.instance = it }
        downloader.listeners.add(this)
        preview.setOnClickListener { onPreviewClick(it) }
        // The stored pack, or null while it is not downloaded, comes from the detail view model.
        detailViewModel.packLive.observe(this, ActivityLiveDataObserver(this, 1))
        loadPack()
    }

    private fun loadPack() {
        // Main.immediate starts the call at once when already on the main thread, without posting
        // it; a null pack id throws here.
        scope.launch(Dispatchers.Main.immediate) { getStickerPackById(detailViewModel, serverPack.sticker_pack_id!!) }
    }

    override fun onDestroy() {
        scope.cancel()
        // Removing the listener stops the shared downloader from calling into a destroyed screen.
        downloader.listeners.remove(this)
        super.onDestroy()
    }

    private fun storedPack(): StickerPack? =
        StickerBook.stickerPacks.firstOrNull { it.identifier == serverPack.sticker_pack_id }

    private fun showPack(stored: StickerPack?) {
        // Cells are a fifth of the screen width: 1080 px gives 216 px, and 21 as the second size
        // (216 / 10 with integer division).
        val cell = resources.displayMetrics.widthPixels / 5
        if (stored != null) {
            grid.adapter = StickerPackDetailAdapter(cell, cell / 10, stored, StickerPackDetailAdapter.View_Type_SAVED)
            Glide.with(this).load(stored.trayImageUri).into(findViewById(R.id.iv_tray))
            action.setText(R.string.add_to_whatsapp)
            action.setOnClickListener { StickerUtils.addStickerPackToWhatsapp(this, stored.identifier, stored.name) }
        } else {
            // With no stored pack, a StickerPack is built in memory from the server data only to
            // fill the grid.
            val remote = StickerPack(
                serverPack.sticker_pack_id, serverPack.sticker_pack_name, serverPack.publisher,
                Uri.parse(serverPack.trayIcon), serverPack.animated_pack
            )
            serverPack.stickers.forEach { remote.addSticker(Sticker(it)) }
            grid.adapter = StickerPackDetailAdapter(cell, cell / 10, remote, StickerPackDetailAdapter.View_Type_Server)
            Glide.with(this).load(serverPack.trayIcon).into(findViewById(R.id.iv_tray))
            action.setText(R.string.download_pack)
            action.setOnClickListener { download(it) }
        }
        // This enables the button again after download disabled it, in whichever mode the reload
        // lands.
        action.isEnabled = true
    }

    private fun download(view: View) {
        // The network check matters only while the pack is not stored: with no network and nothing
        // stored, no download starts.
        if (!StickerUtils.isNetworkConnected(this) && storedPack() == null) {
            Snackbar.make(view, getString(R.string.internet_requirements), Snackbar.LENGTH_SHORT).show()
            return
        }
        // The disabled button blocks a second request until showPack enables it again.
        action.isEnabled = false
        progress.progress = 0
        progress.visibility = View.VISIBLE
        downloader.downloadPack(serverPack)
    }

    /** Shows the tapped sticker large above the grid. */
    fun showStickerPreview(uri: Uri) {
        preview.visibility = View.VISIBLE
        Glide.with(this).load(uri).into(preview)
    }

    override fun onProgress(identifier: String, progress: Long) {
        if (identifier != serverPack.sticker_pack_id) return
        // The Long is narrowed to Int for both the bar and the label.
        this.progress.progress = progress.toInt()
        action.text = getString(R.string.downloading_pack, progress.toInt())
    }

    override fun onDownloadComplete(identifier: String) {
        if (identifier != serverPack.sticker_pack_id) return
        progress.visibility = View.GONE
        // RESULT_OK is set before the reload, so the caller learns of the download even if the
        // user leaves at once.
        setResult(RESULT_OK)
        loadPack()
    }

    override fun onDownloadingFailed(identifier: String) {
        if (identifier != serverPack.sticker_pack_id) return
        progress.visibility = View.GONE
        // The pack is reloaded on failure too, so the button is set up and enabled again for
        // whatever state the pack is in.
        loadPack()
        Snackbar.make(action, getString(R.string.download_failed), Snackbar.LENGTH_LONG).show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful add sets RESULT_OK; a cancelled add leaves any earlier result
        // unchanged.
        if (requestCode == ADD_PACK && resultCode == RESULT_OK) setResult(RESULT_OK)
    }

    companion object {
        const val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
        const val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
        const val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"
        /**
         * This request code is checked in onActivityResult here and by other screens for the
         * add-to-WhatsApp result.
         */
        const val ADD_PACK = 200

        /** Observer of the detail view model's pack: the stored pack, or null for the server's. */
        @JvmStatic
        fun onStickerPackChanged(activity: ServerStickerPackDetailActivity, pack: StickerPack?) = activity.showPack(pack)

        /** The observer object's relay of an observed value to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)

        /** A tap on the large preview hides it again. */
        @JvmStatic
        fun onPreviewClick(view: View) {
            view.visibility = View.GONE
        }
    }
}
