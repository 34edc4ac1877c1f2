package minovan.wastickerapps.newstickers.views.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BitmapHolder
import app.ui.MediaFlags
import app.viewmodels.StickerPackViewModel
import com.bumptech.glide.Glide
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.Sticker
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.adapters.CreateStickerAdapter
import minovan.wastickerapps.newstickers.views.fragment.GalleryViewFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil

/**
 * 22 characters, within the 23-character log tag limit of older Android versions.
 */
private const val TAG = "CreateStickersActivity"

/**
 * The pack editor: the pack's tray icon and name on top, then its thirty sticker slots. A tap on
 * an empty slot or on the missing icon picks an image (once the media permission is given), which
 * goes through CropImageActivity (a video of an animated pack through TrimVideoActivity) and comes
 * back to the pack. The tray row's edit icon renames the pack.
 */
class CreateStickersActivity : BaseActivity() {
    private val viewModel: StickerPackViewModel by viewModel()
    val adapter = CreateStickerAdapter()
    var isAnimated = false

    /** The slot being filled: 0 for the tray icon, 1..30 for stickers. */
    var selectedPosition = 0

    /** The gallery type waiting for the media permission, and whether Android no longer asks for it. */
    private var pendingType = "Image"
    private var permanentlyDenied = false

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
        viewModel.packEvent.observe(this) { pack: StickerPack? -> onStickerPackLoaded(this, pack) }
        viewModel.addedStickerPack.observe(this) { pack: StickerPack? -> onStickerPackUpdated(this, pack) }
        viewModel.packUpdates.observe(this) { pack: StickerPack? -> onStickerPackChanged(this, pack) }
        // The tray row's edit icon (CreateStickerAdapter) sets lastLoadingState.
        MediaFlags.lastLoadingState.observe(this, ActivityLiveDataObserver(this, 0))
        findViewById<View>(R.id.iv_back).setOnClickListener(FragmentClickListener(this, 1))
        findViewById<View>(R.id.btn_add_to_whatsapp).setOnClickListener { addToWhatsApp() }
        // From the gallery outside this screen the picked file comes along with the start.
        if (intent.getStringExtra("activity") == "GalleryViewFrag") {
            intent.getStringExtra("path")?.let { createStickerIntent(it, intent.getStringExtra("type")) }
        } else if (savedInstanceState == null && intent.getBooleanExtra("isCatgSelected", false)) {
            // A pack just made from the category sheet is empty: the gallery opens for its first sticker.
            pickImageFromGallery(1)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadStickerPack(packId)
    }

    /** Adds the pack to WhatsApp once it holds the three stickers WhatsApp asks for. */
    private fun addToWhatsApp() {
        val pack = StickerBook.stickerPacks.firstOrNull { it.identifier == packId } ?: return
        if (pack.stickers.size < 3) Toast.makeText(this, R.string.min_three_stickers, Toast.LENGTH_SHORT).show()
        else StickerUtils.addStickerPackToWhatsapp(this, pack.identifier, pack.name)
    }

    /** The tray icon is picked as an "Icon". */
    fun changeIcon() {
        selectedPosition = 0
        openGallery("Icon")
    }

    fun pickImageFromGallery(position: Int) {
        selectedPosition = position
        openGallery("Image")
    }

