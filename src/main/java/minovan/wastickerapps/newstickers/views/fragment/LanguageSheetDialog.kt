/*
 * Shows a bottom sheet of languages and reports a newly chosen one through onConfirm. onCreateView
 * checks each child view before it builds the binding. onViewCreated then reads the stored
 * "phone_languages" preference, which defaults to "en", seeds the adapter and selectedLanguage
 * with it, and loads the list from DebugLogger.languages(). Tapping a row only updates
 * selectedLanguage. The confirm button compares the pick with the stored value and calls onConfirm
 * only when they differ.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aj.LanguageSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.viewmodels.AppPreferenceViewModel
import org.koin.android.ext.android.inject
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.adapters.LanguagesAdapter
import ui.DebugLogger
import androidx.viewbinding.ViewBindings

private const val SHEET_TAG = "LanguageSheetDialog"

class LanguageSheetDialog : BottomSheetDialogFragment() {

    /**
     * Resolved from Koin on first access; the NONE lazy mode does no locking between threads.
     */
    val viewModel: AppPreferenceViewModel by inject(mode = LazyThreadSafetyMode.NONE)

    private var _binding: LanguageSheetBinding? = null

    /**
     * Throws if read while _binding is null, that is, before onCreateView has succeeded.
     */
    private val binding: LanguageSheetBinding
        get() = _binding!!

    private lateinit var languagesAdapter: LanguagesAdapter

    /**
     * Set to the stored language when the list is built, so confirming without a pick says
     * it is already selected.
     */
    private var selectedLanguage: String = "en"

    /**
     * Set by the caller and given the new language code; when it is null, confirming a changed
     * language only dismisses the sheet.
     */
    var onConfirm: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it runs before the dialog is created, which is why it is
        // called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.select_language_dialog, container, false)
        // Each required child is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.confirm
        val confirm = ViewBindings.findChildViewById(root, R.id.confirm) as ImageView?
        if (confirm != null) {
            missingId = R.id.languages_recycler
            val languagesRecycler =
                ViewBindings.findChildViewById(root, R.id.languages_recycler) as RecyclerView?
            if (languagesRecycler != null) {
                missingId = R.id.tool_bar_title
                if ((ViewBindings.findChildViewById(root, R.id.tool_bar_title) as TextView?) != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(root, R.id.toolbar)
                    if (toolbar != null) {
                        missingId = R.id.view_line
                        val viewLine = ViewBindings.findChildViewById<View>(root, R.id.view_line)
                        if (viewLine != null) {
                            // The title view is checked for presence but is not stored in the
                            // binding.
                            _binding = LanguageSheetBinding(
                                root as ConstraintLayout,
                                confirm,
                                languagesRecycler,
                                toolbar,
                                viewLine
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; for example, if the recycler is absent, missingId
        // is still languages_recycler and the message names that id.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLanguagesRecyclerView()
        binding.confirm.setOnClickListener { onViewClick(this, it) }
    }

    private fun initLanguagesRecyclerView() {
        // onViewClick reads the same key and default again, so changing only one of the two breaks
        // the "Already Selected" check.
        val savedLanguage = viewModel.appPreference.prefs.getString("phone_languages", "en")!!
        selectedLanguage = savedLanguage
        // The click lambda only records the code; nothing is saved until confirm.
        languagesAdapter = LanguagesAdapter(savedLanguage) {
            selectedLanguage = it.code
        }
        binding.languagesRecycler.layoutManager = LinearLayoutManager(context)
        binding.languagesRecycler.adapter = languagesAdapter
        val list = DebugLogger.languages()
        DebugLogger.log(this, SHEET_TAG, "languagesList $list")
        languagesAdapter.setData(list)
    }

    companion object {
        @JvmStatic
        fun onViewClick(dialog: LanguageSheetDialog, view: View) {
            with(dialog) {
            // Both branches dismiss the sheet first; with stored "en", picking "fr" invokes
            // onConfirm with "fr", while picking "en" shows the toast.
            dismiss()
            val language = viewModel.appPreference.prefs.getString("phone_languages", "en")!!
            if (language != selectedLanguage) {
                onConfirm?.invoke(selectedLanguage)
            } else {
                Toast.makeText(
                    requireContext(),
                    "Already Selected",
                    Toast.LENGTH_SHORT
                ).show()
            }
            }
        }
    }
}
