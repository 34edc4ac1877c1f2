/*
 * Shows the user's own sticker packs in a vertical RecyclerView, or a create-pack card when no
 * loaded pack is an own pack, and offers name search, edit and delete over them. onCreateView
 * builds the binding after checking the layout's required views. onViewCreated then wires the
 * views and subscribes to the shared ServerStickersViewModel's packsLive and to several MediaFlags
 * LiveData events, each of which reloads the packs or opens a dialog. Edit and delete requests
 * arrive through MediaFlags.lastLoadingState, with the target pack read from static fields on
 * SavedStickerAdapter. searchQuery reads the companion's list, and submitPack reads what
 * searchQuery found, so search must run before submitPack.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.FragmentMyStickersBinding
import app.ui.MediaFlags
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.utils.isPackInMyStickers
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.activities.StickerPackListActivity
import minovan.wastickerapps.newstickers.views.adapters.SavedStickerAdapter
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter
import app.viewmodels.CreatePackViewModel
import app.viewmodels.ServerStickersViewModel
import app.viewmodels.StickerPackViewModel

class MyStickersFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading binding before then throws a NullPointerException through
     * the !! below.
     */
    private var _binding: FragmentMyStickersBinding? = null
    private val binding get() = _binding!!
    var count = 0
    lateinit var listView: ListView
    /**
     * Assigned only by onStickerListChanged when a non-empty pack list arrives; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listStickerPacks: ArrayList<StickerPack>

    /**
     * Passed unchanged to savedAdapter.setStickerPacks with every list update.
     */
    private var myStickers = 1

    /**
     * Attached to rv_saved_stickers in onViewCreated and refilled by onStickerListChanged.
     */
    var savedAdapter = SavedStickerAdapter()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so pack loads and packsLive are
     * shared with other fragments of that activity; the two below are scoped to this fragment.
     */
    val viewModel: ServerStickersViewModel by sharedViewModel()

    val createNewPackViewModel: CreatePackViewModel by viewModel()
    val viewModelCreateSticker: StickerPackViewModel by viewModel()

    /**
     * listForSearch and listOfSearchValues are filled in step by searchQuery, so row N of the
     * search ListView is pack N of listForSearch.
     */
    var listForSearch = ArrayList<StickerPack>()
    var listOfSearchValues = ArrayList<String>()
    /**
     * Rebuilt from listForSearch on each submitPack call.
     */
    var stickers_packs_list = ArrayList<StickerPacks>()

    var checkForNative = true

    /**
     * Set to the list position when the user confirms a delete; stays -1 until then.
     */
    var deleteItemPosition: Int = -1
    /**
     * Asks CreatePackViewModel to write the pack; the packCreated observer in onViewCreated
     * refreshes the adapter when it reports back.
     */
    private fun createPack(dialog: AlertDialog, identifier: String, name: String, author: String) {
        createNewPackViewModel.createOverlayWebp(identifier, name, author)
    }

    /**
     * Both views are looked up in onViewCreated; csOpenBtn lives inside the included create-pack
     * layout.
     */
    lateinit var includeLayoutCreatePack: View
    lateinit var csOpenBtn: LinearLayout

    /**
     * Asks for confirmation first; only the positive button records the position and requests the
     * delete, and the negative button just closes the dialog.
     */
    private fun deleteStickerPack(
        identifier: String, itemPosition: Int, packTitle:
        String
    ) {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
        builder.setMessage(getString(R.string.detelet_dialog_text))
        builder.setCancelable(true)
        builder.setPositiveButton(getString(R.string.yes)) { dialog, id ->


            deleteItemPosition = itemPosition
            // The position is stored before the delete request so it is already set when any later
            // observer runs.
            viewModelCreateSticker.deleteStickerPack(identifier)

            Timber.tag("Custom_A_Delete").i("User whats to Delete pack")


            dialog.cancel()

        }
        builder.setNegativeButton(getString(R.string.no)) { dialog, id ->

            dialog.cancel()
        }

        val deleteDialog: AlertDialog = builder.create()

        deleteDialog.show()


    }
    lateinit var progressDialog: ProgressDialog

    /**
     * Reuses the create-pack popup as an edit dialog, prefilled with the pack's current name and
     * publisher, and saves through createPack under the same identifier.
     */
    private fun showCreatePackDialog(
        identifier: String,
        packName: String,
        publisherName: String
    ) {
        val inflater = LayoutInflater.from(requireActivity())
        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(true)
        val dialogView = inflater.inflate(R.layout.layout_create_sticker_pack_popup, null, false)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val cancelBtn = dialogView.findViewById<Button>(R.id.btn_cancel)
        val closeIcon = dialogView.findViewById<ImageView>(R.id.imv_clear_txt)
        val addPackBtn = dialogView.findViewById<Button>(R.id.btn_create_pack)
        val etPackName = dialogView.findViewById<EditText>(R.id.et_pack_name)
        etPackName.setText(packName)
        val etCreatorName = dialogView.findViewById<EditText>(R.id.et_creator_name)
        etCreatorName.setText(publisherName)
        val tvError = dialogView.findViewById<TextView>(R.id.tv_error)
        builder.setView(dialogView)
        val dialog = builder.create()

        tvTitle.text = "Edit Sticker Pack"
        addPackBtn.text = "Update Pack"
        dialog.show()
        // The dialog is made 85% of the screen width, e.g. 1080 px wide gives (1080 *
        // 0.85).toInt() = 918 px; any failure while sizing is swallowed, and the dialog keeps its
        // default size.
        try {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels

            dialog.window!!.setLayout((width * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            dialog.window?.apply {
                // Set the window background
                decorView?.setBackgroundResource(android.R.color.transparent)
            }
        } catch (e: Exception) {
        }

        // A fully transparent window background leaves only the inflated popup layout visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        etPackName.requestFocus()
        // The keyboard is raised for the name field; both the cancel and the update paths hide it
        // again before dismissing.
        StickerUtils.showSoftKeyboard(requireActivity())

        cancelBtn.setOnClickListener {
            StickerUtils.hideKeyboard(requireActivity(), cancelBtn)
            dialog.dismiss()
        }
        closeIcon.setOnClickListener { clearPackNameField(etPackName, tvError, it) }
        closeIcon.visibility = View.VISIBLE

        // Live validation: the update button is enabled and the error hidden only while the raw
        // text has at least 4 characters, e.g. "abc" disables it; the clear icon shows only while
        // the field is non-empty.
        etPackName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable!!.length >= 4) {
                    tvError.visibility = View.GONE
                    addPackBtn.setBackgroundResource(R.drawable.btn_added_orange)
                    addPackBtn.isEnabled = true
                } else {
                    tvError.visibility = View.VISIBLE
                    addPackBtn.setBackgroundResource(R.drawable.btn_disable)
                    addPackBtn.isEnabled = false
                }

                if (editable.isNotEmpty()) {
                    closeIcon.setVisibility(View.VISIBLE)
                } else {
                    closeIcon.setVisibility(View.GONE)
                }

            }

        })
        // Rechecks on the trimmed text with a 4 to 30 range, because the watcher counts untrimmed
        // length: "  ab  " has 6 characters and passes the watcher, but trims to 2 and lands in
        // the error branch here.
        addPackBtn.setOnClickListener {
            StickerUtils.removeDoubleClick(addPackBtn)
            if (etPackName.text.trim().length >= 4 && etPackName.text.trim().length <= 30
            ) {
                // A name that already exists in My Stickers is rejected with a toast, and the
                // dialog stays open for another try.
                if (StickerUtils.isPackInMyStickers(
                        requireActivity(),
                        etPackName.text.trim().toString()
                    )
                ) {
                    Toast.makeText(
                        getActivity(),
                        "Pack name already exist",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    StickerUtils.hideKeyboard(requireActivity(), addPackBtn)
                    dialog.dismiss()
                    // The dialog is dismissed before the save request; the author sent is the
                    // fixed string below.
                    createPack(
                        dialog,
                        identifier,
                        etPackName.text.trim().toString(),
                        "Example Studio"
                    )
                }
            } else {
                tvError.visibility = View.VISIBLE
                etPackName.requestFocus()
            }

        }

    }

    /**
     * Static helpers and state shared by every instance of the fragment.
     */
    companion object {
        /**
         * Holds the last pack list that contained an own pack; searchQuery searches this, and it
         * outlives fragment instances.
         */
        var list = ArrayList<StickerPack>()

        /** The pack list's observer: own packs fill the list, else the create-pack card shows. */
        @JvmStatic
        fun onStickerListChanged(fragment: MyStickersFragment, packs: ArrayList<StickerPack>) = with(fragment) {
            if (packs.size > 0) {
                listStickerPacks = packs
                // Any own pack (stickerMode 2) shows the saved list; otherwise the create-pack
                // card shows. An empty result changes nothing, so the list stays hidden.
                if (packs.any { it.stickerMode == 2 }) {
                    binding.rvSavedStickers.visibility = View.VISIBLE
                    includeLayoutCreatePack.visibility = View.GONE
                    progressDialog.dismiss()
                    list.clear()
                    list.addAll(packs)
                    savedAdapter.setStickerPacks(list, myStickers)
                } else {
                    binding.rvSavedStickers.visibility = View.GONE
                    includeLayoutCreatePack.visibility = View.VISIBLE
                }
            }
        }

        /** The edit dialog's clear icon: empties the name field and hides its error. */
        @JvmStatic
        fun clearPackNameField(etPackName: EditText, tvError: TextView, view: View) {
            etPackName.setText("")
            tvError.visibility = View.GONE
        }

        /** The observers' relay of an observed value to their callback. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)

        /**
         * Wraps type as a serializable fragment argument, so it is kept when the system recreates
         * the fragment.
         */
        fun instance(type: String): MyStickersFragment {
            val args = Bundle()
            args.putSerializable("", type)
            val fragment = MyStickersFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Swaps the saved-pack RecyclerView for the search ListView; an exception, such as listView
     * not yet being assigned, is only logged.
     */
    private fun showSearchList() {
        try {
            listView.visibility = View.VISIBLE
            binding.rvSavedStickers.visibility = View.GONE
        } catch (e: Exception) {
            Timber.tag("").e("this is error here " + e.message)
        }
    }


    /**
     * Inflates the layout by hand and checks each required view, throwing a NullPointerException
     * that names the missing resource, before building the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_my_stickers, container, false)
        val createNewPack = ViewBindings.findChildViewById<View>(root, R.id.create_new_pack)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.create_new_pack)
            )
        // The included create-pack layout must contain all of these views
        val requiredIds = intArrayOf(
            R.id.cs_open_btn,
            R.id.imv_add,
            R.id.imv_sticker,
            R.id.tv_create_pack,
            R.id.tv_subtitle,
            R.id.tv_title
        )
        // Every listed child must exist inside the included create-pack layout, or inflation fails
        // here.
        for (id in requiredIds) {
            if (ViewBindings.findChildViewById<View>(createNewPack, id) == null) {
                throw NullPointerException(
                    "Missing required view with ID: " + createNewPack.resources.getResourceName(id)
                )
            }
        }
        val rvSavedStickers = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_saved_stickers)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.rv_saved_stickers)
            )
        // The binding holds only the root ConstraintLayout and the saved-stickers RecyclerView;
        // the other views are found in onViewCreated.
        _binding = FragmentMyStickersBinding(
            root as ConstraintLayout,
            rvSavedStickers,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        includeLayoutCreatePack = view.findViewById(R.id.create_new_pack)
        listView = view.findViewById(R.id.list_save_search_my)
        csOpenBtn = includeLayoutCreatePack.findViewById(R.id.cs_open_btn)

        // Dismissed by onStickerListChanged once own packs arrive.
        progressDialog =
            StickerUtils.createProgressDialog(requireActivity(), "Loading...")
        // A true share event reloads the packs and resets both flags; writing false makes this
        // observer fire again, and that value is ignored.
        MediaFlags.shareEvent.observe(viewLifecycleOwner, { shareResponse ->
            if (shareResponse) {
                viewModel.loadStickerPacks()
                MediaFlags.cropDone = false
                MediaFlags.shareEvent.value = false
            }
        })
        // The list stays hidden until onStickerListChanged finds an own pack.
        binding.rvSavedStickers.visibility = View.GONE
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvSavedStickers.layoutManager = layoutManager

        binding.rvSavedStickers.adapter = savedAdapter

        // The result is delivered through packsLive, whose observer is registered next.
        viewModel.loadStickerPacks()

        viewModel.packsLive.observe(viewLifecycleOwner) { packs -> onStickerListChanged(this, packs) }


        // The button only raises deleteEvent; the deleteEvent observer at the end of this method
        // turns it into the bottom sheet.
        csOpenBtn.setOnClickListener {
            activity?.let { activity -> StickerUtils.hideKeyboard(activity, csOpenBtn) }
            MediaFlags.deleteEvent.value = true
        }



        // A true value opens the edit dialog when the adapter's selectOpt is "edit" and the delete
        // confirmation for any other value, using the pack the adapter last recorded.
        MediaFlags.lastLoadingState.observe(viewLifecycleOwner, {
            if (it) {
                if (SavedStickerAdapter.selectOpt.equals("edit")) {
                    showCreatePackDialog(
                        SavedStickerAdapter.packId,
                        SavedStickerAdapter.packName,
                        SavedStickerAdapter.publisherName
                    )
                } else {
                    deleteStickerPack(
                        SavedStickerAdapter.packId, SavedStickerAdapter.position,
                        SavedStickerAdapter.packName,
                    )
                }
                // Reset to false, so an observer that subscribes later receives false and does not
                // reopen a dialog.
                MediaFlags.lastLoadingState.value = false
            }

        })

        // Only redraws the adapter with its current data; it does not reload packs.
        createNewPackViewModel
            .packCreated.observe(viewLifecycleOwner, {
                savedAdapter.notifyDataSetChanged()
            })


        // Any value of this flag, or of errorEvent below, triggers a fresh pack load, whatever the
        // value is.
        viewModelCreateSticker.stickerAddedFlag.observe(
            viewLifecycleOwner,
            {
                viewModel.loadStickerPacks()
            }
        )

        MediaFlags.errorEvent.observe(viewLifecycleOwner, {
            viewModel.loadStickerPacks()
        })

        // Only a true value opens the category bottom sheet, on the activity's fragment manager.
        MediaFlags.deleteEvent.observe(
            viewLifecycleOwner,
            {
                if (it) {
                    CatgBottomSheetDialog().show(requireActivity().supportFragmentManager, "ModalBottomSheet")
                }
            }


        )
    }


    /**
     * Case-insensitive substring match over the companion list, e.g. key "cat" matches "Funny
     * Cats"; an empty key matches every pack, because contains("") is always true.
     */
    fun searchQuery(key: String) {
        listForSearch.clear()
        listOfSearchValues.clear()
        showSearchList()
        list.forEach { stickerPack: StickerPack ->

            if (stickerPack.name.contains(key, ignoreCase = true)) {
                listForSearch.add(stickerPack)
                listOfSearchValues.add(stickerPack.name)
            }
        }

        // Create ArrayAdapter to bind searched data to ListView
        val adapter =
            ArrayAdapter(
                requireContext(),
                R.layout.list_view_field,
                listOfSearchValues
            ) // R.layout.list_view_field defines how items are displayed

        // Set the adapter to the ListView
        listView.adapter = adapter

        // The clicked row's position indexes listForSearch, and only premium flag, id and name are
        // sent to the detail screen.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val intent = Intent(
                    context,
                    ServerStickerPackDetailActivity::class.java
                )
                val bundle = Bundle()
                bundle.putSerializable(
                    context?.getString(R.string.intent_send_server_pack),
                    StickerPacks(
                        pack_is_premium = listForSearch[position].premimmum,
                        sticker_pack_id = listForSearch[position].identifier,
                        sticker_pack_name = listForSearch[position].name
                    )
                )
                intent.putExtras(bundle)
                // Started through the activity, so the result with
                // ServerStickerAdapter.ActivityResultCode goes to the activity rather than to this
                // fragment.
                requireActivity().startActivityForResult(
                    intent,
                    ServerStickerAdapter.ActivityResultCode
                )

            }
    }


    /**
     * Opens the list screen with every match from the last searchQuery; a blank key or no matches
     * shows a toast instead.
     */
    fun submitPack(key: String) {

        if (listForSearch.isNotEmpty() && key != "") {
            if (listForSearch.size > 0) {
                try {
                    stickers_packs_list.clear()
                    // Each match becomes a StickerPacks carrying its sticker URIs as strings, in
                    // the pack's sticker order.
                    listForSearch.forEach {
                        val stickerList = ArrayList<String>()
                        it.stickers.forEach { sticker ->
                            stickerList.add(sticker.uri.toString())
                        }

                        stickers_packs_list.add(
                            StickerPacks(
                                it.premimmum,
                                it.identifier,
                                it.name,
                                "",
                                it.publisher,
                                stickerList
                            )
                        )
                    }
                    val intent = Intent(context, StickerPackListActivity::class.java)
                    val bundle = Bundle()
                    // The search key becomes the category name shown with the list.
                    val packs = Packs()
                    packs.stickers_packs_list = stickers_packs_list
                    packs.cat_name = key
                    bundle.putSerializable(
                        requireContext().getString(R.string.list_name),
                        packs
                    )
                    // The Packs object sits in an inner bundle under list_name, and that bundle
                    // goes in the intent under list_bundle.
                    intent.putExtra(requireContext().getString(R.string.list_bundle), bundle)
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    // Any failure while building or starting the intent is logged, and no screen
                    // opens.
                    Timber.tag("").e("this is error here " + e.message)
                }
            }
        } else
            Toast.makeText(
                context,
                getString(R.string.no_value_find),
                Toast.LENGTH_SHORT
            ).show()
    }
}
