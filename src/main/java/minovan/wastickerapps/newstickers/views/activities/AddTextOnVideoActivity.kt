package minovan.wastickerapps.newstickers.views.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import ads.AdsHelper
import app.ffmpeg.FfmpegRunner
import app.viewmodels.GifPlayerViewModel
import app.viewmodels.RemoteConfigViewModel
import common.MultiTouchListener
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import databinding.AddTextOnVideoBinding
import editor.EditorRoot
import idv.luchafang.videotrimmer.VideoTrimmerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.fragment.CropVideoFragment
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment
import org.koin.android.ext.android.inject
import results.ResultCodeListener
import textviews.TextViewList
import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil
import viewmodels.AddTextViewModel
import java.io.File
import java.nio.ByteBuffer

/**
 * Makes an animated sticker from a GIF (a URL or a file): downloads it, lets the user crop it, trim its
 * range and lay texts over it (a caption and text overlays), and saves it as an animated WebP into the pack's
 * slot, returning its path. Open: TrimVideoActivity is this screen for a video from the gallery.
 */
open class AddTextOnVideoActivity : BaseActivity(), VideoTrimmerView.TrimRangeListener {
    var gifPath: String? = null
    var packId: String? = null
    var cropImagePos = 0
    var imageType: String? = null
    val gifPlayerViewModel: GifPlayerViewModel by inject()
    val addTextViewModel: AddTextViewModel by inject()
    private val remoteConfigViewModel: RemoteConfigViewModel by inject()
    lateinit var binding: AddTextOnVideoBinding
    /** Whether the save shows the save interstitial first (remote config "create_sticker_int"). */
    var showSaveAd = false
    /** The WebP being written, and whether FFmpeg wrote it. */
    private var savedFile: File? = null
    val saved = MutableLiveData<Boolean>()
    var gifDuration = 0L
    var trimStart = 0L
    var trimEnd = 0L
    var scaleType = "512:-1"
    private var frames: List<Bitmap> = emptyList()
    private var gifWidth = 0
    private var gifHeight = 0
    lateinit var gifView: ImageView
    lateinit var textView: TextView
    lateinit var editText: EditText
    lateinit var trimmer: VideoTrimmerView
    lateinit var loading: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddTextOnVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        gifView = binding.ivGif
        textView = binding.tvOverlay
        editText = binding.etText
        trimmer = binding.trimmer
        loading = binding.flLoading
        packId = intent.getStringExtra("cropImageid")
        cropImagePos = intent.getIntExtra("cropImagePos", 0)
        imageType = intent.getStringExtra("intent_image_type")
        trimmer.listener = this
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                textView.text = s
            }
        })
        binding.ivBack.setOnClickListener { onBackClick(this, it) }
        binding.tvCropGif.setOnClickListener(ActivityClickListener(this, 0))
        binding.tvSave.setOnClickListener(ActivityClickListener(this, 1))
        binding.tvAddText.setOnClickListener { onAddTextClick(binding, this, it) }
        binding.tvOverlay.setOnClickListener(AddTextClickListener(binding, this, 1))
        binding.ivGif.setOnClickListener { onGifClick(binding, this, it) }
        binding.ivClearText.setOnClickListener { onClearCaptionClick(binding, this, it) }
        saved.observe(this, ActivityChangeObserver(this, 0))
        remoteConfigViewModel.repository.getRemoteConfig()?.let { remoteConfigViewModel.remoteConfigLive.value = it }
        remoteConfigViewModel.remoteConfigLive.observe(this, ActivityChangeObserver(this, 1))
        gifPlayerViewModel.repository.gifFrames.observe(this) { list ->
            if (list != null && gifPath != null) {
                frames = list
                trimmer.post { trimmer.show(list, gifDuration) }
            }
        }
        val input = intent.getStringExtra("cropImageIntext") ?: return finish()
        openInput(input)
    }

    /** Downloads (or copies) the GIF at [input]; DownloadGifListener carries on with it. */
    open fun openInput(input: String) {
        onFlagChanged(this, true)
        Glide.with(this).asFile().load(if (File(input).exists()) File(input) else input).listener(DownloadGifListener(this)).submit()
    }

    /** Reads the GIF's length (the sum of its frame delays) and size; the range to keep starts as all of it. */
    fun calculateGifDuration(path: String) {
        val data = ByteBuffer.wrap(File(path).readBytes())
        val header = GifHeaderParser().setData(data).parseHeader()
        gifWidth = header.width
        gifHeight = header.height
        val decoder = StandardGifDecoder(GifBitmapProvider(Glide.get(this).bitmapPool), header, data)
        gifDuration = (0 until decoder.frameCount).sumOf { maxOf(decoder.getDelay(it), 20).toLong() }
        trimStart = 0
        trimEnd = gifDuration
    }

    /** Chooses the sticker's scaling, 512 pixels on its longer side, and shows the GIF. */
    fun calculateScaleType(path: String) {
        scaleType = if (gifHeight > gifWidth) "-1:512" else "512:-1"
        onFlagChanged(this, false)
        Glide.with(this).asGif().load(File(path)).into(gifView)
    }

    /** Each text overlay (TextOverlayEditor) gets its own move/scale/tap listener. */
    fun getMultiTouchListener(): MultiTouchListener? = MultiTouchListener()

    /** A text overlay goes over the GIF, centred. */
    fun addViewToParent(view: View) {
        (gifView.parent as ViewGroup).addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** The first frame of the GIF, shown by the crop screen. */
    fun getBitmapToCrop(): Bitmap? = frames.firstOrNull()

    fun openCrop() {
        val path = gifPath ?: return
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_fragment, CropVideoFragment().apply { arguments = Bundle().apply { putString("cropImageIntext", path) } })
            .addToBackStack("crop").commit()
    }

    fun cropVideo(input: String, output: String, height: Int, width: Int, cropRect: Rect, scale: String, done: (Boolean) -> Unit) {
        FfmpegRunner.execute(
            arrayOf("-y", "-i", input, "-vf", "crop=$width:$height:${cropRect.left}:${cropRect.top},scale=$scale", output),
            ResultCodeListener { done(it == 0) }
        )
    }

    /** Carries on with the cropped GIF and closes the crop screen. */
    fun setCroppedVideo(path: String) {
        supportFragmentManager.popBackStack()
        gifPath = path
        frames = emptyList()
        calculateGifDuration(path)
        calculateScaleType(path)
        gifPlayerViewModel.loadGif(path)
    }

    override fun onSelectRangeStart() {}

    override fun onSelectRange(startMs: Long, endMs: Long) {
        trimStart = startMs
        trimEnd = endMs
    }

    override fun onSelectRangeEnd(startMs: Long, endMs: Long) {
        onSelectRange(startMs, endMs)
        trimmer.playBar(startMs, endMs)
    }

    /**
     * Draws the texts as they lie over the GIF (the caption and the text overlays of the canvas) into a
     * transparent image of the GIF's size: the GIF is shown centred in gifView, which fills the canvas.
     */
    private fun textOverlay(): File {
        val bitmap = Bitmap.createBitmap(maxOf(gifWidth, 1), maxOf(gifHeight, 1), Bitmap.Config.ARGB_8888)
        if (gifView.width > 0 && gifWidth > 0 && gifHeight > 0) {
            val shown = minOf(gifView.width.toFloat() / gifWidth, gifView.height.toFloat() / gifHeight)
            val canvas = Canvas(bitmap)
            canvas.scale(1 / shown, 1 / shown)
            canvas.translate(-(gifView.width - gifWidth * shown) / 2, -(gifView.height - gifHeight * shown) / 2)
            gifView.visibility = View.INVISIBLE
            binding.textViewList.draw(canvas)
            gifView.visibility = View.VISIBLE
        }
        val file = File(cacheDir, "text_overlay.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The create-pack dialog for a pack made from the category sheet: it is named before the sticker is saved. */
    fun showCreatePackDialog(isNewPack: Boolean) =
        AddTextActivity.showNamePackDialog(this, addTextViewModel.repository.getStickerPack(packId ?: "")) { saveVideo() }

    /** Encodes the kept range with the texts over it as a looping animated WebP; [saved] tells how it went. */
    fun saveVideo() {
        val input = gifPath ?: return
        onFlagChanged(this, true)
        val dir = File(filesDir, packId ?: "animated").apply { mkdirs() }
        val output = File(dir, "${System.currentTimeMillis()}.webp")
        savedFile = output
        FfmpegRunner.execute(
            arrayOf(
                "-y", "-ss", "%.3f".format(trimStart / 1000.0), "-t", "%.3f".format((trimEnd - trimStart) / 1000.0),
                "-i", input, "-i", textOverlay().absolutePath,
                "-filter_complex", "[0:v][1:v]overlay=0:0,scale=$scaleType",
                "-loop", "0", "-q:v", "80", "-vcodec", "libwebp", output.absolutePath
            ),
            ResultCodeListener { rc -> saved.value = rc == 0 && output.length() > 0 }
        )
    }

    companion object {
        /** Back. */
        @JvmStatic
        fun onBackClick(activity: AddTextOnVideoActivity, view: View?) = activity.onBackPressed()

        /** Crop: the crop screen over the GIF. */
        @JvmStatic
        fun onCropClick(activity: AddTextOnVideoActivity, view: View?) = activity.openCrop()

        /** Save: through the save interstitial when the remote config asks for it, then SaveVideoAction. */
        @JvmStatic
        fun onSaveClick(activity: AddTextOnVideoActivity, view: View?) {
            val action = SaveVideoAction(activity)
            if (activity.showSaveAd) AdsHelper.showInterstitialIfOnline(activity, action) else action()
        }

        /** The text tool: the text editor dialog, whose text goes over the GIF as a movable overlay. */
        @JvmStatic
        fun onAddTextClick(binding: AddTextOnVideoBinding, activity: AddTextOnVideoActivity, view: View?) {
            TextEditorDialogFragment.show(activity).setOnTextEditorListener(TextOverlayEditor(activity, EditorRoot(binding.textViewList)))
        }

        /** A tap on the caption edits it. */
        @JvmStatic
        fun onCaptionClick(binding: AddTextOnVideoBinding, activity: AddTextOnVideoActivity, view: View?) =
            onTextViewClick(activity, binding.etText, view)

        /** Puts the cursor in [editText] with the keyboard up. */
        @JvmStatic
        fun onTextViewClick(activity: AddTextOnVideoActivity, editText: View, view: View?) {
            editText.requestFocus()
            StickerUtils.showSoftKeyboard(activity)
        }

        /** A tap on the GIF ends the caption's editing. */
        @JvmStatic
        fun onGifClick(binding: AddTextOnVideoBinding, activity: AddTextOnVideoActivity, view: View) {
            StickerUtils.hideKeyboard(activity, view)
            binding.etText.clearFocus()
        }

        /** The close icon of a text overlay over the GIF: the overlay leaves the canvas, so it is not drawn into the saved sticker. */
        @JvmStatic
        fun removeOverlay(textViewList: TextViewList, overlay: View, view: View?) {
            textViewList.removeView(overlay)
        }

        /** The caption's clear icon. */
        @JvmStatic
        fun onClearCaptionClick(binding: AddTextOnVideoBinding, activity: AddTextOnVideoActivity, view: View?) {
            binding.etText.setText("")
        }

        /** The create-pack dialog's Cancel. */
        @JvmStatic
        fun onCancelPackDialogClick(dialog: AlertDialog, activity: AddTextOnVideoActivity, view: View) =
            AddTextActivity.onCancelPackDialogClick(dialog, activity, view)

        /** The create-pack dialog's clear icon, as on the add-text screen. */
        @JvmStatic
        fun onClearPackNameClick(editText: EditText, error: TextView, view: View?) = AddTextActivity.onClearPackNameClick(editText, error, view)

        /** A plain dialog button: the dialog closes. */
        @JvmStatic
        fun onDismissClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** Busy (true) shows the loading cover over the screen. */
        @JvmStatic
        fun onFlagChanged(activity: AddTextOnVideoActivity, busy: Boolean?) {
            activity.loading.visibility = if (busy == true) View.VISIBLE else View.GONE
        }

        /**
         * Observer of [saved]: a written WebP goes into the pack's slot and back to the caller; a failed
         * one leaves the screen open with a message.
         */
        @JvmStatic
        fun onSavedChanged(activity: AddTextOnVideoActivity, ok: Boolean?) = with(activity) {
            onFlagChanged(this, false)
            val output = savedFile
            if (ok == true && output != null) {
                addTextViewModel.repository.getStickerPack(packId ?: "")?.let { pack ->
                    val slot = cropImagePos.toString()
                    pack.stickers.removeAll { it.imageFileName == slot }
                    pack.addSticker(slot, Uri.fromFile(output))
                    StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, this, null)
                }
                setResult(RESULT_OK, Intent().putExtra("cropImageIntext", output.absolutePath).putExtra("cropImagePos", cropImagePos))
                finish()
            } else {
                Toast.makeText(this, R.string.fail_try_again, Toast.LENGTH_SHORT).show()
            }
        }

        /** Observer of the remote config: "create_sticker_int" puts the save interstitial before the save. */
        @JvmStatic
        fun onRemoteConfigChanged(activity: AddTextOnVideoActivity, config: RemoteConfigModel) {
            activity.showSaveAd = config.create_sticker_int
        }

        /** The observer object's relay of an observed flag to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Boolean?) = callback(value)
    }
}
