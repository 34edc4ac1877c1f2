/*
 * A dialog that lets the user pick a picture or a video, grouped by folder, and hands the chosen
 * path to CreateStickersActivity. The arguments "activity", "IconType" and "isAnimated" set the
 * mode. Writing isAnimated into MediaFlags.imagesLoadedEvent makes its observer call showMode,
 * which starts either the view model's image load or a MediaStore video query. The view model's
 * galleryReadyFlag and videosLoaded LiveData then refill shared lists from MediaCache.MediaQueries
 * and feed the grid and folder adapters. The back key and the close icon share one exit rule:
 * while MediaFlags.loadingImages is set, the pack in progress is deleted and the host activity
 * finishes.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import databinding.GalleryFragmentBinding

import androidx.appcompat.app.AppCompatActivity

import app.ui.FolderItem
import app.ui.MediaCache
import app.ui.MediaFlags

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import minovan.wastickerapps.newstickers.data.models.FileItem
import minovan.wastickerapps.newstickers.utils.gone
import minovan.wastickerapps.newstickers.utils.hide
import minovan.wastickerapps.newstickers.utils.show
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity
import minovan.wastickerapps.newstickers.views.adapters.GalleryAdapter
import minovan.wastickerapps.newstickers.views.adapters.GalleryViewHolder
import minovan.wastickerapps.newstickers.views.adapters.ShowFoldersInGalleryAdapter

import app.viewmodels.StickerPackViewModel
import viewmodels.VideosQueryListener

/**
 * Serves as the item-select listener for GalleryAdapter and the folder-select listener for
 * ShowFoldersInGalleryAdapter. As a TimeInterpolator it maps every input to 0, so any animation
 * driven by it stays at its start value.
 */
