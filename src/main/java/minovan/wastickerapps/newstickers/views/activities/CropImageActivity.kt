/*
 * Shows a picked image, or a still frame taken from a video or GIF, in a crop view and turns the
 * user's selection into a sticker bitmap for the add-text screen. A finished freehand, circle or
 * square selection reaches onDrawFinished and then cutoutFromPath, which decodes only the selected
 * region, clips it and hands the result over through BitmapHolder. Skip sends the whole image
 * through the same method with a null path. Auto runs selfie segmentation, and the result observer
 * starts the same next screen. imagePath is the shared source: the video, GIF and remote-image
 * branches replace it with a saved PNG before any cut reads it. The add-text screen's answer comes
 * back through onActivityResult, which either closes this screen with RESULT_OK or resets the
 * selector for another try.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider

import ads.AdsHelper
import app.ui.BitmapHolder
import selection.SelectorType as CropSelectorType
import common.PathBinder
import databinding.CropImageBinding
import prefs.PrefsHelper
import timber.log.Timber
import app.viewmodels.GifPlayerViewModel
import app.viewmodels.RemoteConfigViewModel
import app.viewmodels.SelfieSegmentViewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.models.SelfieSegmentModel
import minovan.wastickerapps.newstickers.utils.gone
import minovan.wastickerapps.newstickers.utils.isBlankBitmap
import minovan.wastickerapps.newstickers.utils.show
import minovan.wastickerapps.newstickers.utils.showExitDialog
import minovan.wastickerapps.newstickers.utils.imageutils.CrophandView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLConnection

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import org.koin.android.ext.android.inject

/**
 * Delegating CoroutineScope to MainScope means every bare launch here runs on the main thread.
 * onDestroy cancels that scope, which stops pending cut and load work once the screen is gone.
 */
class CropImageActivity : BaseActivity(), OnDrawFinishedListener, CoroutineScope by MainScope() {
    /**
     * Records which tool's highlight showImageToCrop should reapply after the next image load.
     * Default makes that method leave the tool highlights untouched.
     */
    enum class CheckForCrop { Default, Manually, Retungler }

    /**
     * Assigned in onCreate from the binding. Every later !! on it assumes onCreate has already
     * run.
     */
    var crophandView: CrophandView? = null
    private var cropPos: String? = null
    private var cropId: String? = null
    var id: String? = null
    private  var imageType : String? = null
    /**
     * Starts as the "cropImageIntext" extra. It can later point at a PNG saved from a video frame
     * or a GIF frame, or at remoteConfigViewModel.imagePath, and each cut decodes whatever it
     * holds at that moment.
     */
    var imagePath: String? = null

    private var isFromBtmStickCatg: Boolean = false
    var uri: String? = null
    private lateinit var selfieSegmentViewModel: SelfieSegmentViewModel
    private var mInterstitialAds: InterstitialAd? = null

    private  val gifPlayerViewModel:GifPlayerViewModel by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Starts at Manually, so the first image load highlights the hand tool.
     */
    private var checkCrop: CheckForCrop = CheckForCrop.Manually
    val remoteConfigViewModel: RemoteConfigViewModel by inject(mode = LazyThreadSafetyMode.NONE)
    private lateinit var binding : CropImageBinding

    /**
     * Chooses the next screen: true sends the cutout to AddTextActivity, false to
     * AddTextOnStaticStickerActivity.
     */
    var isAnimated: Boolean =false

