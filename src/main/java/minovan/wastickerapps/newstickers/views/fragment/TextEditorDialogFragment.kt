/*
 * Shows a full-screen dialog where the user types sticker text and picks its font and colour
 * style, and builds the list of preset colour styles it offers. The show() helpers put the text,
 * the colour style and optionally a font into the fragment arguments. onViewCreated reads them,
 * sets up the fonts through putValueFont, applies the style through createShader, and fills the
 * colour picker with textColorStyles on the IO dispatcher. Picks from the font and colour adapters
 * come back to onFontSelected and onColorPickerClickListener, which update currentFont, mColorCode
 * and the edit field. Done hands all three to the registered TextEditor and dismisses.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import model.FontModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.utils.imageutils.sub.StrokedEditText
import minovan.wastickerapps.newstickers.views.adapters.ColorPickerAdapter
import minovan.wastickerapps.newstickers.views.adapters.FontStyleAdapter
import viewmodel.EditorViewModel
import android.content.Context

import androidx.core.content.ContextCompat

import model.TextColorStyle

import minovan.wastickerapps.newstickers.R

/**
 * Builds a new list of 19 presets on every call, each from an id, a pair of colours and a third
 * colour, all resolved from resources when called. Sixteen entries repeat one colour in the pair;
 * ids 17, 18 and 19 pair two different colours. onViewCreated calls this on the IO dispatcher.
 */
internal fun textColorStyles(context: Context): ArrayList<TextColorStyle> {
    val list = ArrayList<TextColorStyle>()
    // Only this first entry resolves its pair through applicationContext; the rest use the given
    // context.
    list.add(
        TextColorStyle(
            1,
            intArrayOf(
                ContextCompat.getColor(context.applicationContext, R.color.white),
                ContextCompat.getColor(context.applicationContext, R.color.white)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    // Id 2 is the only preset whose third colour is code_for_text3_back. The default style in
    // show() also has id 2 and the same pair, but white as its third colour.
    list.add(
        TextColorStyle(
            2,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text1),
                ContextCompat.getColor(context, R.color.code_for_text1)
            ),
            ContextCompat.getColor(context, R.color.code_for_text3_back)
        )
    )
    // Entries 17 to 19 are added third to fifth, so the list is not in id order.
    list.add(
        TextColorStyle(
            17,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text8),
                ContextCompat.getColor(context, R.color.code_for_text11),

                ),
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            18,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text12),
                ContextCompat.getColor(context, R.color.code_for_text14),

                ),
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            19,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text4),
                ContextCompat.getColor(context, R.color.code_for_text13),

                ),
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            3,
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )

    list.add(
        TextColorStyle(
            4,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text2),
                ContextCompat.getColor(context, R.color.code_for_text2)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            5,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text4),
                ContextCompat.getColor(context, R.color.code_for_text4)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            6,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_light_green),
                ContextCompat.getColor(context, R.color.code_light_green)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            7,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text5),
                ContextCompat.getColor(context, R.color.code_for_text5)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            8,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text6),
                ContextCompat.getColor(context, R.color.code_for_text6)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            9,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text7),
                ContextCompat.getColor(context, R.color.code_for_text7)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            10,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text8),
                ContextCompat.getColor(context, R.color.code_for_text8)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            11,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text9),
                ContextCompat.getColor(context, R.color.code_for_text9))
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            12,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text10),
                ContextCompat.getColor(context, R.color.code_for_text10)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            13,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text11),
                ContextCompat.getColor(context, R.color.code_for_text11)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            14,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text12),
                ContextCompat.getColor(context, R.color.code_for_text12)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            15,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text13),
                ContextCompat.getColor(context, R.color.code_for_text13)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )
    list.add(
        TextColorStyle(
            16,
            intArrayOf(
                ContextCompat.getColor(context, R.color.code_for_text14),
                ContextCompat.getColor(context, R.color.code_for_text14)
            )
            ,
            ContextCompat.getColor(context, R.color.code_for_text4_back)
        )
    )

    // Order of insertion is the order handed to ColorPickerAdapter.setListValue.
    return list
}

/**
 * Full-screen dialog for entering sticker text and picking its font and colour style. Arguments
 * come from the show() helpers, and the result goes to the TextEditor listener.
 */
