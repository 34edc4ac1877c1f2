package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.ui.BitmapHolder
import app.ui.MediaFlags
import app.ui.MediaUtils
import ads.AdsHelper
import common.MultiTouchListener
import java.io.File
import java.io.FileOutputStream
import org.koin.android.ext.android.inject
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil
import viewmodels.AddTextViewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.utils.PhotoEditorView
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.fragment.ActionBottomDialogFragment
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment

/**
 * At 19 characters, this stays under the 23-character tag limit enforced on older Android
 * releases.
 */
private const val TAG = "AddTextActivityLogs"

/**
 * The add-text screen: the cut-out from the crop screen (BitmapHolder) with text and emoji
 * overlays that can be moved, scaled and removed; save writes the composed sticker as a WebP
 * into the pack's slot and reports back to the crop screen (request 99). Open:
 * AddTextOnStaticStickerActivity is this screen for the crop screen's cut-outs.
 */
open class AddTextActivity : BaseActivity() {
    var isFromBtmStickCatg = false
    var bitmap: Bitmap? = null
    lateinit var cropImageView: PhotoEditorView
    var imgClose: ImageView? = null
    var frmBorder: FrameLayout? = null
    private var packId: String? = null
    private var position: String? = null
    private var imageType: String? = null
    private val addTextViewModel: AddTextViewModel by inject()

