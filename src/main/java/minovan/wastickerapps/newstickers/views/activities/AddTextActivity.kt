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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.BitmapHolder
import app.ui.MediaUtils
import common.MultiTouchListener
import java.io.File
import java.io.FileOutputStream
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.PhotoEditorView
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
 * into the pack's slot and reports back to the crop screen (request 99).
 */
class AddTextActivity : AppCompatActivity() {
    var isFromBtmStickCatg = false
    var byteArray: Bitmap? = null
    lateinit var cropImageView: PhotoEditorView
    var imgClose: ImageView? = null
    var frmBorder: FrameLayout? = null
    private var packId: String? = null
    private var position: String? = null
    private var imageType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_text)
        cropImageView = findViewById(R.id.crop_image_view)
        packId = intent.getStringExtra("cropImageid")
        position = intent.getStringExtra("cropImagePos")
        imageType = intent.getStringExtra("intent_image_type")
        isFromBtmStickCatg = intent.getBooleanExtra("isFromBtmStickCatg", false)
        byteArray = BitmapHolder.getInstance().bitmap
        cropImageView.imageView.setImageBitmap(byteArray)
        Log.d(TAG, "onCreate: pack $packId slot $position type $imageType")

        findViewById<View>(R.id.ll_add_text).setOnClickListener {
            TextEditorDialogFragment.show(this).setOnTextEditorListener(AddTextEditorListener(this))
        }
        findViewById<View>(R.id.ll_add_emoji).setOnClickListener {
            ActionBottomDialogFragment(object : ActionBottomDialogFragment.OnItemClick {
                override fun onItem(value: String) = addEmoji(value)
            }).show(supportFragmentManager, ActionBottomDialogFragment.TAG)
        }
        findViewById<View>(R.id.tv_save).setOnClickListener { saveSticker() }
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
        imgClose!!.setOnClickListener { cropImageView.removeView(overlay) }
        val multiTouchListener = getMultiTouchListener()
        multiTouchListener.listener = EmojiBorderToggle(frmBorder!!, imgClose!!)
        overlay.setOnTouchListener(multiTouchListener)
        addViewToParent(overlay)
    }

    /**
     * Draws the image with its overlays, fits it into the 512x512 sticker canvas (96x96 for the
     * tray icon) and writes it as WebP into the pack's folder under the slot's name.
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
        val result = Intent()
        result.putExtra("intext_crop_image", "imageSave")
        result.putExtra("intext_crop_image_pack_id", packId)
        result.putExtra("intext_crop_image_pack_image_uri", Uri.fromFile(file).toString())
        setResult(RESULT_OK, result)
        finish()
    }

    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("intext_crop_image", "imageNotSave"))
        super.onBackPressed()
    }
}
