/*
 * Lets the user pick a crop rectangle on a frame bitmap supplied by the host
 * AddTextOnVideoActivity, then has that activity crop the video to it. onAttach keeps a reference
 * to the host, and onViewCreated reads the source path from the arguments and the bitmap from the
 * host. The crop button submits a CropAndSaveTask, whose callbacks come back to this fragment. The
 * bitmap-and-rect onSuccess hands the cropped size and rectangle to cropVideo. cropVideo builds a
 * new output path and hides the loading overlay once the host reports success.
 */
package minovan.wastickerapps.newstickers.views.fragment

import databinding.FragmentCropVideoBinding
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.isseiaoki.simplecropview.CropAndSaveTask
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import java.io.File
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.gone
import minovan.wastickerapps.newstickers.utils.show
import minovan.wastickerapps.newstickers.views.activities.AddTextOnVideoActivity

class CropVideoFragment : Fragment(), CropCallback, SaveCallback {

    /**
     * The loading overlay is assigned in onViewCreated, so onCropClick and the callbacks depend on
     * that having run first.
     */
    lateinit var loading: FrameLayout
    var inputBitmap: Bitmap? = null
    /**
     * Path of the source video, read from the cropImageIntext argument.
     */
    var inputPath: String = ""
    /**
     * onCropClick first sets this to a .png path, then cropVideo replaces it with a .gif path.
     * onDestroyView clears it.
     */
    var croppedPath = ""

    private lateinit var addTextOnVideoActivity: AddTextOnVideoActivity

    private var _binding: FragmentCropVideoBinding? = null
    private val binding get() = _binding!!

    /**
     * Picks the scale string by orientation. A crop 600 wide and 800 high gives "-1:512". A 600 by
     * 600 square gives "512:-1", because height is not greater than width. The timestamped name
     * keeps calls made in different milliseconds from sharing an output file.
     */
    private fun cropVideo(height: Int, width: Int, cropRect: Rect) {
        croppedPath = File(
            requireActivity().getExternalFilesDir("TrimmedVideo")!!.absolutePath,
            "${System.currentTimeMillis()}-output.gif"
        ).absolutePath
        addTextOnVideoActivity.cropVideo(
            inputPath,
            croppedPath,
            height,
            width,
            cropRect,
            if (height > width) "-1:512" else "512:-1"
        ) {
            // Only a true result hides the overlay and hands the .gif path to the host.
            if (it) {
                loading.gone()
                addTextOnVideoActivity.setCroppedVideo(croppedPath)
            }
        }
    }

    private fun onBackClick(v: View?) {
        requireActivity().onBackPressed()
    }

    /**
     * Shows the overlay before the crop starts; onError hides it, and so does a successful
     * cropVideo.
     */
    private fun onCropClick(v: View?) {
        loading.show()
        croppedPath = File(
            requireActivity().getExternalFilesDir("TrimmedVideo")!!.absolutePath,
            "${System.currentTimeMillis()}-output.png"
        ).absolutePath
        binding.ivCropImage.scaleType = ImageView.ScaleType.CENTER_CROP
        // Crop runs on the view's executor; results come back through this fragment's callbacks
        binding.ivCropImage.executor.submit(
            CropAndSaveTask(binding.ivCropImage, this@CropVideoFragment, Uri.fromFile(File(croppedPath)), this@CropVideoFragment)
        )
    }

    /**
     * The host must be AddTextOnVideoActivity, otherwise this cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        addTextOnVideoActivity = context as AddTextOnVideoActivity
    }

    /**
     * Each view is looked up by ID, and a missing one throws NullPointerException with its
     * resource name in the message.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_crop_video, container, false)

        val animation_loading = rootView.findViewById<LottieAnimationView>(R.id.animationView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.animationView)
                )
            )

        val fl_loading = rootView.findViewById<FrameLayout>(R.id.fl_loading)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.fl_loading)
                )
            )

        val iv_back = rootView.findViewById<ImageView>(R.id.iv_back)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.iv_back)
                )
            )

        val iv_crop_image = rootView.findViewById<CropImageView>(R.id.iv_crop_image)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.iv_crop_image)
                )
            )

        val toolbar = rootView.findViewById<ConstraintLayout>(R.id.toolbar)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.toolbar)
                )
            )

        val tv_crop = rootView.findViewById<TextView>(R.id.tv_crop)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.tv_crop)
                )
            )

        _binding = FragmentCropVideoBinding(
            rootView as ConstraintLayout,
            fl_loading,
            iv_back,
            iv_crop_image,
            tv_crop,
        )

        return binding.root
    }

    /**
     * Clears the output path and detaches the bitmap from the crop view before the view is torn
     * down.
     */
    override fun onDestroyView() {
        croppedPath = ""
        binding.ivCropImage.setImageBitmap(null)
        binding.ivCropImage.visibility = View.GONE
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loading = binding.flLoading
        // The argument is required: if the cropImageIntext key is missing, !! throws.
        inputPath = requireArguments().getString("cropImageIntext")!!
        inputBitmap = addTextOnVideoActivity.getBitmapToCrop()
        // When the host supplies no bitmap, the crop view keeps the visibility it was inflated
        // with.
        if (inputBitmap != null) {
            binding.ivCropImage.setImageBitmap(inputBitmap)
            binding.ivCropImage.visibility = View.VISIBLE
        }
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.tvCrop.setOnClickListener(::onCropClick)
    }

    override fun onError(throwable: Throwable?) {
        // The loading overlay shown in onCropClick comes down, so the crop can be tried again.
        timber.log.Timber.tag("DEBUG_TAG").e("onError: Error While Cropping")
        loading.gone()
        Toast.makeText(requireContext(), getString(R.string.fail_try_again), Toast.LENGTH_SHORT).show()
    }

    /**
     * Nothing is done with the saved file's URI; the video crop is started from the
     * bitmap-and-rect onSuccess.
     */
    override fun onSuccess(croppedUri: Uri?) {
    }

    /**
     * Height is passed before width to match cropVideo's parameter order, and a null bitmap makes
     * !! throw.
     */
    override fun onSuccess(bitmap: Bitmap?, cropRect: Rect) {
        cropVideo(bitmap!!.height, bitmap.width, cropRect)
    }
}