class GalleryViewFragment : DialogFragment(), GalleryViewHolder.GalleryItemSelectListener,
    ShowFoldersInGalleryAdapter.FolderSelectListener,
    TimeInterpolator {

    /**
     * Set from the "activity" argument, which is matched case-sensitively. When true, a pick is
     * handed to the hosting CreateStickersActivity; otherwise a new CreateStickersActivity is
     * started.
     */
    var isCreateStickersActivity = false
    private var _binding: GalleryFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Starts as the IconType argument. The loaders overwrite it with "Image" or "Animated" unless
     * it is "Icon", and loadIconType restores it. While it is null, the observers refill the lists
     * but leave both adapters untouched.
     */
    private var type: String? = null
    var adapter = GalleryAdapter(this)
    /**
     * Set to true by loadVideos and to false by loadImages. onFolderSelect uses it to choose
     * between the image and video folder maps and their "All" labels.
     */
    var isVideosShowing = false
    /**
     * Holds whichever full list loaded last, pictures or videos. Both observers clear and refill
     * it, so the "All" folder entry shows the latest load.
     */
    var listOfAllImage = ArrayList<FileItem>()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the host and this dialog observe
     * the same LiveData instances.
     */
    val viewModel: StickerPackViewModel by sharedViewModel()
    var adapterFolder = ShowFoldersInGalleryAdapter(this)
    /**
     * These two lists are read only by the emptiness check at the start of onFolderSelect.
     */
    private val imagesFolder = ArrayList<FolderItem>()
    private val videosFolder = ArrayList<FolderItem>()
    /**
     * Read from the arguments; a missing key gives false. true means video mode with the video
     * tile shown; false hides that tile and widens the other two.
     */
    var isAnimated: Boolean = true
    var spotLightTargets: List<Any> = ArrayList()
    val ResulCodeForGifFragment: Int = 12
    val TAG = "GalleryViewFragment"
    /**
     * Returns a constant 0, so the curve never moves from its start.
     */
    override fun getInterpolation(input: Float): Float {
        return 0F
    }

    /**
     * Intercepts the back key so that leaving the dialog follows the same pack-cleanup rule as
     * close().
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only ACTION_UP is acted on and consumed. The down event returns false, so
                    // one press runs this once, and the dialog's own cancel-on-back does not also
                    // run.
                    if (event.action == KeyEvent.ACTION_UP) {
                        // The flag is still set while the new pack has no image. In that case the
                        // pack is discarded and the preference is reset, so the pack does not
                        // count as created.
                        if (MediaFlags.loadingImages) {
                            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
                            val editor = defaultSharedPreferences.edit()
                            editor.putBoolean("isPackCreated", false)
                            editor.apply()
                            viewModel.deleteStickerPack(CreateStickersActivity.packId)
                            MediaFlags.loadingImages = false
                            if (activity != null) {
                                activity!!.finish()
                            }
                        } else {
                            // In the normal case, loadingState is raised before the dialog closes.
                            MediaFlags.loadingState.setValue(true)
                            dialog.dismiss()
                        }
                        // dismissEvent fires on both branches, so its observers learn of the exit
                        // whether the dialog closed or the activity finished.
                        MediaFlags.dismissEvent.setValue(true)
                        return true
                    }
                }
                return false
            }
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the DialogFragment places the returned root into its
        // dialog itself.
        _binding = GalleryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any value other than "CreateSticker" or "Main" leaves isCreateStickersActivity
        // unchanged.
        arguments?.getString("activity")?.let {
            if (it.equals("CreateSticker", false)) {
                isCreateStickersActivity = true
            } else if (it.equals("Main", false)) {
                isCreateStickersActivity = false
            }
        }
        type = arguments?.getString("IconType")
        // Throws if the fragment was created without an arguments bundle.
        isAnimated = arguments!!.getBoolean("isAnimated")

        // The value is set before the observer is registered. The observer is bound to the
        // fragment's lifecycle, so it receives this value once the fragment starts, and the
        // assignment in onResume dispatches again. On first display showMode therefore runs twice.
        MediaFlags.imagesLoadedEvent.value = isAnimated

        // Switches the bottom bar and the gallery between video and image mode
        MediaFlags.imagesLoadedEvent.observe(this) { onFlagChanged(this, it) }
        // The tutorial overlay appears only in animated mode and only until dismissTutorial has
        // stored isTutorialShown.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("isTutorialShown", false) ||
            !isAnimated
        ) {
            binding.spotlight.clTutorial.gone()
        }
        // The tour runs in order: tapping the video spot shows the GIF spot, tapping the GIF spot
        // shows the text spot, and tapping the text spot or Skip ends it for good.
        binding.spotlight.llTextSpot.setOnClickListener {
            dismissTutorial()
        }
        binding.spotlight.llGifSpot.setOnClickListener {
            showTextSpot()
        }
        binding.spotlight.llVideoSpot.setOnClickListener {
            showGifSpot()
        }
        binding.spotlight.tvSkip.setOnClickListener {
            dismissTutorial()
        }


        // In static mode the video tile is hidden. The GIF and text tiles each take width 0 with
        // weight 1.5, so they split the row equally. The 32 margin is in pixels.
        val gifLayoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1.5f
        )
        val textLayoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1.5f
        )
        textLayoutParams.marginStart = 32

        if (!isAnimated) {
            binding.clVideo.gone()
            binding.clGif.layoutParams = gifLayoutParams
            binding.clText.layoutParams = textLayoutParams
        }
        // The media grid has three columns.
        binding.rvGalleryAdapter.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvGalleryAdapter.adapter = adapter

        binding.rvFolder.layoutManager = LinearLayoutManager(context)
        binding.rvFolder.adapter = adapterFolder

        // Opens the folder list in place of the grid container. The tap is refused with a toast
        // while nothing has loaded.
        binding.tvFolderEnable.setOnClickListener {
            if (listOfAllImage.isEmpty()) {
                Toast.makeText(requireContext(), "No Data Found", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            binding.rvFolder.visibility = View.VISIBLE
            binding.relative.visibility = View.INVISIBLE
        }

        // Fills the picture lists once the view model reports the gallery ready. For example, with
        // 40 pictures in 3 folders, the grid gets all 40 and the folder list gets 3 entries, both
        // scrolled to the top. With 0 pictures, the "no image" view is shown instead.
        viewModel.galleryReadyFlag.observe(viewLifecycleOwner) {
            if (it) {
                listOfAllImage.clear()
                listOfAllImage.addAll(MediaCache.MediaQueries.getPictures())
                val mapOfMedia = MediaCache.MediaQueries.getImageFolders()
                imagesFolder.clear()
                imagesFolder.addAll(mapOfMedia)
                // The grid and folder adapters are left untouched while type is null.
                if (type != null) {
                    if (listOfAllImage.size > 0) {
                        adapterFolder.setModelData(mapOfMedia, listOfAllImage, "Image")
                        adapter.setImages(listOfAllImage, type!!)
                        binding.rvGalleryAdapter.scrollToPosition(0)
                        binding.rvFolder.scrollToPosition(0)
                        binding.rvGalleryAdapter.visibility = View.VISIBLE
                        binding.noImageFound.visibility = View.GONE
                    } else {
                        binding.rvGalleryAdapter.visibility = View.INVISIBLE
                        binding.noImageFound.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Handles the end of the video query. Both progress bars are hidden before the result is
        // checked, so they clear even when no video is found.
        viewModel.videosLoaded.observe(viewLifecycleOwner) {
            if (it) {
                binding.progressFragmentt.visibility = View.GONE
                binding.progressFragment.visibility = View.GONE
                listOfAllImage.clear()
                listOfAllImage.addAll(MediaCache.MediaQueries.getVideos())
                val mapOfMedia = MediaCache.MediaQueries.getVideoFolders()
                videosFolder.clear()
                videosFolder.addAll(mapOfMedia)
                if (type != null) {
                    if (listOfAllImage.size > 0) {
                        // The folder list and grid are always tagged "Animated" here, whatever
                        // type holds, so items open as videos.
                        adapterFolder.setModelData(mapOfMedia, listOfAllImage, "Animated")
                        adapter.setImages(listOfAllImage, "Animated")
                        binding.rvGalleryAdapter.scrollToPosition(0)
                        binding.rvFolder.scrollToPosition(0)
                        binding.rvGalleryAdapter.visibility = View.VISIBLE
                        binding.noImageFound.visibility = View.GONE
                    } else {
                        binding.rvGalleryAdapter.visibility = View.INVISIBLE
                        binding.noImageFound.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The click is routed through the companion helper, which calls close().
        binding.ivClose.setOnClickListener { onViewClick(this, it) }
        binding.clText.setOnClickListener {
            loadIconType()
        }
        binding.clGif.setOnClickListener {
            openGifCreator()
        }
        binding.clVideo.setOnClickListener {
            loadVideos()
        }
    }


    /** Switches the bottom bar and the gallery to video mode (true) or image mode (false). */
    private fun showMode(videoMode: Boolean) {
            // Video mode shows the video and GIF tiles and both progress bars, then loads videos.
            // Image mode asks the view model to load pictures, and the grid fills later through
            // the galleryReadyFlag observer.
            if (videoMode) {
                binding.clVideo.visibility = View.VISIBLE
                binding.clGif.visibility = View.VISIBLE
                binding.clImg.visibility = View.GONE
                binding.clText.visibility = View.GONE
                binding.progressFragment.visibility = View.VISIBLE
                binding.progressFragmentt.visibility = View.VISIBLE
                loadVideos()
            }
            else{
                binding.rvGalleryAdapter.visibility = View.VISIBLE
                binding.clVideo.visibility = View.GONE
                binding.clGif.visibility = View.GONE
                binding.clImg.visibility = View.VISIBLE
                binding.clText.visibility = View.VISIBLE
                binding.progressFragmentt.visibility = View.GONE
                viewModel.loadGalleryImages(requireActivity())
            }
    }

    /**
     * The close icon. While the pack just made is still empty it is deleted with the host screen;
     * otherwise only this dialog closes.
     */
    private fun close() {
            // requireContext and requireActivity throw IllegalStateException once the fragment is
            // detached. The catch keeps a late tap from crashing.
            try {
                if (MediaFlags.loadingImages) {
                    val defaultSharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(requireContext())
                    val editor = defaultSharedPreferences.edit()
                    editor.putBoolean("isPackCreated", false)
                    editor.apply()
                    viewModel.deleteStickerPack(CreateStickersActivity.packId)
                    MediaFlags.loadingImages = false
                    if (activity != null) {
                        activity!!.finish()
                    }
                } else {
                    MediaFlags.loadingState.setValue(true)
                    dismiss()
                }
                MediaFlags.dismissEvent.setValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    override fun onResume() {
        super.onResume()
        // Clears the cache for the current mode so the next load queries again. For example, with
        // isAnimated true, videoGroups is emptied, then the dispatch below runs showMode(true),
        // and loadVideos takes its query branch.
        if (isAnimated) {
            MediaCache.videoGroups.clear()
        } else {
            MediaCache.imageGroups.clear()
        }
        MediaFlags.imagesLoadedEvent.value = isAnimated
        // Setting a LiveData value dispatches at once to an observer that is already started, so
        // this line runs after showMode. It therefore hides progressFragment even where loadVideos
        // has just shown it; progressFragmentt keeps whatever state showMode set.
        binding.progressFragment.gone()
    }

    override fun onPause() {
        binding.progressFragment.gone()
        super.onPause()
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw IllegalStateException. Any other failure is only printed.
     */
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            val ft = fragmentManager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The window is sized to full width and content height after the dialog exists, and made
     * transparent so the layout's own background and corners show.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.apply {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * LiveData replays its last value to new observers. Clearing these three values keeps a stale
     * selection from being delivered again after the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onGalleryItemSelect.value = null
        viewModel.selectedThemeKey.value = null
        viewModel.onBookmarkSelect.value = null
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    /**
     * In the first branch the host is cast to CreateStickersActivity, which throws if it is
     * another activity. The second branch passes the path, type and origin tag in the intent.
     */
    override fun onGalleryItemSelected(path: String) {
        if (isCreateStickersActivity) {
            (requireActivity() as CreateStickersActivity).createStickerIntent(path, type)
        } else {
            val intent = Intent(activity, CreateStickersActivity::class.java)
            intent.putExtra("path", path)
            intent.putExtra("type", type)
            intent.putExtra("activity", "GalleryViewFrag")
            startActivity(intent)
        }
    }

    /**
     * Shows one folder in the grid. The "All Photos" and "All Videos" names, compared ignoring
     * case, restore the full list; any other name is looked up in the matching MediaCache group
     * map.
     */
    override fun onFolderSelect(folderName: String) {
        // Nothing has loaded in either mode, so there is no folder to show.
        if (imagesFolder.isEmpty() && videosFolder.isEmpty()) {
            return
        }
        if (!isVideosShowing) {
            if (adapter != null) {
                if (folderName.equals("All Photos", true)) {
                    adapter.setImages(listOfAllImage, "Image")
                    binding.relative.visibility = View.VISIBLE
                    binding.rvFolder.visibility = View.INVISIBLE
                    binding.tvFolderEnable.text = folderName
                } else {
                    var listOfQueriedImages: ArrayList<FileItem>? = null
                    val imageGroups = MediaCache.imageGroups
                    if (imageGroups[folderName] != null) {
                        listOfQueriedImages = imageGroups[folderName] as ArrayList<FileItem>
                    }
                    // An unknown folder name shows a toast and leaves the folder list open.
                    if (listOfQueriedImages == null) {
                        Toast.makeText(requireContext(), "No Item Found", Toast.LENGTH_LONG)
                            .show()
                        return
                    }
                    // Items from a single folder are tagged with a fixed "Image" or "Animated",
                    // not with type.
                    adapter.setImages(listOfQueriedImages, "Image")
                    binding.relative.visibility = View.VISIBLE
                    binding.rvFolder.visibility = View.INVISIBLE
                    binding.tvFolderEnable.text = folderName
                }
            }
        } else {
            if (adapter != null) {
                if (folderName.equals("All Videos", true)) {
                    adapter.setImages(listOfAllImage, "Animated")
                    binding.relative.visibility = View.VISIBLE
                    binding.rvFolder.visibility = View.INVISIBLE
                    binding.tvFolderEnable.text = folderName
                } else {
                    var listOfQueriedVideos: ArrayList<FileItem>? = null
                    val videoGroups = MediaCache.videoGroups
                    if (videoGroups[folderName] != null) {
                        listOfQueriedVideos = videoGroups[folderName] as ArrayList<FileItem>
                    }
                    if (listOfQueriedVideos == null) {
                        Toast.makeText(requireContext(), "No Item Found", Toast.LENGTH_LONG)
                            .show()
                        return
                    }
                    adapter.setImages(listOfQueriedVideos, "Animated")
                    binding.relative.visibility = View.VISIBLE
                    binding.rvFolder.visibility = View.INVISIBLE
                    binding.tvFolderEnable.text = folderName
                }
            }
        }
    }

    /**
     * Re-reads IconType and so undoes the "Image" or "Animated" value set by the loaders. Throws
     * if the argument is absent; does nothing unless the host is a CreateStickersActivity.
     */
    private fun loadIconType() {
        type = arguments?.getString("IconType")
        if (activity != null) {
            (activity as? CreateStickersActivity)?.setTextIcon(type!!)
        }
    }

    /**
     * Passes "Animated" unless type is "Icon" or the dialog is in static mode, in which case the
     * raw type is passed and must not be null. Does nothing unless the host is a
     * CreateStickersActivity.
     */
    private fun openGifCreator() {
        if (activity != null) {
            if (type != "Icon" && isAnimated)
                (activity as? CreateStickersActivity)?.moveToGifActivity("Animated")
            else {
                (activity as? CreateStickersActivity)?.moveToGifActivity(type!!)
            }
        }
    }

    /**
     * Uses the cached image groups when present; otherwise it starts a load whose result comes
     * through the galleryReadyFlag observer. On the cached path a null type stops the method after
     * the folder list is filled.
     */
    private fun loadImages() {
        isVideosShowing = false
        if (type != "Icon") {
            type = "Image"
        }
        binding.tvFolderEnable.text = "All Photos"
        // An empty cache means nothing has loaded since onResume cleared it or since start-up, so
        // the spinner is shown and the grid hidden until the view model responds.
        if (MediaCache.imageGroups.isEmpty()) {
            binding.progressFragment.visibility = View.VISIBLE
            binding.rvGalleryAdapter.visibility = View.INVISIBLE
            viewModel.loadGalleryImages(requireActivity())
        } else {
            binding.progressFragment.visibility = View.GONE
            listOfAllImage.clear()
            listOfAllImage.addAll(MediaCache.MediaQueries.getPictures())
            val mapOfMedia = MediaCache.MediaQueries.getImageFolders()

            imagesFolder.clear()
            imagesFolder.addAll(mapOfMedia)
            if (type == null) {
                return
            }
            if (listOfAllImage.size > 0) {
                adapterFolder.setModelData(mapOfMedia, listOfAllImage, "Image")
                adapter.setImages(listOfAllImage, type!!)

                binding.rvGalleryAdapter.scrollToPosition(0)
                binding.rvFolder.scrollToPosition(0)
                binding.rvGalleryAdapter.visibility = View.VISIBLE
                binding.noImageFound.visibility = View.GONE
            } else {
                binding.rvGalleryAdapter.visibility = View.INVISIBLE
                binding.noImageFound.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same flow as loadImages for videos, except that the query is run here. With a warm cache the
     * grid fills at once; otherwise it fills only when videosLoaded turns true.
     */
    private fun loadVideos() {
        isVideosShowing = true
        if (type != "Icon") {
            type = "Animated"
        }
        binding.tvFolderEnable.text = "All Videos"
        val videoGroups = MediaCache.videoGroups
        if (videoGroups.isEmpty()) {
            binding.progressFragment.visibility = View.VISIBLE
            binding.rvGalleryAdapter.visibility = View.INVISIBLE
            val fragmentActivity = requireActivity()
            // Query the device's videos unless they are already cached
            if (videoGroups.isEmpty()) {
                val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                // Asks MediaStore for the file path, folder name, id and duration of each video.
                val projection = arrayOf("_data", "bucket_display_name", "_id", "_data", "duration")
                // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
                MediaCache.MediaQueries.scheduleOnUiThread(
                    77,
                    uri,
                    fragmentActivity as AppCompatActivity,
                    null,
                    VideosQueryListener(viewModel),
                    projection
                )
            } else {
                viewModel.videosLoaded.value = true
            }
        } else {
            // Cache hit: both progress bars are hidden and the lists are rebuilt from MediaCache
            // with no new query.
            binding.progressFragmentt.visibility = View.GONE
            binding.progressFragment.visibility = View.GONE
            listOfAllImage.clear()
            listOfAllImage.addAll(MediaCache.MediaQueries.getVideos())
            val mapOfMedia = MediaCache.MediaQueries.getVideoFolders()
            videosFolder.clear()
            videosFolder.addAll(mapOfMedia)
            if (type == null) {
                return
            }
            if (listOfAllImage.size > 0) {
                adapterFolder.setModelData(mapOfMedia, listOfAllImage, "Animated")
                adapter.setImages(listOfAllImage, "Animated")
                binding.rvGalleryAdapter.scrollToPosition(0)
                binding.rvFolder.scrollToPosition(0)
                binding.rvGalleryAdapter.visibility = View.VISIBLE
                binding.noImageFound.visibility = View.GONE
            }
            else {
                binding.rvGalleryAdapter.visibility = View.INVISIBLE
                binding.noImageFound.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Persisting the flag makes the check in onViewCreated hide the tutorial on every later
     * opening.
     */
    private fun dismissTutorial() {
        val defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        val editor = defaultSharedPreferences.edit()
        editor.putBoolean("isTutorialShown", true)
        editor.apply()
        binding.spotlight.clTutorial.gone()
    }

    /**
     * Third and last step of the tour. It shows only the text spot with its animation, so the next
     * tap on it ends the tutorial.
     */
    private fun showTextSpot() {
        binding.spotlight.llTextSpot.show()
        binding.spotlight.llGifSpot.hide()
        binding.spotlight.llVideoSpot.hide()
        binding.spotlight.animationView1.hide()
        binding.spotlight.animationView2.hide()
        binding.spotlight.animationView3.show()
        binding.spotlight.tvSubHeading.hide()
        binding.spotlight.tvTitle.text = "Text"
        binding.spotlight.tvSubtitle.text =
            "Create your own Text Stickers with custom Colors, Fonts, and Emojis."

    }

    /**
     * Second step of the tour, reached by tapping the video spot. It shows the GIF spot and its
     * animation.
     */
    private fun showGifSpot() {
        binding.spotlight.llTextSpot.hide()
        binding.spotlight.llGifSpot.show()
        binding.spotlight.llVideoSpot.hide()
        binding.spotlight.animationView1.hide()
        binding.spotlight.animationView2.show()
        binding.spotlight.animationView3.hide()
        binding.spotlight.tvTitle.text = "GIF"
        binding.spotlight.tvSubHeading.hide()
        binding.spotlight.tvSubtitle.text =
            "Make your own Animated Stickers by using GIFs from Tenor. You can customize it by adding Text and Emojis."
    }


    /**
     * These static helpers forward to private members, giving the observer and click listener in
     * onViewCreated fixed entry points.
     */
    companion object {
        /** Observer of MediaFlags.imagesLoadedEvent: true shows videos, false images. */
        @JvmStatic
        fun onFlagChanged(fragment: GalleryViewFragment, animated: Boolean) = fragment.showMode(animated)

        /** The close icon's click. */
        @JvmStatic
        fun onViewClick(fragment: GalleryViewFragment, view: View?) = fragment.close()
    }
}
