/*
 * A fragment that lists the shared view model's sticker packs in a RecyclerView and lets the user
 * search them by name. onViewCreated attaches the adapter, requests a load and observes packsLive.
 * Each non-empty emission replaces `list`, hands it to the adapter and dismisses the progress
 * dialog. searchQuery filters `list` into two index-aligned lists and swaps the RecyclerView for a
 * ListView whose taps open a detail screen. submitPack turns the last search's matches into
 * StickerPacks for a list screen, so searchQuery must run before it.
 */
package minovan.wastickerapps.newstickers.views.fragment

import databinding.AvailableStickersBinding

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.MediaFlags
import app.viewmodels.ServerStickersViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.adapters.SavedStickerAdapter
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter

import ui.DebugLogger

internal const val TAG  = "AvailableStickersFragme"

class AvailableStickersFragment : Fragment() {

    /**
     * Receives `list` together with availableStickers on every non-empty load.
     */
    var savedAdapter: SavedStickerAdapter = SavedStickerAdapter()

    /**
     * Set in onCreateView; the `binding` getter throws if it is read while this is null.
     */
    private var _binding: AvailableStickersBinding? = null
    val viewModel by sharedViewModel<ServerStickersViewModel>()
    /**
     * Full set of packs from the latest non-empty emission; searchQuery filters this list.
     */
    var list: ArrayList<StickerPack> = ArrayList()
    /**
     * Kept index-aligned with listOfSearchValues, so ListView position i refers to
     * listForSearch[i].
     */
    var listForSearch: ArrayList<StickerPack> = ArrayList()
    var listOfSearchValues: ArrayList<String> = ArrayList()
    /**
     * Cleared and rebuilt on every submitPack call.
     */
    var stickers_packs_list: ArrayList<StickerPacks> = ArrayList()

    private val binding get() = _binding!!
    var count = 0
    /**
     * Passed as-is to the adapter with each list.
     */
    private var availableStickers = 2
    /**
     * Created in onViewCreated; calling refreshList before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: ProgressDialog
    lateinit var listView: ListView
    var checkForNative = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root must be a ConstraintLayout, because it is cast when the binding is built.
        val view = inflater.inflate(R.layout.fragment_available_stickers, container, false)
        // Both views must exist in the layout, the search list is checked first
        listView = view.findViewById<ListView>(R.id.list_save_search_available)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.list_save_search_available)}")
        val rvSavedStickers = view.findViewById<RecyclerView>(R.id.rv_saved_stickers)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.rv_saved_stickers)}")
        _binding = AvailableStickersBinding(view as ConstraintLayout, rvSavedStickers)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = StickerUtils.createProgressDialog(requireActivity(), "Loading...")

        binding.rvSavedStickers.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvSavedStickers.adapter = savedAdapter
        // The load is requested before observing; LiveData still delivers its latest value once
        // the observer becomes active.
        viewModel.loadStickerPacks()

        viewModel.packsLive.observe(viewLifecycleOwner, Observer{ packs ->
            if (packs.size>0){
                progressDialog.dismiss()
                // Clearing and refilling keeps the same list instance that the adapter already
                // holds.
                list.clear()
                list.addAll(packs)
                savedAdapter.setStickerPacks(list, availableStickers)
            }

        })

        // Any emission triggers a reload; the emitted value itself is not used.
        MediaFlags.refreshPacks.observe(viewLifecycleOwner, Observer {
            viewModel.loadStickerPacks()
        })

    }

    fun refreshList(){
        // The dialog is dismissed only by the next non-empty emission, so an empty result leaves
        // it showing.
        progressDialog.show()
        Handler().postDelayed({
            viewModel.loadStickerPacks()
        },100)
    }

    fun searchQuery(key: String) {
        try {

            // Both result lists are cleared first so that matches from earlier queries do not
            // accumulate.
            listForSearch.clear()
            listOfSearchValues.clear()
            // The search list replaces the RecyclerView even when nothing matches.
            showSearchList()
            DebugLogger.e(
                this,
                AvailableStickersFragment::class.simpleName ?: "",
                "sizeOf" + " ${list.size}"
            )
            for (pack in list) {
                // Case-insensitive substring match: "cat" matches "Cats" and "Wildcat", and an
                // empty key matches every pack.
                if (pack.name.contains(key, true)) {
                    listForSearch.add(pack)
                    listOfSearchValues.add(pack.name)
                }
            }
            // A new adapter is built on each call over the freshly filled names.
            val arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
                requireContext(), R.layout.list_view_field, listOfSearchValues
            )
            listView.setAdapter(arrayAdapter)


            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val intent = Intent(context, ServerStickerPackDetailActivity::class.java)
                    val bundle = Bundle()
                    // Only premimmum, identifier and name are sent, through the three-argument
                    // StickerPacks constructor.
                    bundle.putSerializable(
                        context?.getString(R.string.intent_send_server_pack),
                        StickerPacks(
                            listForSearch[position].premimmum,
                            listForSearch[position].identifier,
                            listForSearch[position].name
                        )
                    )
                    intent.putExtras(bundle)
                    (context as Activity).startActivityForResult(intent, ServerStickerAdapter.ActivityResultCode)
                }
            }
        } catch (e: Exception) {
            // Logs the failure; any results filled before the exception stay as they are.
            DebugLogger.e(
                this,
                AvailableStickersFragment::class.simpleName ?: "",
                "searchQuery: $e"
            )
        }

    }

    private fun showSearchList() {
        listView.visibility = View.VISIBLE
        binding.rvSavedStickers.visibility = View.GONE
    }

    fun submitPack(key: String) {
        // Needs a non-empty key and at least one match left by the last searchQuery. For example,
        // two matches for "cat" produce two StickerPacks; otherwise a toast is shown.
        if (listForSearch != null && !key.contentEquals("") && listForSearch.size > 0){
            try {
                stickers_packs_list.clear()
                for (pack in listForSearch) {
                    val stickerImages = ArrayList<String>()
                    for (sticker in pack.stickers) {
                        // Each sticker is carried as its URI in string form.
                        stickerImages.add(sticker.uri.toString())
                    }
                    val packs = StickerPacks(
                        pack.premimmum,
                        pack.identifier,
                        pack.name,
                        "",
                        pack.publisher,
                        stickerImages
                    )
                    stickers_packs_list.add(packs)

                }
                val intent = Intent(context, StickerPackListActivity::class.java)
                val bundle = Bundle()
                // Packs holds the converted list, with the key as cat_name.
                val packs: Packs = Packs()
                packs.stickers_packs_list = stickers_packs_list
                packs.cat_name = key

                // The Packs object is placed in a Bundle that is itself an extra, so the receiver
                // has to unwrap it twice.
                bundle.putSerializable(requireContext().getString(R.string.list_name), packs)
                intent.putExtra(requireContext().getString(R.string.list_bundle), bundle)
                context?.startActivity(intent)
            }catch (e: Exception){
                // Failures are only logged; no toast is shown on this path.
                DebugLogger.e(this,TAG, "Exception ${e.message}")

            }
        }else{
            Toast.makeText(requireContext(), getString(R.string.no_value_find), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        /**
         * Builds an AvailableStickersFragment, with type stored in its arguments.
         */
        fun instance(type:String): AvailableStickersFragment {
            val fragment = AvailableStickersFragment()
            val bundle = Bundle()
            bundle.putSerializable("", type)
            fragment.arguments = bundle
            return fragment
        }

        /** The observers' relay of an observed value to their callback. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }
}
