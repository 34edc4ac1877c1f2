/*
 * Shows one category page of server sticker packs above an auto-advancing, looping image slider of
 * featured packs. instance stores the page index in the arguments, and onCreateView reads it back
 * to filter packs whose name contains that category's name. onViewCreated observes the shared view
 * model. Each repoLive emission refills the companion featuredItems, rebuilds the slider and
 * filters the list again. Slider movement is driven by sliderRunnable posted on sliderHandler
 * every 2 seconds and rescheduled on each page selection. sliderRunnable is assigned in
 * onViewCreated, and onStop and the slider code both depend on it having been set there.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.ui.MediaFlags
import app.viewmodels.ServerStickersViewModel

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import databinding.FragmentServerCatgStickersBinding

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.CategoriesFiltersModel
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.adapters.CategoryFilterAdapter
import minovan.wastickerapps.newstickers.views.adapters.ImageSliderAdapter
import minovan.wastickerapps.newstickers.views.adapters.ImageSliderViewPager2Adapter
import minovan.wastickerapps.newstickers.views.adapters.SearchServerStickerAdapter
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter
import minovan.wastickerapps.newstickers.views.animview.MyPagerHelper

import timber.log.Timber
import ui.DebugLogger

class ServerCatgStickersFragment : Fragment() {
    lateinit var mSliderViewPager2: ViewPager2
    private val binding get() = _binding!!
    var i: Int = 0
    var nextPage: Int = 0
    /**
     * Index of the slider page that the timer and the button advance from; onPageSelected
     * overwrites it with the page actually shown.
     */
    var pageNum: Int = 0
    private var mFlagBackAndForth: Boolean = false
    lateinit var imageSliderAdapter: ImageSliderAdapter
    private var _binding: FragmentServerCatgStickersBinding? = null
    var clickToFindMore: Button? = null
    lateinit var rvServerPackList: RecyclerView
    lateinit var tvNoInternet: TextView
    lateinit var tvNoInternetTwo: TextView
    lateinit var newList: List<Packs>

    lateinit var ivNoInternet: ImageView
    /**
     * One adapter instance serves every refresh; each filtering pass replaces its contents through
     * setStickerPacks instead of creating a new adapter.
     */
    var adapter = ServerStickerAdapter()
    val viewModel: ServerStickersViewModel by sharedViewModel()
    var packs_list_for_search =
        ArrayList<Packs>()

    var search_pack_list =
        ArrayList<StickerPacks>()
    var catg_selected_stickers =
        ArrayList<StickerPacks>()
    lateinit var searchStickerAdapter: SearchServerStickerAdapter

    var listOfSearchValues = ArrayList<String>()


    var checkForNative = true

    lateinit var layoutManager: LinearLayoutManager
    var firstVisibleItemPos = 0
    var lastVisibleItemPos = 0
    var listOfPacks: Packs? = null
    var isLastImage = false
    val filtersCatgNames = listOf(
        "Love",
        "Sad",
        "Funny",
        "Hungry",
        "Games",
        "Fight",
        "Meme",
        "Love"
    )


    lateinit var remoteConfigModel: RemoteConfigModel
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the slider runnable runs on that thread.
     */
    var sliderHandler = Handler()
    lateinit var sliderRunnable: Runnable
    var images = intArrayOf(
        R.drawable.slider_img,
        R.drawable.slider_img, R.drawable.slider_img, R.drawable.slider_img
    )
    /**
     * Real featured packs in order, without the two wrap-around copies that newList adds.
     */
    var msliderPackArray = ArrayList<Packs>()
    lateinit var imageSliderVP2Adapter: ImageSliderViewPager2Adapter

    var relativeParient: RelativeLayout? = null
    lateinit var catgAdapter: CategoryFilterAdapter
    var selectedCatgStr="Love"


    companion object {

        /**
         * Companion fields are shared by every instance of this fragment, so all category pages
         * filter the same pack list. featuredItems is cleared and refilled on each repoLive
         * emission.
         */
        var listCategory = ArrayList<CategoriesFiltersModel>()

        var featuredItems = ArrayList<Packs>()



        /**
         * The position argument is later used as an index into listCategory, so it must match the
         * order of categories in that shared list.
         */
        fun instance(position: Int): ServerCatgStickersFragment {
            return ServerCatgStickersFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                }
            }
        }

        /** Relays an observed value to its callback. */
        @JvmStatic
        fun relayObservedValue(callback: Function1<Any?, Unit>, value: Any?) {
            callback.invoke(value)
        }
    }

    /**
     * Stays -1 until onCreateView copies the argument; getOrNull in the repoLive observer turns an
     * out-of-range index into a null name rather than an exception.
     */
    var position=-1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView =
            inflater.inflate(R.layout.fragment_server_catg_stickers, container, false)

        // every view of the layout must be present, otherwise the layout is rejected
        fun <T : View> findRequiredView(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        val availableSticker = findRequiredView<TextView>(R.id.available_sticker)
        val btnSlider = findRequiredView<ImageView>(R.id.btn_slider)
        findRequiredView<ConstraintLayout>(R.id.cl_vp)
        val fabAddStcikers = findRequiredView<ExtendedFloatingActionButton>(R.id.fab_add_stcikers)
        findRequiredView<ImageView>(R.id.iv_no_packs)
        val rootLayout = rootView as ConstraintLayout
        findRequiredView<RecyclerView>(R.id.rv_server_pack_list)
        val scrollView = findRequiredView<NestedScrollView>(R.id.scrollView)
        val shimmerRecyclerView = findRequiredView<ShimmerFrameLayout>(R.id.shimmer_recycler_view)
        val tryAgain = findRequiredView<TextView>(R.id.try_again)
        findRequiredView<TextView>(R.id.tv_no_result)
        findRequiredView<TextView>(R.id.tv_two)
        findRequiredView<ViewPager2>(R.id.vp_img_slider)
        _binding = FragmentServerCatgStickersBinding(
            rootLayout,
            availableSticker,
            btnSlider,
            fabAddStcikers,
            scrollView,
            shimmerRecyclerView,
            tryAgain
        )

        arguments?.getInt("position").let {
            position = it!!
        }

        // On the first page creation the category list may still be empty, so filtering is skipped
        // here and left to the repoLive observer.
        if(listCategory.size>0){
            searchSelectedCategoryStickers(listCategory[position].name)

        }

        return binding.root
    }

    /**
     * Removes any pending auto-advance. Auto-advance starts again only when a page is selected or
     * setSliderStickerPack runs again.
     */
    override fun onStop() {
        super.onStop()
        sliderHandler.removeCallbacks(sliderRunnable)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvNoInternet = view.findViewById(R.id.tv_no_result)
        tvNoInternetTwo = view.findViewById(R.id.tv_two)
        ivNoInternet = view.findViewById(R.id.iv_no_packs)
        rvServerPackList = view.findViewById(R.id.rv_server_pack_list)
        clViewPager = view.findViewById(R.id.cl_vp)
        mSliderViewPager2 = view.findViewById(R.id.vp_img_slider)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvServerPackList.adapter = adapter


        try {
            sliderRunnable = Runnable {
                DebugLogger.e(this,"mobile-ffmpeg", "onViewCreated: "+pageNum)

                slideToNextPosition()
            }
        } catch (e: Exception) {
            DebugLogger.e(this,"mobile-ffmpeg", "onViewCreated: "+e.message)
        }

        // An unchanged vertical offset, such as a purely horizontal scroll, leaves saveEvent as it
        // was.
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > oldScrollY) {
                // scrolling down
                MediaFlags.saveEvent.value = false
            }
            if (scrollY < oldScrollY) {
                // scrolling up
                MediaFlags.saveEvent.value = true
            }
        }
        // Resetting the flag before the observer below is registered means its first delivery is
        // false, so no fetch happens until something later sets it to true.
        MediaFlags.videosLoadedEvent.value = false

        binding.btnSlider.setOnClickListener{
            sliderChangeAction()
        }

        viewModel.repository.getRemoteConfig()
        // The config is stored in remoteLive before observation starts, so the observer's first
        // delivery already carries it into remoteConfigModel.
        viewModel.remoteLive.value = viewModel.repository.getRemoteConfig()

        viewModel.remoteLive.observe(viewLifecycleOwner, Observer {
            Timber.tag("DEBUG_TAG").d("RemoteConfig Values updated")
            remoteConfigModel = it
        })


        // Each emission rebuilds featuredItems and the slider, then switches the screen from the
        // loading and no-result state to the pack list.
        viewModel.repoLive.observe(viewLifecycleOwner, Observer {
            featuredItems.clear()

            binding.shimmerRecyclerView.visibility = View.GONE
            // With a null result or a null pack list, featuredItems stays empty, the slider is not
            // rebuilt and the list is still made visible.
            if (it != null && it.packs_list != null) {
                packs_list_for_search = it.packs_list
                var nativeItemsList = ArrayList<Packs>()
                var NoNativeItemsList = ArrayList<Packs>()

                for (pack in it.packs_list) {
                    if (pack.banner_url.length != 0 && !pack.large_banner_with_items) {
                        nativeItemsList.add(pack)
                    }

                    // Every pack is featured, whatever its banner settings.
                    featuredItems.add(pack)

                }

            }

            setSliderStickerPack()

            rvServerPackList.visibility = View.VISIBLE
            binding.fabAddStcikers.visibility = View.GONE
            tvNoInternet.visibility = View.GONE
            tvNoInternetTwo.visibility = View.GONE
            ivNoInternet.visibility = View.GONE
            binding.tryAgain.visibility = View.GONE
            binding.availableSticker.visibility = View.GONE
            // Packs that arrive after the page was created are filtered for it here.
            searchSelectedCategoryStickers(listCategory.getOrNull(position)?.name)
            adapter.notifyDataSetChanged()

        });


        MediaFlags.videosLoadedEvent.observe(viewLifecycleOwner) { loaded ->
            if (loaded) {
                val activity = requireActivity()
                viewModel.fetchServerStickers(
                    StickerUtils.isNetworkConnected(activity)
                )
            }
        }


    }

    /**
     * listSize is the padded slider length. For featured packs A,B,C the list is C,A,B,C,A, so
     * listSize is 5. When the pager comes to rest on index 4 (copy of A), it jumps to 1 (real A).
     * When it rests on 0 (copy of C), it jumps to 3 (real C). The jumps are not animated, so the
     * change is not visible.
     */
    private fun onInfinitePageChangeCallback(listSize: Int) {
        val mOnPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        val curr: Int = mSliderViewPager2.getCurrentItem()
                        val lastReal: Int = listSize - 1
                        if (curr == lastReal) {
                            mSliderViewPager2.setCurrentItem(1, false)
                        } else if (curr == 0) {
                            mSliderViewPager2.setCurrentItem(listSize - 2, false)
                        }
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {}
                    ViewPager2.SCROLL_STATE_SETTLING -> {}
                }
            }

            // Every selection, including those made by the timer, cancels the pending advance and
            // posts a new one 2 seconds later, which keeps the automatic sliding going.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageNum = position
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, 2000);
            }
        }
        mSliderViewPager2.registerOnPageChangeCallback(mOnPageChangeCallback)
    }

    /**
     * The match is a case-insensitive substring test on each sticker pack name across all featured
     * packs. For example, "Love" matches "Lovely Cats". Null items are skipped, and a null
     * category name yields an empty list that is still passed to the adapter.
     */
    private fun searchSelectedCategoryStickers(categoryName: String?) {
        try {
            catg_selected_stickers.clear()
            for (pack in featuredItems.withIndex()) {
                for (index in 0..pack.value.stickers_packs_list.size - 1) {
                    val item = pack.value.stickers_packs_list[index]
                    if (item != null && categoryName != null) {
                        if ((item.sticker_pack_name!!.contains(categoryName, true))) {
                            catg_selected_stickers.add(item)
                        }

                    }

                }
            }
            // The telegram flag is taken from the first featured pack. If featuredItems is empty
            // this index throws, and the catch below leaves the adapter untouched.
            adapter.setStickerPacks(catg_selected_stickers,featuredItems[0].contains_telegram,true)

        } catch (e:Exception){
            Log.d("mobile-ffmpeg", "searchSelectedCategoryStickers: "+e)
        }
    }

    lateinit var clViewPager:ConstraintLayout
    @SuppressLint("LogNotTimber")
    private fun setSliderStickerPack() {

        // Cleared before the try block, so an empty featuredItems leaves this list empty and the
        // slider adapter as it was.
        msliderPackArray.clear()
        try {

            if (featuredItems != null && featuredItems.size > 0) {

                for (i in 0..featuredItems.size - 1) {
                    msliderPackArray.add(featuredItems[i])
                }

                // the last pack goes in front and the first pack at the end, so the slider can wrap around
                val withFirstAtEnd = msliderPackArray + listOf(msliderPackArray.first())
                newList = listOf(msliderPackArray.last()) + withFirstAtEnd

                // The adapter receives the padded list, so its item count is two more than the
                // number of featured packs.
                imageSliderVP2Adapter = ImageSliderViewPager2Adapter(newList as ArrayList<Packs>)
                mSliderViewPager2.adapter = imageSliderVP2Adapter

                // After 100 ms the pager jumps without animation to index 1, the first real pack,
                // and the slider container becomes visible.
                Handler().postDelayed(Runnable {
                    try {
                        mSliderViewPager2.setCurrentItem(1, false)
                        clViewPager.visibility = View.VISIBLE

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 100)

                // Passes the padded length, which equals newList.size, so the wrap-around jumps
                // point at the copies.
                onInfinitePageChangeCallback(msliderPackArray.count() + 2)

                // removeCallbacks clears every pending instance of the runnable, so at most one
                // advance is queued at a time.
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, 2000);

            }
        } catch (e:Exception){
            Log.d("mobile-ffmpeg", "setSliderStickerPack: "+e)
        }


    }

    /**
     * pageNum wraps to 0 once it reaches the item count. With 5 items, 4 becomes 5 and then 0;
     * landing on 0 then triggers the idle jump to the real last pack. A slider with one item or
     * fewer is not moved.
     */
    private fun slideToNextPosition() {
        pageNum++
        if (pageNum >= imageSliderVP2Adapter.itemCount) {
            pageNum = 0
        }

        if (imageSliderVP2Adapter.itemCount > 1) {
            MyPagerHelper.setCurrentItem(mSliderViewPager2, pageNum, 800)
        }
    }

    /**
     * The button advances exactly like the timer but without the single-item check. The resulting
     * onPageSelected restarts the 2-second countdown.
     */
    private fun sliderChangeAction() {
        pageNum++
        if (pageNum >= imageSliderVP2Adapter.itemCount) {
            pageNum = 0
        }
        MyPagerHelper.setCurrentItem(mSliderViewPager2, pageNum, 800)
    }

}