    /** Whether the save shows the save interstitial first (remote config "create_sticker_int"). */
    var showSaveAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_text)
        cropImageView = findViewById(R.id.crop_image_view)
        packId = intent.getStringExtra("cropImageid")
        position = intent.getStringExtra("cropImagePos")
        imageType = intent.getStringExtra("intent_image_type")
        isFromBtmStickCatg = intent.getBooleanExtra("isFromBtmStickCatg", false)
        bitmap = BitmapHolder.getInstance().bitmap
        cropImageView.imageView.setImageBitmap(bitmap)
        Log.d(TAG, "onCreate: pack $packId slot $position type $imageType")

        findViewById<View>(R.id.ll_add_text).setOnClickListener { onAddTextClick(this, cropImageView, it) }
        findViewById<View>(R.id.ll_add_emoji).setOnClickListener(AddTextClickListener(this, cropImageView, 0))
        findViewById<View>(R.id.tv_save).setOnClickListener(FragmentClickListener(this, 0))
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    /** Each overlay gets its own listener, so its taps edit only that overlay. */
    fun getMultiTouchListener(): MultiTouchListener = MultiTouchListener()

    fun addViewToParent(view: View) {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        cropImageView.addView(view, params)
    }

    private fun addEmoji(emoji: String) {
        val overlay = LayoutInflater.from(this).inflate(R.layout.layout_custom_textview, null)
        overlay.findViewById<TextView>(R.id.tvPhotoEditorText).text = emoji
        frmBorder = overlay.findViewById(R.id.frmBorder)
        imgClose = overlay.findViewById(R.id.imgPhotoEditorClose)
        imgClose!!.setOnClickListener { removeOverlay(this, overlay, it) }
        val multiTouchListener = getMultiTouchListener()
        multiTouchListener.listener = EmojiBorderToggle(frmBorder!!, imgClose!!)
        overlay.setOnTouchListener(multiTouchListener)
        addViewToParent(overlay)
    }

    /** A pack just made from the category sheet is named before its first sticker is saved. */
    fun showCreatePackDialog(isNewPack: Boolean) =
        showNamePackDialog(this, addTextViewModel.repository.getStickerPack(packId)) { saveSticker() }

    /**
     * Draws the image with its overlays, fits it into the 512x512 sticker canvas (96x96 for the
     * tray icon), writes it as WebP into the pack's folder under the slot's name and puts it in
     * the pack's slot (or as its tray image).
     */
    fun saveSticker() {
        val composed = Bitmap.createBitmap(cropImageView.width, cropImageView.height, Bitmap.Config.ARGB_8888)
        cropImageView.draw(Canvas(composed))
        var sticker = MediaUtils.fitToSquare(composed)
        val isIcon = imageType == "Icon"
        if (isIcon) sticker = Bitmap.createScaledBitmap(sticker, 96, 96, true)
        val packDir = File(filesDir, packId ?: "")
        packDir.mkdirs()
        val file = File(packDir, if (isIcon) "TinnyIcon.webp" else "$position.webp")
        FileOutputStream(file).use { sticker.compress(Bitmap.CompressFormat.WEBP, 90, it) }
        val uri = Uri.fromFile(file)
        if (isIcon) {
            addTextViewModel.repository.createPack(packId ?: "", uri, null)
        } else {
            addTextViewModel.repository.getStickerPack(packId)?.let { pack ->
                if (pack.stickers.any { it.uri == uri }) pack.removeSticker(uri)
                pack.addSticker(position, uri)
                StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, this, null)
            }
        }
        val result = Intent()
        result.putExtra("intext_crop_image", "imageSave")
        result.putExtra("intext_crop_image_pack_id", packId)
        result.putExtra("intext_crop_image_pack_image_uri", uri.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("intext_crop_image", "imageNotSave"))
        super.onBackPressed()
    }

    companion object {
        /** Save: through the save interstitial when the remote config asks for it, then AddTextCreateAction. */
        @JvmStatic
        fun onSaveClick(activity: AddTextActivity, view: View?) {
            val action = AddTextCreateAction(activity)
            if (activity.showSaveAd) AdsHelper.showInterstitialIfOnline(activity, action) else action()
        }

        /** The text tool: the text editor dialog, whose text goes on the canvas as a new overlay. */
        @JvmStatic
        fun onAddTextClick(activity: AddTextActivity, canvas: View?, view: View?) {
            TextEditorDialogFragment.show(activity).setOnTextEditorListener(AddTextEditorListener(activity))
        }

        /** The emoji tool: the emoji sheet, whose pick goes on the canvas as a new overlay. */
        @JvmStatic
        fun onAddEmojiClick(activity: AddTextActivity, canvas: View?, view: View?) {
            ActionBottomDialogFragment(object : ActionBottomDialogFragment.OnItemClick {
                override fun onItem(value: String) = activity.addEmoji(value)
            }).show(activity.supportFragmentManager, ActionBottomDialogFragment.TAG)
        }

        /** The create-pack dialog's Cancel (also the GIF screen's and the pack editor's rename dialog's). */
        @JvmStatic
        fun onCancelPackDialogClick(dialog: AlertDialog, activity: FragmentActivity, view: View) {
            StickerUtils.hideKeyboard(activity, view)
            dialog.dismiss()
        }

        /**
         * A pack just made from the category sheet is still empty and carries a made-up name: before
         * its first sticker is saved the user names it (4 to 30 characters), then [save] runs.
         */
        @JvmStatic
        fun showNamePackDialog(activity: FragmentActivity, pack: StickerPack?, save: () -> Unit) {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_create_sticker_pack_popup, null, false)
            val etPackName = view.findViewById<EditText>(R.id.et_pack_name)
            val tvError = view.findViewById<TextView>(R.id.tv_error)
            etPackName.setText(pack?.name)
            val dialog = AlertDialog.Builder(activity).setView(view).create()
            view.findViewById<View>(R.id.imv_clear_txt).setOnClickListener(ActionClickListener(0, etPackName, tvError))
            view.findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancelPackDialogClick(dialog, activity, it) }
            view.findViewById<View>(R.id.btn_create_pack).setOnClickListener {
                val name = etPackName.text.trim().toString()
                if (name.length in 4..30) {
                    pack?.name = name
                    MediaFlags.loadingImages = false
                    dialog.dismiss()
                    save()
                } else {
                    tvError.setText(R.string.pack_name_length)
                    tvError.visibility = View.VISIBLE
                }
            }
            dialog.show()
        }

        /** The create-pack dialog's clear icon: the name and its error go. */
        @JvmStatic
        fun onClearPackNameClick(editText: EditText, error: TextView, view: View?) {
            editText.setText("")
            error.visibility = View.GONE
        }

        /** The close icon of an emoji or text overlay: the overlay leaves the canvas. */
        @JvmStatic
        fun removeOverlay(activity: AddTextActivity, overlay: View, view: View?) {
            activity.cropImageView.removeView(overlay)
        }

        /** A pack that still needs its name (true) has it asked before the sticker is saved. */
        @JvmStatic
        fun onFlagChanged(activity: AddTextActivity, needsName: Boolean?) {
            if (needsName == true) activity.showCreatePackDialog(true)
        }
    }
}
