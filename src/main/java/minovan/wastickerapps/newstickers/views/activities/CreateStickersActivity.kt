package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BitmapHolder
import app.viewmodels.StickerPackViewModel
import com.bumptech.glide.Glide
import com.ixdarex.android.demo.search.activity.SearchActivity
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter
import minovan.wastickerapps.newstickers.views.fragment.GalleryViewFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 22 characters, within the 23-character log tag limit of older Android versions.
 */
private const val TAG = "CreateStickersActivity"

/**
 * The pack editor: the pack's tray icon and name on top, then its thirty sticker slots. A tap on
 * an empty slot or on the missing icon picks an image, which goes through CropImageActivity and
 * comes back to the pack.
 */
class CreateStickersActivity : BaseActivity() {
    private val viewModel: StickerPackViewModel by viewModel()
    val adapter = CreateStickerAdapter()
    var isAnimated = false

    /** The slot being filled: 0 for the tray icon, 1..30 for stickers. */
    var selectedPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_stickers)
        packId = intent.getStringExtra("intent_create_own_sticker_pack_id") ?: ""
        isAnimated = intent.getBooleanExtra("intent_create_own_sticker_pack_type", false)
        val grid = findViewById<RecyclerView>(R.id.rv_create_stickers)
        grid.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position == 0) 4 else 1
            }
        }
        grid.adapter = adapter
        viewModel.packEvent.observe(this) { pack: StickerPack? -> pack?.let { adapter.setMyData(it) } }
        viewModel.addedStickerPack.observe(this) { pack: StickerPack? -> pack?.let { adapter.setMyData(it) } }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // From the gallery outside this screen the picked file comes along with the start.
        if (intent.getStringExtra("activity") == "GalleryViewFrag") {
            intent.getStringExtra("path")?.let { createStickerIntent(it, intent.getStringExtra("type")) }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadStickerPack(packId)
    }

    /** The tray icon is picked as an "Icon". */
    fun changeIcon() {
        selectedPosition = 0
        openGallery("Icon")
    }

    fun pickImageFromGaller(position: Int) {
        selectedPosition = position
        openGallery("Image")
    }

    private fun openGallery(type: String) {
        val gallery = GalleryViewFragment()
        gallery.arguments = Bundle().apply {
            putString("activity", "CreateSticker")
            putString("IconType", type)
            putBoolean("isAnimated", isAnimated)
        }
        gallery.show(supportFragmentManager, "GalleryViewFragment")
    }

    /** A picked still image or icon goes to the crop screen for the selected slot of this pack. */
    fun createStickerIntent(path: String, type: String?) {
        val intent = Intent(this, CropImageActivity::class.java)
            .putExtra("cropImageIntext", path)
            .putExtra("cropImagePos", selectedPosition)
            .putExtra("cropImageid", packId)
            .putExtra("intent_image_type", type ?: if (selectedPosition == 0) "Icon" else "Image")
            .putExtra("isAnimated", isAnimated)
        startActivityForResult(intent, CROP_REQUEST)
    }

    /** A filled slot shows its sticker large in a dialog. */
    fun showStickerPreview(uri: Uri) {
        val image = ImageView(this)
        Glide.with(this).load(uri).into(image)
        AlertDialog.Builder(this).setView(image).setPositiveButton(android.R.string.ok, null).show()
    }

    /** A text sticker starts from a blank transparent image in the add-text screen. */
    fun setTextIcon(type: String) {
        BitmapHolder.getInstance().setBitmap(Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888))
        val intent = Intent(this, AddTextActivity::class.java)
            .putExtra("cropImagePos", selectedPosition.toString())
            .putExtra("cropImageid", packId)
            .putExtra("intent_image_type", type)
        startActivityForResult(intent, ADD_TEXT_REQUEST)
    }

    /** The GIF search fills the selected slot of this pack. */
    fun moveToGifActivity(type: String) {
        val intent = Intent(this, SearchActivity::class.java)
            .putExtra("cropImagePos", selectedPosition)
            .putExtra("cropImageid", packId)
            .putExtra("intent_image_type", type)
            .putExtra("isAnimated", isAnimated)
        startActivityForResult(intent, CROP_REQUEST)
    }

    /** The view model takes the sticker out of the pack and hands the pack back to the grid. */
    fun removeImage(sticker: Sticker) {
        viewModel.addStickerToPack(packId, sticker)
    }

    companion object {
        const val CROP_REQUEST = 998
        const val ADD_TEXT_REQUEST = 99

        /** The id of the pack being edited; the gallery deletes it when it is left empty. */
        @JvmStatic
        var packId: String = ""
    }
}