    /**
     * Width of the whole display in pixels, taken from the system resources rather than from this
     * activity's window. imageChosen scales to this width.
     */
    private val displayWidth = Resources.getSystem().displayMetrics.widthPixels
    /**
     * Receives uncaught failures from the coroutines that are launched with it, in cutoutFromPath
     * and showImageToCrop. The loader is hidden on the UI thread because the handler may be called
     * off it.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        // Without this, a failed load or cut would leave the loading overlay covering the screen.
        runOnUiThread { binding.flLoading.gone() }
    }

    /**
     * Cuts the selected area out of the file at imagePath and hands it to AddTextActivity with
     * request code 99. A null path sends the whole image unclipped. A non-null path decodes only
     * the area around its bounds and clips to it. Every failure path shows a toast, resets the
     * selector and hides the loader where it was shown.
     */
    private fun cutoutFromPath( path: Path?,forceCrop: Boolean) {
        // This outer try only sees errors thrown while starting the coroutine. Errors inside the
        // coroutine go to the inner catches or to coroutineExceptionHandler.
        try {
            // Runs on the main thread. Only the final clipping step moves to Dispatchers.Default.
            launch(Dispatchers.Main + coroutineExceptionHandler) {
                var zoomRatio = 0f
                var bitmap: Bitmap? = null

                // Refuses to cut while the crop view reports that it is not ready. The selection
                // is then cleared so that the user can draw again.
                if (!crophandView!!.isReady) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.some_thiing_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    crophandView!!.resetCrop()
                    binding.flLoading.gone()
                    return@launch
                }

                val scaleRatio = 0 / crophandView!!.scale

                // imagePath holds a plain file path, not a content URI string. A null stream throws
                // here, outside the inner try, and ends up in coroutineExceptionHandler.
                val inStream = contentResolver.openInputStream(Uri.fromFile(File(imagePath!!)))!!
                // A region decoder reads only the requested rectangle of the file. This avoids
                // decoding a large photo in full just to cut a small piece from it.
                val regionDecoder = BitmapRegionDecoder.newInstance(inStream, false)

                // An empty path has no area to clip. It falls through to the whole-image branch
                // below and is then refused like a failed decode.
                if (path != null && !path.isEmpty) {
                    val rect = RectF()
                    // The path bounds are used directly as pixel coordinates in the source file.
                    // For example, bounds (100, 50, 300, 200) give a decoded region (90, 40, 310,
                    // 210), which is 220 by 170 pixels.
                    path.computeBounds(rect, true)
                    // decode only the selected area with a 10px margin around it
                    val region = Rect(
                        rect.left.toInt() - 10,
                        rect.top.toInt() - 10,
                        rect.right.toInt() + 10,
                        rect.bottom.toInt() + 10
                    )
                    // A region the decoder rejects throws here. bitmap then stays null, so the
                    // check after the decoder is released also ends the cut.
                    try {
                        val decoded = regionDecoder?.decodeRegion(region,
                            BitmapFactory.Options()
                        )
                        val matrix = Matrix()
                        // Moves the path into the decoded bitmap's coordinates. With the bounds
                        // above, the shift is (-90, -40), so the path's corner at (100, 50) lands
                        // at (10, 10), which is the margin inside the region.
                        matrix.postTranslate(-rect.left +10, -rect.top +10)
                        path.transform(matrix)

                        zoomRatio = scaleRatio
                        bitmap = decoded
                    }catch (e: Exception) {
                        Toast.makeText(
                            this@CropImageActivity,
                            getString(R.string.some_thiing_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                        binding.flLoading.gone()
                        crophandView!!.resetCrop()
                    }

                }
                else {

                    bitmap = regionDecoder?.decodeRegion(
                        Rect(0, 0, regionDecoder.width, regionDecoder.height),
                        BitmapFactory.Options()
                    )
                    zoomRatio = 0f

                }
                // The decoded bitmap does not depend on the stream or the decoder, so both can be
                // released before the bitmap is used.
                inStream.close()
                regionDecoder?.recycle()
                // Covers a failed region decode, a decoder that could not be created and a
                // selection with no area, e.g. a tap with no drag, which would cut out nothing.
                if (bitmap == null || (path != null && RectF().also { path.computeBounds(it, true) }.isEmpty)) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.some_thiing_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    crophandView!!.resetCrop()
                    binding.flLoading.gone()
                    return@launch
                }

                // The whole-image branch for a null path and the clipped branch for a drawn path
                // both end by starting the add-text screen with the same extras.
                try {
                    if (path == null) {
                        async(Dispatchers.Default) {
                        }.await()

                        if (!isFinishing) {
                            if (bitmap != null) {
                                // Keeps the bitmap out of the Intent, whose extras travel through
                                // a size-limited Binder transaction. The next screen reads the
                                // bitmap from this holder instead.
                                BitmapHolder.getInstance().setBitmap(bitmap!!)

                                val newIntent = if(isAnimated) {
                                    Intent(this@CropImageActivity,AddTextActivity::class.java)
                                } else {
                                    Intent(this@CropImageActivity,AddTextOnStaticStickerActivity::class.java)
                                }
                                newIntent.putExtra("cropImagePos", cropPos)
                                newIntent.putExtra("cropImageid", cropId)
                                newIntent.putExtra("intent_image_type", imageType)
                                newIntent.putExtra("cropImageIntext", imagePath)
                                newIntent.putExtra("isFromBtmStickCatg", isFromBtmStickCatg)
                                // If the target activity is already in the task, it is brought to
                                // the front instead of being created again.
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                // The answer arrives in onActivityResult under ADD_TEXT_REQUEST.
                                startActivityForResult(newIntent, CreateStickersActivity.ADD_TEXT_REQUEST)
                                // Clears the selection now, so that the crop view is empty when
                                // the user comes back to this screen.
                                crophandView!!.resetCrop()
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.some_thiing_wrong),
                                    Toast.LENGTH_LONG
                                ).show()
                                crophandView!!.resetCrop()
                            }
                        }
                    } else {

                        // Stops here if the activity is already closing, so that no clipping or
                        // navigation is started for a dead screen.
                        if (isFinishing) return@launch
                        binding.flLoading.show()
                        var finalBitmap: Bitmap? = null
                        // The bitmap allocation and clipping run on Dispatchers.Default. await
                        // keeps the rest of this coroutine on the main thread until finalBitmap
                        // has been set.
                        async(Dispatchers.Default) {
                            val source = bitmap!!
                            if (zoomRatio != 0f) {
                                path.transform(Matrix().apply { setScale(zoomRatio, zoomRatio) })
                            }
                            // The new ARGB_8888 bitmap starts fully transparent and has the size
                            // of the decoded region, margin included. Pixels outside the path
                            // therefore stay transparent in the sticker.
                            val cutout = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
                            val cutCanvas = Canvas(cutout)
                            // Clipping before drawing means that drawBitmap only writes the pixels
                            // that lie inside the path.
                            cutCanvas.clipPath(path)
                            cutCanvas.drawBitmap(source, 0f, 0f, null)
                            BitmapHolder.getInstance().setBitmap(cutout)
                            finalBitmap = cutout
                        }.await()

                        binding.flLoading.gone()
                        if (finalBitmap != null) {
                            val newIntent = if(!isAnimated) {
                                Intent(this@CropImageActivity,AddTextOnStaticStickerActivity::class.java)
                            } else {
                                Intent(this@CropImageActivity,AddTextActivity::class.java)
                            }
                            newIntent.putExtra("cropImagePos", cropPos)
                            newIntent.putExtra("cropImageid", cropId)
                            newIntent.putExtra("intent_image_type", imageType)
                            newIntent.putExtra("cropImageIntext", imagePath)

                            val bundle = Bundle()
                            // The path, already shifted into the cutout's coordinates, is passed
                            // to the next screen as a binder extra under "cropPath".
                            bundle.putBinder("cropPath",PathBinder(path))
                            newIntent.putExtras(bundle)
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivityForResult(newIntent, CreateStickersActivity.ADD_TEXT_REQUEST)
                            crophandView!!.resetCrop()

                        } else {

                            Toast.makeText(
                                applicationContext,
                                getString(R.string.some_thiing_wrong),
                                Toast.LENGTH_LONG
                            ).show()
                            crophandView!!.resetCrop()
                        }
                    }
                }catch (e: Exception) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.some_thiing_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    crophandView!!.resetCrop()
                    binding.flLoading.gone()
                }
            }
        } catch (e: Exception) {
            // Checks isFinishing before showing a toast, because the activity may already be
            // closing. The inner try ignores any further failure during this last cleanup.
            if (!isFinishing)
            {
                try {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.some_thiing_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                    crophandView!!.resetCrop()
                    binding.flLoading.gone()

                }catch (e: Exception) {}
            }
        }

    }

    internal var paint: Paint? = null
    internal var canvas: Canvas? = null
    internal var size : Point?= null


    /**
     * Decodes the picked image, scales it to the display width and passes it to
     * selfieSegmentViewModel together with the transparent mask bitmap. The segmentation result
     * arrives later in the result observer in onCreate.
     */
    private fun imageChosen(selectedImage: Uri) {
        try {
            // What MediaStore.Images.Media.getBitmap does, without its deprecated call.
            var bitmap = this@CropImageActivity.contentResolver.openInputStream(
                selectedImage
            )!!.use { BitmapFactory.decodeStream(it) }
            // Keeps the aspect ratio. For example, a 3000 by 4000 image with a 1080 pixel display
            // gives a ratio of 0.75 and a height of 1080 / 0.75 = 1440.
            val resizeRatio = bitmap.width.toFloat() / bitmap.height
            val maxWidth = displayWidth

            val maxHeight = maxWidth.toFloat() / resizeRatio
            // With filter set to false, the scaling picks the nearest pixels instead of blending
            // them.
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight.roundToInt(), false)
            selfieSegmentViewModel.processImage(
                bitmap,
                BitmapFactory.decodeResource(resources, R.drawable.transparent_mask)
            )
        } catch (e: IOException) {
            println("Error occurred while trying to load the selected image: $e")
        }
    }

    private fun segmentSelfie(uri: Uri) {
        // The flag is set before the image is handed over, so that this image's processing uses
        // segmentation.
        selfieSegmentViewModel.useSegmentation = true
        imageChosen(uri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both cut paths and the segmentation observer start the add-text screen with
        // ADD_TEXT_REQUEST. Results with any other code, or without RESULT_OK, fall through to the
        // 220 check below.
        if (requestCode == CreateStickersActivity.ADD_TEXT_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // A RESULT_OK answer is expected to carry "intext_crop_image". The !! throws if it
                // is absent.
                val value: String = data.getStringExtra("intext_crop_image")!!
                if (value == "imageSave") {
                    val packId = data.getStringExtra("intext_crop_image_pack_id")
                    val packImageUri = data.getStringExtra("intext_crop_image_pack_image_uri")
                    // No pack image URI, or the literal "007", ends this screen with RESULT_OK.
                    // Otherwise the pack id and URI are stored first. finishWithResult also ends
                    // with RESULT_OK, so both branches close this screen.
                    if (packImageUri == null || packImageUri == "007"){
                        setResult(RESULT_OK, Intent(this, CropImageActivity::class.java))
                        finish()
                    }else{
                        this.id = packId
                        this.uri = packImageUri
                        finishWithResult()

                    }
                } else if(value=="imageNotSave"){
                    try {
                        binding.flLoading.gone()
                    } catch (e: java.lang.Exception) {
                    }
                    crophandView!!.resetCrop()
                }
            }

        } else if (requestCode == 220) {
            val intent = Intent(this@CropImageActivity, CropImageActivity::class.java)
            intent.putExtra("string_value", "I am a string Value")
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Sets RESULT_OK with an Intent carrying a fixed "string_value" extra and closes this screen.
     * Both the interstitial dismissal and a saved image with a pack URI end here.
     */
    fun finishWithResult() {
        val intent = Intent(this@CropImageActivity, CropImageActivity::class.java)
        intent.putExtra("string_value", "I am a string Value")
        setResult(RESULT_OK, intent)
        finish()
    }
    fun onAdLoaded(successFul: Boolean) {
    }

    fun onAdFailed(successFul: Boolean, entry: Int) {
    }

    /**
     * Continues to the add-sticker screen only when onActivityResult has stored both the pack id
     * and the pack image URI.
     */
    fun onAdClosed(successFul: Boolean) {
        if(id != null && uri != null) {
            val newIntent = Intent(this@CropImageActivity, NewCreateAddStickerActivity::class.java)
            if (id != null) {
                newIntent.putExtra("intext_crop_image_pack_id", id)
            }
            if (uri != null) {
                newIntent.putExtra("intext_crop_image_pack_image_uri", uri)
            }
            startActivityForResult(newIntent, 220)
        }
    }


    /**
     * Loads imagePath into the crop view, then highlights the tool matching checkCrop and hides the
     * loader. The posted reset to Default makes the highlight apply only to the load that follows
     * a tool choice.
     */
    fun showImageToCrop() {
        // Runs on the main thread. The first async has no dispatcher of its own, so setImage is
        // also called on the main thread.
        launch(Dispatchers.Main + coroutineExceptionHandler) {
            // Points the crop view at the current imagePath as a file URI. A plain path is
            // therefore expected here, not a content URI.
            async {
                crophandView!!.setImage(ImageSource.uri(Uri.fromFile(File(imagePath!!))))
            }.await()

            // In the Default state neither branch runs, so the load changes no tool highlight.
            // Only the loader is hidden afterwards.
            async(Dispatchers.Main) {
                if (checkCrop == CheckForCrop.Manually) {
                    DrawableCompat.setTint(
                        binding.ivHand.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.colorSecondaryDark
                        )
                    )
                    binding.tvHand.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.colorSecondaryDark
                        )
                    )

                    DrawableCompat.setTint(
                        binding.ivCircular.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    DrawableCompat.setTint(
                        binding.ivRectangle.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    DrawableCompat.setTint(
                        binding.ivAuto.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )

                    binding.tvAuto.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    binding.tvCircular.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    binding.tvRectangle.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )

                    crophandView!!.post {
                        checkCrop = CheckForCrop.Default
                    }
                } else if (checkCrop == CheckForCrop.Retungler) {
                    // Sets the selector again, so that a reload after choosing Rectangle keeps the
                    // square selector as well as its highlight.
                    crophandView!!.selectorType = CropSelectorType.Square

                    DrawableCompat.setTint(
                        binding.ivRectangle.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.colorSecondaryDark
                        )
                    )
                    binding.tvRectangle.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.colorSecondaryDark
                        )
                    )

                    DrawableCompat.setTint(
                        binding.ivHand.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    DrawableCompat.setTint(
                        binding.ivCircular.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    DrawableCompat.setTint(
                        binding.ivAuto.drawable,
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )

                    binding.tvAuto.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    binding.tvHand.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )
                    binding.tvCircular.setTextColor(
                        ContextCompat.getColor(
                            this@CropImageActivity,
                            R.color.txt_clr_unselected
                        )
                    )

                    crophandView!!.post {
                        checkCrop = CheckForCrop.Default
                    }
                }
            }.await()

            // The loader shown in onCreate, or during a cut, is hidden only after the image has
            // been handed to the crop view.
            binding.flLoading.gone()
        }
    }

    /**
     * Attached in onCreate to the interstitial ad held by the repository. Dismissing that ad
     * closes this screen with RESULT_OK.
     */
    private val fullScreenContentCallback : FullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            finishWithResult()

            // Clears the repository's ad, because an interstitial ad object can be shown only
            // once. The next screen that needs an ad then finds none stored and has to get a new
            // one.
            remoteConfigViewModel.repository.run {  interstitialAd = null }

            // The rating dialog is shown at most once per flag setting, because the flag is
            // cleared right after the dialog is shown.
            if (MainActivity.ratingBarAfterInterstitial) {
                showExitDialog(this@CropImageActivity, PrefsHelper.getInstance(this@CropImageActivity).getBoolean("pack_add_to_whatsapp") )
                MainActivity.ratingBarAfterInterstitial = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The banner is placed in layoutBannerCrop with this screen's ad unit string.
        AdsHelper.loadBannerAd(this, binding.layoutBannerCrop, getString(R.string.crop_screen_bottom_banner))
        binding.ivBack.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })

        // Scoped to this activity's ViewModelStore, so the segmentation model and its result
        // LiveData survive a configuration change.
        selfieSegmentViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(SelfieSegmentViewModel::class.java)
        imagePath = intent.getStringExtra("cropImageIntext")
        Timber.tag("DEBUG_TAG").d(imagePath)
        // Stored as text. When the extra is missing, the default 44 becomes "44", and that value
        // is passed on to the add-text screen.
        cropPos = intent.getIntExtra("cropImagePos", 44).toString()
        cropId = intent.getStringExtra("cropImageid")
        imageType = intent.getStringExtra("intent_image_type")
        isAnimated = intent.getBooleanExtra("isAnimated",false)
        isFromBtmStickCatg = intent.getBooleanExtra("isFromBtmStickCatg",false)

        crophandView = binding.imCropImageView2
        // Every finished selection in the crop view calls onDrawFinished on this activity.
        crophandView!!.setOnDrawFinishedListener(this)
        // Stays visible until showImageToCrop finishes, an observer hides it, or a cut ends.
        binding.flLoading.show()
        // Requires the "cropImageIntext" extra. The !! throws if it is missing.
        val file = File(imagePath!!)
        // A GIF picked in the GIF search comes as its URL; Glide loads it below.
        if (!file.exists() && !imagePath!!.contains("://")) {
            Toast.makeText(this, "File not found.", Toast.LENGTH_LONG).show()
            onBackPressed()
            return
        }
        var fileType: String? = null
        try {
            // Looks only at the name's extension. An unknown or missing extension gives null,
            // which closes the screen below.
            fileType = URLConnection.guessContentTypeFromName(imagePath!!)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.some_thiing_wrong), Toast.LENGTH_LONG).show()
            finish()
        }
        if (fileType == null) {
            Toast.makeText(this, getString(R.string.some_thiing_wrong), Toast.LENGTH_LONG).show()
            finish()
        } else {
            // Still images other than GIFs can be cropped at once. Video and GIF sources first
            // become a PNG, and imagePath then points at that PNG.
            if (fileType.startsWith("image/", true) && !fileType.endsWith("/gif", true)) {
                showImageToCrop()
            } else if (fileType.startsWith("video/", true)) {
                // Glide's frame() takes microseconds, so frame(1) asks for the frame at 1 µs,
                // effectively the first one. It is saved as a PNG with a timestamp name, and
                // imagePath then points at that PNG, so later decoding reads the still image and not
                // the video.
                val dir = getExternalFilesDir("TrimmedVideo")
                val fileName = System.currentTimeMillis().toString() + "_frame.png"
                val file = File(dir, fileName)
                Glide.with(this).asBitmap().load(imagePath)
                    .apply(RequestOptions().frame(1))
                    .into(FrameSaveTarget(file, this))
            } else if (fileType.endsWith("/gif", true)) {
                // The observer on gifPlayerViewModel.repository.gifFrames below saves the first
                // frame as a PNG and shows it for cropping.
                gifPlayerViewModel.loadGif(imagePath!!)
            }
        }

        // Runs when the segmentation started by Auto finishes. Auto is enabled again here because
        // autoClicked disabled it to block repeated taps while the image was being processed.
        selfieSegmentViewModel.result.observe(this) { result: SelfieSegmentModel? ->
            binding.llAuto.isEnabled = true
            if (result != null) {
                try {
                    val bitmap = result.bitmap
                    // Hides the view that autoClicked made visible. A result whose status is false
                    // ends here, with no further message.
                    binding.rvMain.visibility = View.GONE
                    if (result.status) {

                        // A result that isBlankBitmap reports as blank gets the face message and
                        // does not go on to the next screen.
                        if(!bitmap.isBlankBitmap()) {
                            BitmapHolder.getInstance().setBitmap(bitmap)

                            val newIntent = if(!isAnimated) {
                                Intent(this@CropImageActivity,AddTextOnStaticStickerActivity::class.java)
                            } else {
                                Intent(this@CropImageActivity,AddTextActivity::class.java)
                            }

                            newIntent.putExtra("cropImagePos", cropPos)
                            newIntent.putExtra("cropImageid", cropId)
                            newIntent.putExtra("intent_image_type", imageType)
                            newIntent.putExtra("cropImageIntext", imagePath)

                            newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            startActivityForResult(newIntent, CreateStickersActivity.ADD_TEXT_REQUEST)
                            crophandView!!.resetCrop()
                        } else {
                            Toast.makeText(
                                this@CropImageActivity,
                                "Face Not Detected Try With Other Image",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(
                        this@CropImageActivity,
                        getString(R.string.some_thiing_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // On a successful load the crop view switches to the image path held by remoteConfigViewModel. A
        // failed load closes the screen.
        remoteConfigViewModel.imageLoaded.observe(this) { loaded: Boolean? ->

            binding.flLoading.gone()
            if(loaded!!)
            {
                imagePath = remoteConfigViewModel.imagePath
                showImageToCrop()

            }
            else {
                finish()
            }

        }
        // The frames are shared through the repository: a list left by an earlier GIF screen must
        // not replace this screen's image.
        gifPlayerViewModel.repository.gifFrames.value = null
        // Only the first frame is used. It is saved as a PNG, and imagePath moves to that file
        // before the crop view loads it.
        gifPlayerViewModel.repository.gifFrames.observe(this) { frames: ArrayList<Bitmap>? ->

            if(frames != null) {
                val dir = getExternalFilesDir("TrimmedVideo")
                val fileName = System.currentTimeMillis().toString() + "_frame.png"

                val file = File(dir,fileName)
                try {
                    // An empty list throws here, before the file is opened. The file then does not
                    // exist, and the finally block leaves the screen unchanged.
                    val bitmap: Bitmap = frames[0]
                    FileOutputStream(file).use { bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        it
                    ) }
                }catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    // Shows the frame only if the PNG file was actually created.
                    if(file.exists()) {
                        imagePath = file.absolutePath
                        showImageToCrop()
                    }
                }
            }
        }

        binding.llHandCrop.setOnClickListener(View.OnClickListener { v: View? ->

            checkCrop = CheckForCrop.Manually
            crophandView!!.selectorType = CropSelectorType.Freehand
            DrawableCompat.setTint(
                binding.ivHand.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.colorSecondaryDark
                )
            )
            binding.tvHand.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.colorSecondaryDark
                )
            )

            DrawableCompat.setTint(
                binding.ivCircular.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            DrawableCompat.setTint(
                binding.ivRectangle.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            DrawableCompat.setTint(
                binding.ivAuto.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )

            binding.tvAuto.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            binding.tvCircular.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            binding.tvRectangle.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )

            this@CropImageActivity.crophandView!!.isDrawingCacheEnabled = true
            this@CropImageActivity.crophandView!!.buildDrawingCache()


        })
        // Circle does not change checkCrop, so a later image load applies whichever highlight
        // checkCrop still records.
        binding.llCircular.setOnClickListener(View.OnClickListener { v: View? ->
            crophandView!!.selectorType = CropSelectorType.Circle

            DrawableCompat.setTint(
                binding.ivCircular.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.colorSecondaryDark
                )
            )
            binding.tvCircular.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.colorSecondaryDark
                )
            )

            DrawableCompat.setTint(
                binding.ivHand.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            DrawableCompat.setTint(
                binding.ivRectangle.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            DrawableCompat.setTint(
                binding.ivAuto.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )

            binding.tvAuto.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            binding.tvHand.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            binding.tvRectangle.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )

        })
        // Retungler makes the next showImageToCrop restore the square selector and the rectangle
        // highlight.
        binding.llRectangle.setOnClickListener(View.OnClickListener { v: View? ->
            checkCrop = CheckForCrop.Retungler
            crophandView!!.selectorType = CropSelectorType.Square

            DrawableCompat.setTint(
                binding.ivRectangle.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.colorSecondaryDark
                )
            )
            binding.tvRectangle.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.colorSecondaryDark
                )
            )

            DrawableCompat.setTint(
                binding.ivHand.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            DrawableCompat.setTint(
                binding.ivCircular.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            DrawableCompat.setTint(
                binding.ivAuto.drawable,
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )

            binding.tvAuto.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            binding.tvHand.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
            binding.tvCircular.setTextColor(
                ContextCompat.getColor(
                    this@CropImageActivity,
                    R.color.txt_clr_unselected
                )
            )
        })
        // Inside apply, this is the binding, so each click handler receives the binding, this
        // activity and the clicked view.
        binding.apply {
            llAuto.setOnClickListener { v: View? -> onAutoClicked(this, this@CropImageActivity, v) }
            btnSkip.setOnClickListener { v: View? -> onSkipClicked(this, this@CropImageActivity, v) }
        }
        // Uses an interstitial ad that the repository already holds, and attaches
        // fullScreenContentCallback so that dismissing the ad finishes this screen.
        if (this@CropImageActivity.remoteConfigViewModel.repository.interstitialAd != null) {

            mInterstitialAds =
                this@CropImageActivity.remoteConfigViewModel.repository.interstitialAd
            mInterstitialAds!!.fullScreenContentCallback = fullScreenContentCallback
        } else {

            this@CropImageActivity.remoteConfigViewModel.repository.getRemoteConfig()
            this@CropImageActivity.remoteConfigViewModel.remoteConfigLive.setValue(
                this@CropImageActivity.remoteConfigViewModel.repository.getRemoteConfig()
            )
            this@CropImageActivity.remoteConfigViewModel.remoteConfigLive.observe(
                this@CropImageActivity
            ) { remoteConfigModel: RemoteConfigModel ->
                remoteConfigModel.create_sticker_int
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDrawFinished(path: Path, forceCrop: Boolean) {
            cutoutFromPath(path,forceCrop)
    }

    /**
     * Cancels the MainScope first, so that coroutines still waiting from a cut or an image load do
     * not touch views after destruction.
     */
    override fun onDestroy()
    {
        cancel()
        super.onDestroy()
    }

    /**
     * Highlights Auto and dims the other three tools, then starts segmentation on the current
     * image.
     */
    private fun CropImageBinding.autoClicked() {
        DrawableCompat.setTint(ivAuto.drawable, ContextCompat.getColor(this@CropImageActivity, R.color.colorSecondaryDark))
        tvAuto.setTextColor(ContextCompat.getColor(this@CropImageActivity, R.color.colorSecondaryDark))

        DrawableCompat.setTint(ivCircular.drawable, ContextCompat.getColor(this@CropImageActivity, R.color.txt_clr_unselected))
        DrawableCompat.setTint(ivRectangle.drawable, ContextCompat.getColor(this@CropImageActivity, R.color.txt_clr_unselected))
        DrawableCompat.setTint(ivHand.drawable, ContextCompat.getColor(this@CropImageActivity, R.color.txt_clr_unselected))
        tvCircular.setTextColor(ContextCompat.getColor(this@CropImageActivity, R.color.txt_clr_unselected))
        tvHand.setTextColor(ContextCompat.getColor(this@CropImageActivity, R.color.txt_clr_unselected))
        tvRectangle.setTextColor(ContextCompat.getColor(this@CropImageActivity, R.color.txt_clr_unselected))

        // Stays disabled until the result observer enables it again. A second tap cannot start
        // another segmentation before the first one has answered.
        llAuto.isEnabled = false
        if (rvMain.visibility == View.GONE) {
            rvMain.visibility = View.VISIBLE
        }
        // imagePath may by now point at a PNG extracted from a video or GIF, not the original
        // file.
        val uri = Uri.fromFile(File(imagePath!!))
        this@CropImageActivity.segmentSelfie(uri)
    }

    /**
     * Skips cropping: the whole current image goes on to the add-text screen unclipped.
     */
    private fun CropImageBinding.skipClicked() {
        Timber.tag("Crop_A_Skip").i("Crop activity user selet Skip")

        try {
            // A null path makes cutoutFromPath decode the full image and send it on without
            // clipping.
            cutoutFromPath(null,false)
        } catch (e: java.lang.Exception) {
            Toast.makeText(this@CropImageActivity, getString(R.string.no_file_found), Toast.LENGTH_SHORT)
                .show()
            flLoading.gone()
        }
    }

    companion object {
        /** The Auto button's click (also reached through the click dispatchers). */
        @JvmStatic
        fun onAutoClicked(binding: CropImageBinding, activity: CropImageActivity, view: View?) = with(activity) { binding.autoClicked() }

        /** The Skip button's click (also reached through the click dispatchers). */
        @JvmStatic
        fun onSkipClicked(binding: CropImageBinding, activity: CropImageActivity, view: View?) = with(activity) { binding.skipClicked() }

        /** The observer objects' relay of an observed value to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }
}
