/*
 * Hosts the saved-sticker screen: a ViewPager whose pages follow the tabs of a TabLayout, plus a
 * search overlay over the packs held by the shared ServerStickersViewModel. Each non-empty
 * packsLive emission replaces the local list, which searchQuery filters by name. submitPack turns
 * the current matches into a serialisable Packs object and opens StickerPackListActivity with
 * them. Global MediaFlags state links this screen to others: cropEvent switches the pager page,
 * selectionEvent reattaches the search adapter, and onResume fires events again while their flags
 * stay set. searchQuery and submitPack need the views that onViewCreated looks up.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.MediaFlags
import com.google.android.material.tabs.TabLayout
import app.viewmodels.ServerStickersViewModel
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.adapters.MyStickerViewPagerAdapter
import minovan.wastickerapps.newstickers.views.adapters.SearchSaveStickerAdapter

class SavedStickerFragment : Fragment() {

    /**
     * Scoped to the host activity by Koin, so other fragments of that activity share the same
     * packs and loading calls.
     */
    val viewModel: ServerStickersViewModel by sharedViewModel()
    lateinit var adapter: MyStickerViewPagerAdapter
    private lateinit var searchList: RecyclerView
    private lateinit var resultNotFound: View
    private var searchStickerAdapter: SearchSaveStickerAdapter? = null
    /**
     * Local copy of the last non-empty packsLive value and the source that searchQuery scans.
     */
    var list: ArrayList<StickerPack> = ArrayList()
    /**
     * Matches of the latest search, rebuilt by searchQuery and read by submitPack.
     */
    private val listForSearch: ArrayList<StickerPack> = ArrayList()
    private val listOfSearchValues: ArrayList<String> = ArrayList()
    var stickers_packs_list: ArrayList<StickerPacks> = ArrayList()
    var count = 0

    var vp_my_stickers: ViewPager? = null
    var tabs_my_stickers: TabLayout? = null
    var rvSaved: RecyclerView? = null

    private lateinit var progressDialog: ProgressDialog

    private fun showSearchList() {
        // Calls made before onViewCreated hit the uninitialised lateinit searchList, and the catch
        // swallows that exception.
        try {
            searchList.visibility = View.VISIBLE
        } catch (e: Exception) {
            Timber.tag("").d("")
        }
    }

    fun hideSearchList() {
        try {
            // Clearing dialogShown stops onResume from sending selectionEvent again.
            searchList.visibility = View.GONE
            resultNotFound.visibility = View.GONE
            MediaFlags.dialogShown = false
        } catch (e: Exception) {
            Timber.tag("").d("")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_saved_sticker, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // While a flag is still set on resume its event fires again: dialogShown sends
        // selectionEvent, whose observer below reattaches the search adapter, and cropDone sends
        // shareEvent.
        if (MediaFlags.dialogShown) {
            MediaFlags.selectionEvent.value = true
        }
        if (MediaFlags.cropDone) {
            MediaFlags.shareEvent.value = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchList = view.findViewById(R.id.list_save_search)
        tabs_my_stickers = view.findViewById(R.id.tabs_my_stickers)
        vp_my_stickers = view.findViewById(R.id.vp_my_stickers)
        rvSaved = view.findViewById(R.id.rv_saved_stickers)
        resultNotFound = view.findViewById(R.id.no_view_found)

        // In the shown code, this dialog is dismissed only by the first non-empty packsLive
        // emission below.
        progressDialog = StickerUtils.createProgressDialog(requireActivity(), "Loading...")

        viewModel.packsLive.observe(viewLifecycleOwner) {
            // Empty emissions are ignored, so list keeps the previous packs and the progress
            // dialog stays up.
            if (it.size > 0) {
                progressDialog.dismiss()
                list.clear()
                list.addAll(it)

            }
        }
        // A crop event moves the pager between its first two pages.
        MediaFlags.cropEvent.observe(viewLifecycleOwner) {
            if (it) {
                vp_my_stickers!!.currentItem = 1
            } else {
                vp_my_stickers!!.currentItem = 0
            }
        }
        MediaFlags.selectionEvent.observe(viewLifecycleOwner) {
            // The search results are restored only if some search has already built an adapter.
            if (it && searchStickerAdapter != null) {
                searchList.adapter = searchStickerAdapter
            }
        }

        // The page count comes from the tabs declared in the layout, so tabs and pages match one
        // to one.
        adapter = MyStickerViewPagerAdapter(requireActivity(),childFragmentManager, tabs_my_stickers!!.tabCount)
        vp_my_stickers!!.adapter = adapter

        // These two listeners keep tabs and pager in step both ways: swiping selects the tab, and
        // tapping a tab moves the pager.
        vp_my_stickers!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs_my_stickers))
        tabs_my_stickers!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                vp_my_stickers!!.currentItem = tab?.position!!
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    fun refreshList() {
        // The reloaded packs arrive through the packsLive observer, which refreshes list.
        viewModel.loadStickerPacks()
    }

    fun searchQuery(key: String) {
        listForSearch.clear()
        listOfSearchValues.clear()
        showSearchList()
        for (pack in list) {
            // Case-insensitive substring match, so the key "cat" matches a pack named "Funny
            // Cats".
            if (pack.name.contains(key, true)) {
                listForSearch.add(pack)
                listOfSearchValues.add(pack.name)
            }
        }

        if (listForSearch.size > 0) {
            resultNotFound.visibility = View.GONE
        } else {
            resultNotFound.visibility = View.VISIBLE
        }

        searchStickerAdapter = SearchSaveStickerAdapter(listForSearch)
        searchList.adapter = searchStickerAdapter
    }

    fun submitPack(key: String) {
        // Needs a non-empty key and at least one match from the last searchQuery; otherwise a
        // no-result toast is shown.
        if (listForSearch != null && !key.contentEquals("") && listForSearch.size > 0) {
            try {
                stickers_packs_list.clear()
                for (item in listForSearch) {

                    // Each StickerPack becomes a StickerPacks with its sticker URIs as strings and
                    // an empty zip URL.
                    val stickerUris: ArrayList<String> = arrayListOf()
                    for (sticker in item.stickers) {
                        stickerUris.add(sticker.uri.toString())
                    }
                    stickers_packs_list.add(
                        StickerPacks
                            (
                            pack_is_premium = item.premimmum,
                            sticker_pack_id = item.identifier,
                            sticker_pack_name = item.name,
                            sticker_pack_zip_url = "",
                            publisher = item.publisher,
                            stickers = stickerUris
                        )
                    )

                }

                val intent = Intent(
                    context,
                    StickerPackListActivity::class.java
                )
                val bundle = Bundle()
                val packs = Packs()

                packs.stickers_packs_list = stickers_packs_list
                // The search key becomes the category name of the opened list.
                packs.cat_name = key

                // The Packs object travels serialised inside a nested Bundle, under keys read from
                // string resources that the receiving activity has to read with the same
                // resources.
                bundle.putSerializable(requireContext().getString(R.string.list_name), packs)
                intent.putExtra(requireContext().getString(R.string.list_bundle), bundle)

                context?.startActivity(intent)

            } catch (e: Exception) {
                // Any failure here, including requireContext on a detached fragment, is logged
                // and no activity starts.
                Timber.tag("").e(e)
            }

        } else {
            try {
                Toast.makeText(context, getString(R.string.no_value_find), Toast.LENGTH_SHORT)
                    .show()

            } catch (e: Exception) {
                Timber.tag("").d("")
            }
        }
    }

    companion object {
        /** The observers' relay of an observed value to their callback. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }
}