    /** The gallery opens once the media permission is given; a refusal explains it and offers to ask again. */
    private fun openGallery(type: String, errorListener: PermissionRequestErrorListener = PermissionRequestErrorListener { onPermissionRequestError(this, it) }) {
        pendingType = type
        val permissions = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            isAnimated -> listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            else -> listOf(Manifest.permission.READ_MEDIA_IMAGES)
        }
        Dexter.withContext(this).withPermissions(permissions).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    showGallery(type)
                } else {
                    permanentlyDenied = report.isAnyPermissionPermanentlyDenied
                    AlertDialog.Builder(this@CreateStickersActivity)
                        .setMessage(R.string.media_permission_needed)
                        .setPositiveButton(if (permanentlyDenied) R.string.open_settings else R.string.try_again, TrimDialogClickListener(this@CreateStickersActivity, 0))
                        .setNegativeButton(R.string.cancel, DialogClickListener(1))
                        .show()
                }
            }

            override fun onPermissionRationaleShouldBeShown(requests: MutableList<PermissionRequest>, token: PermissionToken) {
                token.continuePermissionRequest()
            }
        }).withErrorListener(errorListener).check()
    }

    private fun showGallery(type: String) {
        val gallery = GalleryViewFragment()
        gallery.arguments = Bundle().apply {
            putString("activity", "CreateSticker")
            putString("IconType", type)
            putBoolean("isAnimated", isAnimated)
        }
        gallery.show(supportFragmentManager, "GalleryViewFragment")
    }

    /**
     * A picked still image or icon goes to the crop screen for the selected slot of this pack, a video
     * ("Animated") to the video trimmer.
     */
    fun createStickerIntent(path: String, type: String?) {
        val intent = Intent(this, if (type == "Animated") TrimVideoActivity::class.java else CropImageActivity::class.java)
            .putExtra("cropImageIntext", path)
            .putExtra("cropImagePos", selectedPosition)
            .putExtra("cropImageid", packId)
            .putExtra("intent_image_type", type ?: if (selectedPosition == 0) "Icon" else "Image")
            .putExtra("isAnimated", isAnimated)
        startActivityForResult(intent, CROP_REQUEST)
    }

    /** A filled slot shows its sticker large in a dialog (256 dp high at least: Glide loads into a sized view). */
    fun showStickerPreview(uri: Uri) {
        val image = ImageView(this).apply { minimumHeight = (256 * resources.displayMetrics.density).toInt() }
        Glide.with(this).load(uri).into(image)
        AlertDialog.Builder(this).setView(image).setPositiveButton(android.R.string.ok, SimpleDialogClickListener(0)).show()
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

    /** The GIF grid fills the selected slot of this pack. */
    fun moveToGifActivity(type: String) {
        val intent = Intent(this, GifPlayerActivity::class.java)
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

    /** The pack's name (4 to 30 characters) and creator, edited in the create-pack dialog. */
    fun showRenameDialog() {
        val pack = viewModel.packEvent.value ?: return
        val view = layoutInflater.inflate(R.layout.layout_create_sticker_pack_popup, null, false)
        val etPackName = view.findViewById<EditText>(R.id.et_pack_name)
        val etCreatorName = view.findViewById<EditText>(R.id.et_creator_name)
        val tvError = view.findViewById<TextView>(R.id.tv_error)
        val update = view.findViewById<Button>(R.id.btn_create_pack)
        view.findViewById<TextView>(R.id.tv_title).setText(R.string.edit_sticker_pack)
        update.setText(R.string.update_pack)
        etPackName.setText(pack.name)
        etCreatorName.setText(pack.publisher)
        etCreatorName.visibility = View.VISIBLE
        val dialog = AlertDialog.Builder(this).setView(view).create()
        view.findViewById<View>(R.id.imv_clear_txt).setOnClickListener { onClearPackNameClick(etPackName, tvError, it) }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancelPackDialogClick(dialog, this, it) }
        update.setOnClickListener {
            val name = etPackName.text.trim().toString()
            if (name.length in 4..30) {
                pack.name = name
                etCreatorName.text.trim().toString().takeIf { it.isNotEmpty() }?.let { pack.publisher = it }
                StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, this, null)
                StickerUtils.hideKeyboard(this, it)
                dialog.dismiss()
                viewModel.packUpdates.value = pack
            } else {
                tvError.visibility = View.VISIBLE
            }
        }
        dialog.show()
    }

    companion object {
        const val CROP_REQUEST = 998
        const val ADD_TEXT_REQUEST = 99

        /** The id of the pack being edited; the gallery deletes it when it is left empty. */
        @JvmStatic
        var packId: String = ""

        /** Observer of the loaded pack: the tray row and slots show it, Add to WhatsApp once three stickers are not placeholders. */
        @JvmStatic
        fun onStickerPackLoaded(activity: CreateStickersActivity, pack: StickerPack?) {
            pack?.let { activity.adapter.setMyData(it) }
            val own = pack?.stickers?.count { !"${it.uri}".endsWith("transparent.webp") } ?: 0
            activity.findViewById<View>(R.id.btn_add_to_whatsapp).visibility = if (own >= 3) View.VISIBLE else View.GONE
        }

        /** Observer of the pack after a removal. */
        @JvmStatic
        fun onStickerPackUpdated(activity: CreateStickersActivity, pack: StickerPack?) = onStickerPackLoaded(activity, pack)

        /** Observer of the pack after a rename. */
        @JvmStatic
        fun onStickerPackChanged(activity: CreateStickersActivity, pack: StickerPack?) = onStickerPackLoaded(activity, pack)

        /**
         * Observer of MediaFlags.lastLoadingState: the edit icon's true opens the rename dialog and is
         * reset at once, so the home screen's packs list does not act on it later.
         */
        @JvmStatic
        fun onRenameRequested(activity: CreateStickersActivity, requested: Boolean?) {
            if (requested == true) {
                MediaFlags.lastLoadingState.value = false
                activity.showRenameDialog()
            }
        }

        /** Back: the home screen shows the packs again (request 90 takes RESULT_OK). */
        @JvmStatic
        fun onBackClick(activity: CreateStickersActivity, view: View?) {
            activity.setResult(RESULT_OK)
            activity.finish()
        }

        /** The rename dialog's Cancel. */
        @JvmStatic
        fun onCancelPackDialogClick(dialog: AlertDialog, activity: CreateStickersActivity, view: View) =
            AddTextActivity.onCancelPackDialogClick(dialog, activity, view)

        /** The rename dialog's clear icon: the name and its error go. */
        @JvmStatic
        fun onClearPackNameClick(editText: EditText, error: TextView, view: View?) = AddTextActivity.onClearPackNameClick(editText, error, view)

        /** The sticker preview's OK. */
        @JvmStatic
        fun onPreviewOkClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** The permission dialog's Cancel. */
        @JvmStatic
        fun onPermissionCancelClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /**
         * The permission dialog's other button: Android's settings for this app once it no longer asks,
         * else the permission is asked again.
         */
        @JvmStatic
        fun onPermissionRetryClick(activity: CreateStickersActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            if (activity.permanentlyDenied) {
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
            } else {
                activity.openGallery(activity.pendingType, PermissionRequestErrorListener { onPermissionRequestFailure(activity, it) })
            }
        }

        /** A permission request that could not run (one is already running, or none was asked). */
        @JvmStatic
        fun onPermissionRequestError(activity: CreateStickersActivity, error: DexterError) {
            Toast.makeText(activity, activity.getString(R.string.permission_request_failed, error.name), Toast.LENGTH_SHORT).show()
        }

        /** The same for the request asked again from the permission dialog. */
        @JvmStatic
        fun onPermissionRequestFailure(activity: CreateStickersActivity, error: DexterError) = onPermissionRequestError(activity, error)

        /** The observer objects' relay of an observed value to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)

    }
}
