package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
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
import app.ffmpeg.FfmpegRunner
import app.viewmodels.GifPlayerViewModel
import common.MultiTouchListener
import com.bumptech.glide.Glide
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import idv.luchafang.videotrimmer.VideoTrimmerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.fragment.CropVideoFragment
import org.koin.android.ext.android.inject
import results.ResultCodeListener
import viewmodels.AddTextViewModel
import java.io.File
import java.nio.ByteBuffer

/**
 * Makes an animated sticker from a GIF (a URL or a file): downloads it, lets the user crop it, trim its
 * range and lay a text over it, and saves it as an animated WebP into the pack's folder, returning its path.
 */
class AddTextOnVideoActivity : BaseActivity(), VideoTrimmerView.TrimRangeListener {
    var getUri: String? = null
    var getIdentety: String? = null
    var cropImagePos = 0
    var imageType: String? = null
    val gifPlayerViewModel: GifPlayerViewModel by inject()
    val addTextViewModel: AddTextViewModel by inject()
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
        setContentView(R.layout.activity_add_text_on_video)
        gifView = findViewById(R.id.iv_gif)
        textView = findViewById(R.id.tv_overlay)
        editText = findViewById(R.id.et_text)
        trimmer = findViewById(R.id.trimmer)
        loading = findViewById(R.id.fl_loading)
        getIdentety = intent.getStringExtra("cropImageid")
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
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_crop_gif).setOnClickListener { openCrop() }
        findViewById<View>(R.id.tv_save).setOnClickListener { saveVideo() }
        gifPlayerViewModel.viewModel.gifFrames.observe(this) { list ->
            if (list != null && getUri != null) {
                frames = list
                trimmer.post { trimmer.show(list, gifDuration) }
            }
        }
        val input = intent.getStringExtra("cropImageIntext") ?: return finish()
        loading.visibility = View.VISIBLE
        Glide.with(this).asFile().load(input).listener(DownloadGifListener(this)).submit()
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
        loading.visibility = View.GONE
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

    private fun openCrop() {
        val path = getUri ?: return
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
        getUri = path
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

    /** Draws the text as it lies over the GIF into a transparent image of the GIF's size. */
    private fun textOverlay(): File {
        val bitmap = Bitmap.createBitmap(maxOf(gifWidth, 1), maxOf(gifHeight, 1), Bitmap.Config.ARGB_8888)
        val text = textView.text.toString()
        if (text.isNotEmpty() && gifView.width > 0) {
            val scale = gifWidth.toFloat() / gifView.width
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textView.currentTextColor
                textSize = textView.textSize * scale
                typeface = Typeface.DEFAULT_BOLD
                textAlign = Paint.Align.CENTER
            }
            Canvas(bitmap).drawText(text, gifWidth / 2f, gifHeight - paint.descent() - gifHeight / 20f, paint)
        }
        val file = File(cacheDir, "text_overlay.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Encodes the kept range with the text over it as a looping animated WebP and returns its path. */
    fun saveVideo() {
        val input = getUri ?: return
        loading.visibility = View.VISIBLE
        val dir = File(filesDir, getIdentety ?: "animated").apply { mkdirs() }
        val output = File(dir, "${System.currentTimeMillis()}.webp")
        FfmpegRunner.execute(
            arrayOf(
                "-y", "-ss", "%.3f".format(trimStart / 1000.0), "-t", "%.3f".format((trimEnd - trimStart) / 1000.0),
                "-i", input, "-i", textOverlay().absolutePath,
                "-filter_complex", "[0:v][1:v]overlay=0:0,scale=$scaleType",
                "-loop", "0", "-q:v", "80", "-vcodec", "libwebp", output.absolutePath
            ),
            ResultCodeListener { rc ->
                loading.visibility = View.GONE
                if (rc == 0 && output.length() > 0) {
                    setResult(RESULT_OK, Intent().putExtra("cropImageIntext", output.absolutePath).putExtra("cropImagePos", cropImagePos))
                    finish()
                } else {
                    Toast.makeText(this, R.string.fail_try_again, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
}
