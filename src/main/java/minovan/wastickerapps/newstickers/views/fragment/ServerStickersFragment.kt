/*
 * Shows server sticker categories as tabs over a ViewPager2, with a pack search list, a retry view
 * for load errors and a manual image slider, all fed by the activity-shared
 * ServerStickersViewModel. categoryLive fills listCategory and builds the tabs once; repoLive
 * stores the packs for searching and copies them into ServerCatgStickersFragment.featuredItems.
 * searchPacks filters those packs by name into searchPackList, and submitPack hands that list to
 * StickerPackListActivity. MediaFlags carries events between screens: refreshEvent re-attaches the
 * search adapter, and saveEvent extends or shrinks the add button.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.config.ServerCategoryListener
import app.listeners.TabListener
import app.ui.DebouncedClickListener
import app.ui.MediaFlags
import databinding.FragmentServerStickersBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.CategoriesFiltersModel
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.adapters.SearchServerStickerAdapter
import minovan.wastickerapps.newstickers.views.adapters.ServerStickersViewPager2Adapter
import ui.beGone
import ui.beVisible
import app.viewmodels.CategoryListHandler
import app.viewmodels.ServerStickersViewModel

class ServerStickersFragment : Fragment() {
    /**
     * sharedViewModel is scoped to the host activity, so every fragment using it sees the same
     * LiveData and repository.
     */
    val viewModel by sharedViewModel<ServerStickersViewModel>()
    /**
     * Assigned in onViewCreated; hideSuggestion catches the exception raised if it is touched
     * before then.
     */
    private lateinit var resultNotFound: View
    /**
     * Its initialization is the marker onResume uses to decide whether tabs and pager still need
     * building.
     */
    private lateinit var pagerAdapter: ServerStickersViewPager2Adapter
    /**
     * A single list reused across searches: it is cleared and refilled, then wrapped by a new
     * adapter and, in submitPack, placed into a Packs object.
     */
    private val searchPackList = ArrayList<StickerPacks>()
    private val listOfSearchValues = ArrayList<String>()
    /**
     * Replaced by reference on each repoLive emission that carries packs; until then searches
     * match nothing.
     */
    private var packsListForSearch: ArrayList<Packs> = ArrayList()
    /**
     * The same list object is handed to ServerCatgStickersFragment.listCategory, so clearing it
     * here also empties that view of it.
     */
    private val listCategory = ArrayList<CategoriesFiltersModel>()

    companion object {
        private const val TAG = "ServerStickersFragment"
        // Replaced on every onViewCreated, so closeDialog dismisses only the most recently created
        // dialog.
        var bottomSheet: CatgBottomSheetDialog? = null
        fun closeDialog() {
            bottomSheet?.dismiss()
        }

        /** Titles a category tab with the category's name (TabLayoutMediator calls it per tab). */
        @JvmStatic
        fun configureTab(fragment: ServerStickersFragment, tab: TabLayout.Tab, position: Int) {
            // position indexes listCategory, so the tab count must not exceed the number of loaded
            // categories.
            tab.text = fragment.listCategory[position].name
        }

        /** Relays an observed value to its callback. */
        @JvmStatic
        fun relayObservedValue(callback: Function1<Any?, Unit>, value: Any?) {
            callback.invoke(value)
        }

        /** The no-result view's tap: taken here so it does not reach the views behind it. */
        @JvmStatic
        fun onNoResultClick(view: View?) {
        }
    }

    /**
     * Set in onCreateView; the binding getter throws if it is read while this is null.
     */
    private var _binding: FragmentServerStickersBinding? = null
    val binding: FragmentServerStickersBinding
        get() = _binding!!
    /**
     * Slider direction flag: false steps forward, true steps back.
     */
    private var isLastImage = false
    private var pageNum = 0
    /**
     * Four entries, so the slider page index stays within 0..3.
     */
    var images = intArrayOf(
        R.drawable.slider_img, R.drawable.slider_img, R.drawable.slider_img, R.drawable.slider_img
    )
    private var searchStickerAdapter: SearchServerStickerAdapter? = null

    /**
     * Adds one blank tab per category, selecting only the first, because tabCount is 0 only on the
     * first add. The resulting tab count sizes the pager adapter.
     */
    private fun createTabs(list: ArrayList<CategoriesFiltersModel>) {
        for (index in list.indices) {
            binding.tabsMyStickerss.addTab(
                binding.tabsMyStickerss.newTab(),
                binding.tabsMyStickerss.getTabCount(),
                binding.tabsMyStickerss.getTabCount() == 0
            )
        }
        setViewPager()
    }

    private fun setViewPager() {
        // The page count is fixed when the adapter is built; for example, 5 categories give 5
        // pages.
        pagerAdapter = ServerStickersViewPager2Adapter(this, binding.tabsMyStickerss.tabCount)
        binding.vpMyStickerss.adapter = pagerAdapter
        binding.tabsMyStickerss.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.vpMyStickerss.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Moves the slider back and forth. With 4 images, taps go to pages 1, 2 and 3, where the
     * button turns 180° and the flag flips. Further taps go to 2, 1 and 0, where the button
     * returns to 360° and the flag clears.
     */
    private fun sliderChangeAction() {
        if (!isLastImage) {
            pageNum++
            binding.vpImgSlider.currentItem = pageNum
            if (pageNum == images.size - 1) {
                binding.btnSliderr.rotation = 180F
                isLastImage = true
            }
        } else {
            pageNum--
            binding.vpImgSlider.currentItem = pageNum
            if (pageNum == 0) {
                binding.btnSliderr.rotation = 360F
                isLastImage = false
            }
        }
    }

    /**
     * Closes both the search list and the no-result view. Exceptions are only logged, so calls
     * before the view exists are harmless.
     */
    fun hideSuggestion() {
        try {
            if (binding.listServerSerarch.isVisible) {
                binding.listServerSerarch.visibility = View.GONE
            }
            resultNotFound.visibility = View.GONE
        } catch (e: Exception) {
            ui.e(this, "ServerStickersFragment", e.message.toString())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentServerStickersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Setting refreshEvent fires the observer in onViewCreated, which re-attaches the last
        // search adapter.
        if (MediaFlags.dataReady) {
            MediaFlags.refreshEvent.value = true
        }
        // If categories have not arrived yet, this builds zero tabs but still initializes
        // pagerAdapter. The tabCount check in the categoryLive observer then builds them once data
        // comes.
        if (!::pagerAdapter.isInitialized) {
            createTabs(listCategory)
            TabLayoutMediator(binding.tabsMyStickerss, binding.vpMyStickerss, TabListener(this, 0)).attach()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // create an instance of the bottom sheet dialog fragment

        bottomSheet = CatgBottomSheetDialog()

        resultNotFound = view.findViewById(R.id.no_view_found)
        // featuredItems is a shared static list, so it is refilled here rather than kept per
        // fragment.
        viewModel.repoLive.observe(viewLifecycleOwner) {
            // Cleared on every emission, even when the value or packs_list is null, so
            // featuredItems only ever holds the latest packs.
            ServerCatgStickersFragment.featuredItems.clear()
            if (it != null) {
                if (it.packs_list != null) {
                    binding.shimmerrRecyclerView.beGone()
                    binding.fabAddStcikers.beVisible()
                    packsListForSearch = it.packs_list
                    for (serverCategory in it.packs_list) {
                        ServerCatgStickersFragment.featuredItems.add(serverCategory)
                    }
                }
            }
        }

        // Empty category lists are ignored, leaving the shimmer showing.
        viewModel.categoryLive.observe(viewLifecycleOwner) {
            if (it.sticker_catg_list.size > 0) {
                binding.tabsMyStickerss.visibility = View.VISIBLE
                binding.shimmerrRecyclerView.visibility = View.GONE
                binding.fabAddStcikers.visibility = View.VISIBLE

                // Add each category from server
                listCategory.clear()
                for (i in 0 until it.sticker_catg_list.size) {
                    // Entries are cast to String; the first category is marked selected.
                    val name = (it.sticker_catg_list[i] as String)
                    val isSelected = (i == 0)
                    val catObj = CategoriesFiltersModel(name, isSelected)
                    listCategory.add(catObj)
                }
                ServerCatgStickersFragment.listCategory = listCategory

                // Create tabs only if none exist yet
                if (binding.tabsMyStickerss.tabCount <= 0) {
                    createTabs(listCategory)
                    // Set tab text
                    TabLayoutMediator(binding.tabsMyStickerss, binding.vpMyStickerss, TabListener(this@ServerStickersFragment, 0)).attach()
                }
            }
        }

        // The button starts extended; saveEvent false later shrinks it.
        binding.fabAddStcikers.extend()
        MediaFlags.saveEvent.observe(viewLifecycleOwner) {
            if (it) {
                binding.fabAddStcikers.extend()
            } else {
                binding.fabAddStcikers.shrink()
            }
        }
        // Shows the shared bottom sheet in the child fragment manager.
        binding.fabAddStcikers.setOnClickListener(DebouncedClickListener(1000L) {
            // show the bottom sheet dialog
            bottomSheet?.show(childFragmentManager, "ModalBottomSheet")
        })

        resultNotFound.setOnClickListener(View.OnClickListener { clickedView: View? ->
            onNoResultClick(clickedView)
        })

        // Only a true value acts, and only once a search has built an adapter.
        MediaFlags.refreshEvent.observe(viewLifecycleOwner) {
            if (it) {
                if (searchStickerAdapter != null) {
                    binding.listServerSerarch.adapter = searchStickerAdapter
                }
            }
        }
        // Each error emission shows the error views and replaces the retry and saved-stickers
        // listeners.
        viewModel.errorLive.observe(viewLifecycleOwner) {
            binding.tryAgainn.beVisible()
            binding.shimmerrRecyclerView.beGone()
            binding.tvNoResultt.beVisible()
            binding.tvTwoo.beVisible()
            binding.ivNoPackss.beVisible()
            binding.availableStickerr.beVisible()
            binding.tryAgainn.setOnClickListener(View.OnClickListener {
                if (context != null) {
                    // The connectivity check comes first, so offline taps only show a snackbar and
                    // the error view stays.
                    if (StickerUtils.isNetworkConnected(requireContext())) {
                        // Given the check above, this argument evaluates to true.
                        viewModel.fetchServerStickers(
                            if (context != null) StickerUtils.isNetworkConnected(
                                requireContext()
                            ) else false
                        )
                        // The categories too: an offline start never asked for them.
                        viewModel.repository.databaseReference.child(getString(R.string.link_url))
                            .addListenerForSingleValueEvent(ServerCategoryListener(CategoryListHandler(viewModel)))
                        // Swaps the error views for the shimmer while the new fetch runs; the
                        // observers above hide it again on success.
                        binding.shimmerrRecyclerView.beVisible()
                        binding.tvNoResultt.beGone()
                        binding.tvTwoo.beGone()
                        binding.ivNoPackss.beGone()
                        binding.tryAgainn.beGone()
                        binding.availableStickerr.beGone()
                    } else {
                        Snackbar.make(
                            it,
                            requireContext().getString(R.string.internet_requirements),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            })
            binding.availableStickerr.setOnClickListener(View.OnClickListener {
                // Asks another screen, through MediaFlags, to open the saved stickers tab.
                MediaFlags.openSavedTab.value = true
            })
        }
        // Slide the image pager on button click
        binding.btnSliderr.setOnClickListener(View.OnClickListener {
            sliderChangeAction()
        })
    }

    /**
     * Matches pack names by case-insensitive substring across every category, so "cat" finds both
     * "Cats" and "Wildcat". Results replace the previous search's list.
     */
    fun searchPacks(key: String) {
        binding.listServerSerarch.visibility = View.VISIBLE
        searchPackList.clear()
        listOfSearchValues.clear()
        for ((i, serverCategory) in packsListForSearch.withIndex()) {
            for (pack in serverCategory.stickers_packs_list) {
                if (pack.sticker_pack_name!!.contains(key, true)) {
                    searchPackList.add(pack)
                    listOfSearchValues.add(pack.sticker_pack_name!!)
                }
            }
        }
        // Exactly one of the list and the no-result view stays visible.
        if (searchPackList.size > 0) {
            binding.listServerSerarch.visibility = View.VISIBLE
            resultNotFound.visibility = View.GONE
        } else {
            binding.listServerSerarch.visibility = View.GONE
            resultNotFound.visibility = View.VISIBLE
        }
        // Set the search results adapter
        searchStickerAdapter = SearchServerStickerAdapter(searchPackList)
        binding.listServerSerarch.adapter = searchStickerAdapter

    }

    /**
     * Opens the results of the latest searchPacks call, not a fresh filter on key, so it relies on
     * searchPacks having run for the same text. An empty key or empty result shows the no-result
     * view instead.
     */
    fun submitPack(key: String) {
        if (!key.contentEquals("") && searchPackList.size > 0) {
            try {
                val intent = Intent(context, StickerPackListActivity::class.java)
                val args = Bundle()
                // The matches travel as one serialized Packs named after the search text, under
                // keys taken from string resources.
                args.putSerializable(requireContext().getString(R.string.list_name), Packs().apply {
                    this.stickers_packs_list = searchPackList
                    this.cat_name = key
                })
                intent.putExtra(requireContext().getString(R.string.list_bundle), args)
                intent.putExtra("isMainActivity", true)
                requireContext().startActivity(intent)
            } catch (e: Exception) {
                ui.e(this, "ServerStickersFragment", e.message.toString())
            }
        } else {
            try {
                binding.listServerSerarch.visibility = View.GONE
                resultNotFound.visibility = View.VISIBLE
            } catch (e: Exception) {
                ui.e(this, "ServerStickersFragment", e.message.toString())
            }
        }
        // Always fires, so the observer re-attaches the search adapter after either branch.
        MediaFlags.refreshEvent.value = true
    }

}