class TextEditorDialogFragment : DialogFragment(), FontStyleAdapter.FontStyleSelectListener,
    ColorPickerAdapter.OnColorPickerClickListener {

    /**
     * Assigned in onViewCreated and dereferenced with !! everywhere else, so any callback that
     * runs before the view exists throws.
     */
    private var mAddTextEditText: StrokedEditText? = null
    private var mAddTextDoneImageView: ImageView? = null
    private var tvDone: TextView? = null
    private var crossImage: ImageView? = null
    private var mInputMethodManager: InputMethodManager? = null
    /**
     * Stays null until setOnTextEditorListener is called; while it is null, onDoneClick closes the
     * dialog without reporting.
     */
    private var mTextEditor: TextEditor? = null
    /**
     * Starts from the EXTRA_COLOR_CODE argument and is replaced on each picker click; createShader
     * and onDoneClick both read it.
     */
    private var mColorCode: TextColorStyle? = null
    /**
     * Set first by putValueFont, from the "Fonts" argument or the default, then by each
     * onFontSelected.
     */
    var currentFont: FontModel? = null
    private lateinit var fontStyleAdapter: FontStyleAdapter
    private lateinit var rvFontStyle: RecyclerView

    /**
     * Filled with 12 fonts by putValueFont and handed to the font adapter.
     */
    internal var models: ArrayList<FontModel>? = null
    internal var founCout: Int = 0
    internal var perString: String? = null
    internal var perColorCode: Int = 0

    /**
     * Resolved lazily through Koin's sharedViewModel, so the instance is scoped to the host
     * activity rather than to this dialog.
     */
    val viewModel: EditorViewModel by sharedViewModel()

    /**
     * Receives the trimmed, non-empty text with the chosen colour style and font.
     */
    interface TextEditor {
        fun onDone(text: String?, colorCode: TextColorStyle?, currentFont: FontModel?)
    }

    override fun onColorPickerClickListener(colorCode: TextColorStyle) {
        // The style stored here is the one onDoneClick passes on, so the last pick wins.
        mColorCode = colorCode
        // Setting the text to itself makes the field take it in again. createShader then moves the
        // cursor back to the end.
        mAddTextEditText!!.text = mAddTextEditText!!.text
        createShader()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the dialog window supplies the parent.
        return inflater.inflate(R.layout.add_text_dialog_dialog, container, false)
    }

    /**
     * The chosen font is kept in currentFont and passed to onDone.
     */
    override fun onFontSelected(fontModel: FontModel) {
        // The typeface is built before currentFont is changed, so if the asset cannot be loaded
        // the exception leaves the previous font in place.
        val fontTF = Typeface.createFromAsset(requireContext().assets, fontModel.path)
        currentFont = fontModel
        mAddTextEditText!!.typeface = fontTF
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            // Done in onStart because the dialog's window exists by then; MATCH_PARENT in both
            // directions makes it fill the screen.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Transparent window background so only the inflated layout is drawn over the full
            // screen.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAddTextEditText = view.findViewById(R.id.add_text_edit_text)
        // The cast is non-null, so this throws if the fragment is not attached to an activity.
        mInputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mAddTextDoneImageView = view.findViewById(R.id.add_text_done_tv)
        tvDone = view.findViewById(R.id.tv_done)
        crossImage = view.findViewById(R.id.cross_dilaog)
        // rvFontStyle and mAddTextEditText must be assigned before putValueFont, which sets the
        // typeface and attaches the font adapter.
        rvFontStyle = view.findViewById(R.id.rv_font_style)

        putValueFont()

        // Null only when a caller passes null to show(); then createShader is skipped and the
        // field keeps the colours its layout gives it.
        mColorCode = requireArguments().getSerializable(EXTRA_COLOR_CODE) as TextColorStyle?

        if (mColorCode != null) {
            // The field is made visible only in this branch.
            mAddTextEditText!!.visibility = View.VISIBLE
            createShader()
        }
        // The !! throws if EXTRA_INPUT_TEXT is absent; both show() overloads always put it, with
        // "" as the default.
        mAddTextEditText?.setText(arguments?.getString(EXTRA_INPUT_TEXT)!!.trim())

        view.findViewById<RecyclerView>(R.id.add_text_color_picker_recycler_view).let {
            it.setHasFixedSize(true)
            // The adapter gets the starting style and this fragment as its click listener; it has
            // no presets until setListValue runs below.
            val colorPickerAdapter = ColorPickerAdapter(requireActivity(), mColorCode, this)
            it.adapter = colorPickerAdapter
            // Load the color presets off the main thread, then hand them to the adapter
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // The list is filled on the IO dispatcher and only passed to the adapter on
                    // Main after await. Any exception is swallowed, so the picker then stays
                    // without presets.
                    var colors = ArrayList<TextColorStyle>()
                    // await suspends the Main coroutine without blocking the thread, so the dialog
                    // stays responsive while resources are read.
                    async(Dispatchers.IO) {
                        colors.clear()
                        colors.addAll(textColorStyles(requireContext()))
                    }.await()
                    // Runs back on Main, which is where the adapter's list may be changed.
                    colorPickerAdapter.setListValue(colors)
                } catch (e: Exception) {
                }
            }
        }

        // Close goes through onCloseClick and never reaches the TextEditor.
        crossImage!!.setOnClickListener {
            this.onCloseClick(it)
        }
        // Opens the soft keyboard as soon as the dialog's view is ready.
        mInputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // Only tvDone gets a click listener here; onDoneClick does the empty check and the
        // reporting.
        tvDone!!.setOnClickListener {
            this.onDoneClick(it)
        }
        mAddTextEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun createShader() {
        // The colour style must hold at least one colour; an empty colors array throws here. The
        // first colour is the plain text colour and shadowColour is used as the stroke.
        mAddTextEditText!!.setTextColor(mColorCode!!.colors[0])
        mAddTextEditText!!.setStrokeColor(mColorCode!!.shadowColour.toInt())
        // The whole colour array goes to the stroked field, so for a mixed preset such as id 17
        // both colours reach it, not only colors[0].
        mAddTextEditText!!.setColors(mColorCode!!.colors)
        // Forces a redraw so the new colours show without waiting for the next text change.
        mAddTextEditText!!.invalidate()
        // Focus is needed for setSelection below to place the visible cursor in this field.
        mAddTextEditText!!.requestFocus()
        // Keeps the cursor after the last character so typing continues at the end.
        mAddTextEditText!!.setSelection(mAddTextEditText!!.text!!.length)
    }

    /**
     * Can be called any time before the user presses done, since the listener is only read in
     * onDoneClick. Both show() helpers return the fragment so the caller can set it straight away.
     */
    fun setOnTextEditorListener(textEditor: TextEditor?) {
        mTextEditor = textEditor
    }

    /**
     * Calls StickerUtils.toggleSoftKeyboard only while attached, ignores any exception from it,
     * and dismisses in every case without calling the listener.
     */
    private fun onCloseClick(view: View) {
        try {
            if (activity != null) {
                requireActivity().let {
                    StickerUtils.toggleSoftKeyboard(it)
                }

            }
        } catch (e: Exception) {
        }
        dismiss()
    }

    /**
     * Example: "  hi  " is trimmed to "hi", reported with the current style and font, and the
     * dialog closes; "   " trims to empty and only the toast appears. Any exception on the way is
     * swallowed, leaving the dialog open.
     */
    private fun onDoneClick(view: View) {
        try {
            val inputText = mAddTextEditText!!.text.toString().trim()
            // Whitespace-only input counts as empty: the dialog stays open and shows a toast.
            if (inputText.isEmpty()) {
                Toast.makeText(activity, "Please add some text", Toast.LENGTH_LONG).show()
            } else {
                // The result is reported only when a listener and a colour style are both set.
                // Otherwise the dialog still closes without reporting.
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null && mColorCode != null) {
                    mTextEditor!!.onDone(inputText, this.mColorCode, currentFont)
                }
                dismiss()
            }
        } catch (e: Exception) {
        }


    }


    /**
     * Rebuilds the font list each time the view is created; each path is a file name at the root
     * of the app's assets, loaded with Typeface.createFromAsset.
     */
    private fun putValueFont() {
        models = ArrayList()
        models!!.add(FontModel("pt_sans_bold.ttf", "Classic"))
        models!!.add(FontModel("barlowcondensed_extrabold.ttf", "Normal"))
        models!!.add(FontModel("thick_montserrat_extrabold.ttf", "Thick"))
        models!!.add(FontModel("balsamiq.ttf", "Balsamiq"))
        models!!.add(FontModel("barlowcondensed_blackitalic.ttf", "Italic"))
        models!!.add(FontModel("chewy_regular.ttf", "Chewy"))
        models!!.add(FontModel("coiny.ttf", "Coiny"))
        models!!.add(FontModel("freehand.ttf", "Freehand"))
        models!!.add(FontModel("lilitaone_regular.ttf", "Lilita"))
        models!!.add(FontModel("luckiest_luckiestguy.ttf", "Luckiest"))
        models!!.add(FontModel("retro_upheavtt.ttf", "Retro"))
        models!!.add(FontModel("subway.ttf", "Subway"))

        // The "Fonts" argument is put only by the four-argument show(). Without it the default is
        // models[1], "Normal".
        val initialFont = requireArguments().getSerializable("Fonts") as FontModel?
        if (initialFont != null) {
            currentFont = initialFont
        } else {
            currentFont = models!![1]
        }
        // If the asset is missing this throws before the typeface or adapter is set, and
        // onViewCreated stops here.
        val tf = Typeface.createFromAsset(requireContext().assets, currentFont!!.path)
        mAddTextEditText!!.typeface = tf

        // The adapter receives currentFont and this fragment as its FontStyleSelectListener; picks
        // then arrive in onFontSelected.
        fontStyleAdapter = FontStyleAdapter(currentFont!!, this)
        fontStyleAdapter.setFont(models!!)

        // rvFontStyle must already be found in onViewCreated, or this lateinit access throws.
        rvFontStyle.adapter = fontStyleAdapter
    }

    /**
     * EXTRA_INPUT_TEXT and EXTRA_COLOR_CODE are the argument keys written by show() and read in
     * onViewCreated.
     */
    companion object {
        const val EXTRA_INPUT_TEXT = "extra_input_text"
        const val EXTRA_COLOR_CODE = "extra_color_code"
        /**
         * Both show() overloads use this tag with the activity's supportFragmentManager.
         */
        val TAG = "TextEditorDialogFragment"

        /**
         * Without a colour argument, the style uses code_for_text1 twice, with white as the stroke
         * colour.
         */
        @JvmOverloads
        fun show(
            appCompatActivity: AppCompatActivity,
            inputText: String = "",
            colorCode: TextColorStyle? = TextColorStyle(
                2,
                intArrayOf(
                    ContextCompat.getColor(appCompatActivity, R.color.code_for_text1),
                    ContextCompat.getColor(appCompatActivity, R.color.code_for_text1)
                ),
                ContextCompat.getColor(appCompatActivity, R.color.white)
            )
        ): TextEditorDialogFragment {
            // Arguments are set before show() so that onViewCreated can read them through
            // requireArguments.
            val args = Bundle()
            args.putString(EXTRA_INPUT_TEXT, inputText)
            args.putSerializable(EXTRA_COLOR_CODE, colorCode)
            val fragment = TextEditorDialogFragment()
            fragment.arguments = args
            // DialogFragment.show commits a transaction, so the views are not yet created when
            // this returns.
            fragment.show(appCompatActivity.supportFragmentManager, TAG)
            return fragment
        }

        /**
         * Same as the other show(), but also passes an initial font under "Fonts".
         */
        fun show(
            appCompatActivity: AppCompatActivity,
            inputText: String,
            colorCode: TextColorStyle?,
            font: FontModel?
        ): TextEditorDialogFragment {
            // Same steps as the first overload, with the font as an extra argument; here inputText
            // has no default and colorCode may be null.
            val args = Bundle()
            args.putString(EXTRA_INPUT_TEXT, inputText)
            args.putSerializable(EXTRA_COLOR_CODE, colorCode)
            // A null font is stored as well, and putValueFont then falls back to models[1].
            args.putSerializable("Fonts", font)
            val fragment = TextEditorDialogFragment()
            fragment.arguments = args
            fragment.show(appCompatActivity.supportFragmentManager, TAG)
            return fragment
        }
    }
}
