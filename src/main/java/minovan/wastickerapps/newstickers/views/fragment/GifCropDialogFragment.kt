/*
 * Shows a full-screen dialog that loads a GIF's frames, lets the user step through them with a
 * seek bar, and on Select saves the shown frame as a PNG in the cache and opens the crop screen.
 * showGifCropDialog puts the URI in the arguments. onViewCreated asks the shared view model to
 * load it and observes repository.gifFrames. showLoadedFrames copies each emitted list into frames
 * and sizes the seek bar. Seek bar moves set currentPosition, which saveCurrentFrame writes out.
 * onDismiss cancels uiScope and resets the shared frames.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import minovan.wastickerapps.newstickers.views.activities.FragmentClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.ixdarex.android.demo.search.activity.SearchActivity
import databinding.LayoutGifFrgBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.activities.CropImageActivity
import app.viewmodels.GifPlayerViewModel
import java.io.File

@Keep
class GifCropDialogFragment : DialogFragment() {
    /**
     * Parent job of every coroutine started through uiScope, so cancelling the scope in onDismiss
     * also stops a load or save still running.
     */
    private var viewModelJob = Job()
    /**
     * IO is only the default here: both launches in this class pass Dispatchers.Main, and only the
     * async block in saveCurrentFrame runs on IO.
     */
    private val uiScope = CoroutineScope(Dispatchers.IO + viewModelJob)


    val viewModel: GifPlayerViewModel by sharedViewModel()
    private var _binding: LayoutGifFrgBinding? = null
    /**
     * Seek bar progress indexes this list. It is filled only by showLoadedFrames, which clears it
     * first, so a later emission replaces the frames rather than appending to them.
     */
    var frames: ArrayList<Bitmap> = ArrayList()
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    /**
     * Index of the frame last picked on the seek bar, starting at 0. It is set even when that
     * frame cannot be shown.
     */
    var currentPosition = 0

    /**
     * Builds the binding by hand from view lookups, with each lookup failing fast through
     * missingView. The progress overlay stays visible until the first frames arrive.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_gif_frg, container, false)
        val cancelBtn = view.findViewById<TextView>(R.id.cancle_btn) ?: missingView(view, R.id.cancle_btn)
        val imageView = view.findViewById<ImageView>(R.id.image_setImage) ?: missingView(view, R.id.image_setImage)
        val progress = view.findViewById<RelativeLayout>(R.id.progress) ?: missingView(view, R.id.progress)
        // The screen container and the toolbar only have to be present in the layout
        view.findViewById<LinearLayout>(R.id.rv_screen) ?: missingView(view, R.id.rv_screen)
        val seekbar = view.findViewById<SeekBar>(R.id.seekbar) ?: missingView(view, R.id.seekbar)
        view.findViewById<Toolbar>(R.id.toolbar_crop_gif) ?: missingView(view, R.id.toolbar_crop_gif)
        val tvSelect = view.findViewById<TextView>(R.id.tv_select) ?: missingView(view, R.id.tv_select)
        // The cast requires the layout's root to be a ConstraintLayout and throws
        // ClassCastException otherwise.
        _binding = LayoutGifFrgBinding(view as ConstraintLayout, cancelBtn, imageView, progress, seekbar, tvSelect)

        binding.progress.visibility = View.VISIBLE
        try {
            binding.imageView.setImageDrawable(null)
        } catch (e: Exception) {
        }
        return binding.root
    }

    /**
     * Returning Nothing lets the call stand after ?:, so each lookup above yields a non-null view.
     * The message names the missing resource.
     */
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * Resetting gifFrames to null means a dialog opened later with the same shared view model does
     * not receive this GIF's frames as the latest value. Failures during cleanup are ignored.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            uiScope.cancel()
            viewModel.repository.gifFrames.value = null
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it is stretched to fill the screen and given a
        // transparent background here.
        dialog?.apply {
            window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gifUri = arguments?.getString("imageUri")
        uiScope.launch(Dispatchers.Main) {
            // Throws if the "imageUri" argument is missing. showGifCropDialog always sets it.
            viewModel.loadGif(gifUri!!)
        }
        // Tied to viewLifecycleOwner, so delivery stops once the view is destroyed. Each emission,
        // including null, goes to showLoadedFrames.
        viewModel.repository.gifFrames.observe(viewLifecycleOwner, Observer { loadedFrames ->
            showLoadedFrames(loadedFrames)
        })
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                try {
                    currentPosition = progress
                    // Before frames load, the index is out of range and the thrown exception is
                    // swallowed, but currentPosition has already changed.
                    binding.imageView.setImageBitmap(frames[progress])
                } catch (e: Exception) {
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.tvSelect.setOnClickListener(FragmentClickListener(this, 3))
        binding.cancleBtn.setOnClickListener { onCancelClicked(it) }

    }

    /**
     * A null list only hides the progress overlay. Otherwise the controls are enabled, and with 12
     * frames the max becomes 11, so progress 0 to 11 covers every index.
     */
    private fun showLoadedFrames(loadedFrames: ArrayList<Bitmap>?) {
        binding.progress.visibility = View.GONE
        if (loadedFrames != null) {
            try {
                binding.tvSelect.isEnabled = true
                binding.seekBar.isEnabled = true
                frames.clear()
                frames.addAll(loadedFrames)
                try {
                    // An empty list makes frames[0] throw; the catch keeps the seek bar setup
                    // below running.
                    binding.imageView.setImageBitmap(frames[0])
                } catch (e: Exception) {
                }
                binding.progress.visibility = View.GONE
                binding.seekBar.max = loadedFrames.size - 1
            } catch (e: Exception) {
            }
        }
    }

    /**
     * commitAllowingStateLoss avoids the exception a plain commit throws after the activity has
     * saved its state, at the cost of the dialog possibly not being restored. Any failure is
     * swallowed silently.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }
    private fun onCancelClicked(view: View?) {
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Always writes to the same cache file, gifImage/gifImage.png, deleting the previous one
     * first. The outer launch is on Main, so the progress, toast and activity start after await
     * run on the main thread.
     */
    private fun saveCurrentFrame(view: View?) {
        try {
            binding.progress.visibility = View.VISIBLE
            var gifImageFile: File? = null
            uiScope.launch(Dispatchers.Main) {
                // Write the selected frame to the cache off the main thread and wait for it
                uiScope.async(Dispatchers.IO) {
                    val appDir = File(activity?.cacheDir, "gifImage")
                    if (!appDir.exists()) appDir.mkdirs()
                    val gifImage = File(appDir, "gifImage.png")
                    if (gifImage.exists())
                        gifImage.delete()
                    try {
                        // currentPosition can be ahead of the list before frames load. An
                        // out-of-range index leaves gifImageFile null and shows the failure toast.
                        if (frames.size > currentPosition) {
                            // gifImageFile is set only when saveBitmap reports success. A false
                            // result or an exception leaves it null.
                            gifImageFile = if (StickerUtils.saveBitmap(gifImage, frames[currentPosition], Bitmap.CompressFormat.PNG)) {
                                gifImage
                            } else {
                                null
                            }
                        }
                    } catch (ex: Exception) {
                    }
                }.await()
                binding.progress.visibility = View.GONE
                // A null file hides the progress overlay and shows the failure toast instead of
                // opening the crop screen.
                if (gifImageFile != null) {
                    // The host picker (SearchActivity or GifPlayerActivity) passes on the slot's
                    // extras it was started with to the crop screen.
                    val hostActivity = requireActivity()
                    val imagePath = gifImageFile.toString()
                    try {
                        val intent = Intent(hostActivity, CropImageActivity::class.java)
                        // Copies every extra of the host's intent, then adds the saved path under
                        // the key the crop screen reads.
                        intent.putExtras(hostActivity.intent)
                        intent.putExtra("cropImageIntext", imagePath)
                        // Started from the activity, so the 998 result goes to the picker, not
                        // to this fragment.
                        hostActivity.startActivityForResult(intent, CreateStickersActivity.CROP_REQUEST)
                    } catch (e: Exception) {
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.fail_try_again), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
        }
    }



    /**
     * Recycles the source bitmap, unless it comes back itself (an immutable bitmap kept at its
     * size), so the caller must not use bm afterwards. Example: a 400x300 bitmap resized to
     * 200x150 scales by 0.5 on both axes.
     */
    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // filter false means the scaled pixels are sampled without smoothing.
        val resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false
        )
        // The isRecycled check keeps an already recycled source from being recycled a second time.
        if (resizedBitmap !== bm && !bm.isRecycled) {
            bm.recycle()
        }

        return resizedBitmap
    }

    companion object {
        /** The Select button's click: the shown frame is saved and opened for cropping. */
        @JvmStatic
        fun saveCurrentFrame(fragment: GifCropDialogFragment, view: View?) = fragment.saveCurrentFrame(view)
    }
}

/**
 * The receiver is not used; the dialog is shown with the parameter's fragment manager. The
 * fragment is returned at once, while the commit inside show is only scheduled.
 */
fun AppCompatActivity.showGifCropDialog(appCompatActivity: AppCompatActivity, gifUri: String): GifCropDialogFragment {
    val fragment: GifCropDialogFragment = GifCropDialogFragment()
    val bundle = Bundle()
    // The key must match the one onViewCreated reads, or loadGif is called with a null URI and
    // throws.
    bundle.putString("imageUri", gifUri)
    fragment.arguments = bundle
    fragment.show(appCompatActivity.supportFragmentManager, "GifCropDialogFragment")
    return fragment
}
