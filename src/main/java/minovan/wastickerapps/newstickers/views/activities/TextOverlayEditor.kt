/*
 * Turns the text editor dialog's result into a touch-driven text overlay added to the activity.
 * Each onDone inflates a fresh overlay, styles its outline text from the chosen text, colour style
 * and font, and wires its close icon to remove it from the editor root's container. It then
 * installs the activity's multi-touch listener with a callback: a click reopens the dialog with
 * the stored values and restyles the same view, and a long click toggles the border and close icon
 * through the frame's tag. The three fields are shared by every overlay this editor creates.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import common.MultiTouchListener
import editor.EditorRoot
import model.FontModel
import model.TextColorStyle
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.imageutils.OutlineTextView
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment

/**
 * Handles text editor dialog and overlay management
 */
class TextOverlayEditor(
    private val activity: AddTextOnVideoActivity,
    private val editorRoot: EditorRoot
) : TextEditorDialogFragment.TextEditor {

    /**
     * These three fields hold the values from the latest onDone or re-edit, and a click reads them
     * to prefill the dialog.
     */
    var mInputText: String? = null
    var mColour: TextColorStyle? = null
    var mModel: FontModel? = null

    override fun onDone(inputText: String?, colorStyle: TextColorStyle?, fontModel: FontModel?) {
        val overlayView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_textview, null)
        val txtText = overlayView.findViewById<OutlineTextView>(R.id.tvPhotoEditorText)
        val delete = overlayView.findViewById<ImageView>(R.id.imgPhotoEditorClose)
        val framelayout = overlayView.findViewById<FrameLayout>(R.id.frmBorder)

        mColour = colorStyle
        mInputText = inputText
        mModel = fontModel

        if (inputText != null) {
            txtText.text = mInputText
            // The first colour also becomes the plain text colour, so a style given with text
            // needs at least one colour.
            txtText.setTextColor(mColour!!.colors[0])
            txtText.setColors(mColour!!.colors)
            txtText.setOutlineColor(mColour!!.shadowColour)
        }

        txtText.setOutlineSize(10)
        // A zero measure spec is unspecified, letting the view compute its natural size. It is
        // measured again after the font is applied, since the typeface changes the text's
        // dimensions.
        txtText.measure(0, 0)

        if (fontModel != null) {
            // A missing or unreadable font asset is only logged, and the default typeface stays.
            try {
                txtText.setTypeface(Typeface.createFromAsset(activity.assets, fontModel.path))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        txtText.measure(0, 0)

        // The close icon removes this exact overlay view, not whichever one was edited last.
        delete.setOnClickListener { AddTextOnVideoActivity.removeOverlay(editorRoot.container, overlayView, it) }

        // The listener is asserted non-null, and its gesture callback is overwritten for this
        // overlay.
        val mt = activity.getMultiTouchListener()!!

        mt.gestureCallback = object : MultiTouchListener.GestureCallback {
            override fun onClick() {
                // The dialog is prefilled from the shared fields, so it needs mInputText to be
                // non-null.
                TextEditorDialogFragment.show(activity, mInputText!!, mColour, mModel).setOnTextEditorListener(object : TextEditorDialogFragment.TextEditor {
                    override fun onDone(inputText: String?, colorStyle: TextColorStyle?, fontModel: FontModel?) {
                        // Any failure while restyling, such as a null text or colour style, is
                        // caught and printed, so the view may be left partly updated.
                        try {
                            mInputText = inputText
                            mColour = colorStyle
                            mModel = fontModel

                            txtText.text = mInputText!!
                            txtText.setTextColor(mColour!!.colors[0])
                            txtText.setColors(mColour!!.colors)
                            txtText.setOutlineColor(mColour!!.shadowColour)
                            txtText.setOutlineSize(10)
                            txtText.measure(0, 0)

                            if (mModel != null)
                                txtText.setTypeface(Typeface.createFromAsset(activity.assets, mModel!!.path))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                })
            }

            override fun onLongClick() {
                val b: Boolean
                // A null tag counts as hidden, so the first long click shows the border and close
                // icon, and each later one flips them.
                if (framelayout.getTag() != null)
                    b = framelayout.getTag() as Boolean
                else
                    b = false
                framelayout.setBackgroundResource(if (b) 0 else R.drawable.rounded_border_tv)
                delete.visibility = if (b) View.GONE else View.VISIBLE
                framelayout.setTag(!b)
            }
        }

        overlayView.setOnTouchListener(mt)
        // The touch listener is attached before the overlay is added to the activity's parent
        // view.
        activity.addViewToParent(overlayView)
    }
}
