/*
 * Shows a bottom sheet offering two sticker kinds, regular and animated, and starts pack creation
 * for the one the user taps. onViewCreated wires the close icon and the two rows to their
 * handlers. Each row handler does its work inside the block passed to showInterstitial. There it
 * restyles the two cards so the tapped one looks selected, sets the shared loading flags, asks
 * MainActivity to open its create-pack dialog and records in default shared preferences that a
 * pack was created. The view binding is built by hand in onCreateView and dropped in
 * onDestroyView, so handlers may only touch it while the view exists.
 */
package minovan.wastickerapps.newstickers.views.fragment

import databinding.CatgSeleBtmSheetBinding
import ads.AdsHelper.showInterstitial
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.MediaFlags.imagesLoadedEvent
import app.ui.MediaFlags.loadingImages
import app.ui.MediaFlags.loadingState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.card.MaterialCardView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import ui.e

/**
 * Both row handlers cast activity to MainActivity, so the sheet must be hosted by that activity or
 * the cast throws ClassCastException.
 */
class CatgBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Holds the views from onCreateView until onDestroyView and is null outside that window.
     */
    private var _binding: CatgSeleBtmSheetBinding? = null
    /**
     * Non-null shortcut over _binding: reading it before onCreateView or after onDestroyView
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Dismisses the sheet without choosing a kind, so no flag, dialog or preference is touched.
     */
    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Selects regular stickers. Exceptions thrown while this method runs, such as a failed cast or
     * a null binding, are caught and logged through e rather than reaching the click dispatcher.
     */
    private fun onRegStickerClick(v: View?) {
        try {
            // requireActivity throws when the fragment is not attached, so nothing runs once the
            // sheet has been removed.
            if (isAdded) {
                showInterstitial(requireActivity()) {
                    // Selected look: primary colour for the card background and stroke, with a
                    // white icon tint and white text.
                    binding.cvRegStick.setCardBackgroundColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorPrimary
                        )
                    )
                    binding.cvRegStick.strokeColor =
                        ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
                    binding.imvRegStick.setColorFilter(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.white
                        )
                    )
                    binding.tvRegStick.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.white
                        )
                    )

                    // The other card is set back to the unselected look: white background, border
                    // stroke, grey icon and dark text. Whichever card was chosen before, only one
                    // ends up looking selected.
                    binding.cvAnimStick.setCardBackgroundColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.white
                        )
                    )
                    binding.cvAnimStick.strokeColor =
                        ContextCompat.getColor(requireActivity(), R.color.cv_border_clr)
                    binding.imvAnimStick.setColorFilter(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.txt_clr_unselected
                        )
                    )
                    binding.tvAnimStick.setTextColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.colorSecondaryDark
                        )
                    )

                    (activity as MainActivity).isCatgSelected = true

                    // These shared flags are reset before the dialog opens. imagesLoadedEvent and
                    // the isAnimated argument of showCreatePackDialog are the only state that
                    // differs between the choices: false here, true for animated.
                    loadingImages = true
                    loadingState.value = false
                    imagesLoadedEvent.value = false
                    (activity as MainActivity).showCreatePackDialog(
                        requireActivity(),
                        false,
                        false
                    )

                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background, so the isPackCreated flag is readable right away.
                    val sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(requireContext())
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("isPackCreated", true)
                    editor.apply()
                }
            }
        } catch (e: Exception) {
            this.e("Exception", "11${e.message}")
        }
    }

    /**
     * Does the same steps as onRegStickerClick for animated stickers, with the cards' roles
     * swapped. It sets imagesLoadedEvent to true and passes true as the second argument to
     * showCreatePackDialog. It has no try/catch, so exceptions propagate to the click dispatcher.
     */
    private fun onAnimStickerClick(v: View?) {
        if (isAdded) {
            showInterstitial(requireActivity()) {
                binding.cvAnimStick.setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorPrimary
                    )
                )
                binding.cvAnimStick.strokeColor =
                    ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
                binding.imvAnimStick.setColorFilter(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
                binding.tvAnimStick.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )

                binding.cvRegStick.setCardBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
                binding.cvRegStick.strokeColor =
                    ContextCompat.getColor(requireActivity(), R.color.cv_border_clr)
                binding.imvRegStick.setColorFilter(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.txt_clr_unselected
                    )
                )
                binding.tvRegStick.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.colorSecondaryDark
                    )
                )
                (activity as MainActivity).isCatgSelected = true

                loadingImages = true
                loadingState.value = false
                imagesLoadedEvent.value = true
                (activity as MainActivity).showCreatePackDialog(
                    requireActivity(),
                    true,
                    false
                )


                val sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(requireContext())
                val editor = sharedPreferences.edit()
                editor.putBoolean("isPackCreated", true)
                editor.apply()
            }
        }
    }

    /**
     * setStyle only takes effect when it is called before the dialog is created, which is why it
     * is called here in onCreate and not later. It applies the AppBottomSheetDialogTheme style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    /**
     * Inflates the layout and looks up each view by ID. A missing view throws NullPointerException
     * with the resource name in its message. The binding is then built from the views that were
     * found.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.catg_sele_btm_sheet, container, false)

        val clAnimStickers = rootView.findViewById<ConstraintLayout>(R.id.cl_anim_stickers)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.cl_anim_stickers)
                )
            )

        val clRegStickers = rootView.findViewById<ConstraintLayout>(R.id.cl_reg_stickers)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.cl_reg_stickers)
                )
            )

        val constraintLayout4 = rootView.findViewById<ConstraintLayout>(R.id.constraintLayout4)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.constraintLayout4)
                )
            )

        val constraintLayout5 = rootView.findViewById<ConstraintLayout>(R.id.constraintLayout5)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.constraintLayout5)
                )
            )

        val cvAnimStick = rootView.findViewById<MaterialCardView>(R.id.cv_anim_stick)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.cv_anim_stick)
                )
            )

        val cvRegStick = rootView.findViewById<MaterialCardView>(R.id.cv_reg_stick)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.cv_reg_stick)
                )
            )

        val imvAnimStick = rootView.findViewById<ImageView>(R.id.imv_anim_stick)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.imv_anim_stick)
                )
            )

        val imvClose = rootView.findViewById<ImageView>(R.id.imv_close)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.imv_close)
                )
            )

        val imvRegStick = rootView.findViewById<ImageView>(R.id.imv_reg_stick)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.imv_reg_stick)
                )
            )

        val tvAnimStick = rootView.findViewById<TextView>(R.id.tv_anim_stick)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.tv_anim_stick)
                )
            )

        val tvRegStick = rootView.findViewById<TextView>(R.id.tv_reg_stick)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.tv_reg_stick)
                )
            )

        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    rootView.resources.getResourceName(R.id.tv_title)
                )
            )

        // The arguments must follow the binding constructor's parameter order. The root cast
        // throws ClassCastException if the layout's root is not a ConstraintLayout.
        _binding = CatgSeleBtmSheetBinding(
            rootView as ConstraintLayout,
            clAnimStickers,
            clRegStickers,
            cvAnimStick,
            cvRegStick,
            imvAnimStick,
            imvClose,
            imvRegStick,
            tvAnimStick,
            tvRegStick,
        )
        return binding.root
    }

    /**
     * Clearing _binding lets the destroyed views be garbage-collected while the fragment instance
     * lives on. Any later use of binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The handlers can be passed as function references because each takes a single View?, which
     * matches View.OnClickListener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imvClose.setOnClickListener(::onCloseClick)
        binding.clRegStickers.setOnClickListener(::onRegStickerClick)
        binding.clAnimStickers.setOnClickListener(::onAnimStickerClick)
    }
}
