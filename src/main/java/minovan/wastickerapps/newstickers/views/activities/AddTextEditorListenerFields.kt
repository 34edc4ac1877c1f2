/*
 * Builds a movable text overlay from the text editor dialog's result, as AddTextEditorListener
 * does. Here, though, the overlay's close button and border frame are published through the
 * activity's imgClose and frmBorder fields, and errors go to DebugLogger. Those activity fields
 * point at only one overlay at a time. So the tap and long-press handlers look the views up again
 * from their own overlay before using them. The text, colour and font fields prefill the editor
 * when the overlay is tapped.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import common.MultiTouchListener
import model.FontModel
import model.TextColorStyle
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.imageutils.OutlineTextView
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment
import ui.DebugLogger

class AddTextEditorListenerFields(private val activity: AddTextActivity) : TextEditorDialogFragment.TextEditor {

    var mInputText: String? = null
    var mColour: TextColorStyle? = null
    var mModel: FontModel? = null

    override fun onDone(inputText: String?, colour: TextColorStyle?, model: FontModel?) {
        val overlay = LayoutInflater.from(activity).inflate(R.layout.layout_custom_textview, null)
        val recent = overlay.findViewById<OutlineTextView>(R.id.tvPhotoEditorText)
        activity.imgClose = overlay.findViewById(R.id.imgPhotoEditorClose)
        activity.frmBorder = overlay.findViewById(R.id.frmBorder)

        mColour = colour
        mInputText = inputText
        mModel = model

        // Styling runs only for non-null text, and colour is then force-unwrapped, so the dialog
        // must supply a colour along with any text.
        inputText?.let {
            recent.text = inputText
            recent.setTextColor(colour!!.colors[0])
            recent.setColors(colour.colors)
            recent.outlineColor = colour.shadowColour.toInt()
        }

        recent.outlineSize = 10

        // A font load failure is logged with its message, and the text stays in the default
        // typeface.
        model?.let {
            try {
                val typeface = Typeface.createFromAsset(activity.assets, it.path)
                recent.typeface = typeface
                recent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            } catch (e:Exception) {
               DebugLogger.log(activity, "AddTextActivityLogs", "textInputTv ${e.message}")
            }
        }

        recent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // The click lambda captures this overlay, so the close button still removes it after
        // imgClose is reassigned to another overlay.
        if (activity.imgClose != null) {
            activity.imgClose?.setOnClickListener { AddTextActivity.removeOverlay(activity, overlay, it) }
        }

        val multiTouchListener = activity.getMultiTouchListener()
        multiTouchListener.listener = object :MultiTouchListener.Listener{
            override fun onClick() {
                // Handle click logic here
                val textEditorDialogFragment =
                    TextEditorDialogFragment.show(activity, mInputText!!, mColour, mModel)
                textEditorDialogFragment.setOnTextEditorListener(object :
                    TextEditorDialogFragment.TextEditor {
                    override fun onDone(inputText: String?, colour: TextColorStyle?, model: FontModel?) {
                        // Re-points the activity's fields at this overlay, since a newer overlay
                        // may have replaced them since creation.
                        activity.imgClose = overlay.findViewById(R.id.imgPhotoEditorClose)
                        activity.frmBorder = overlay.findViewById(R.id.frmBorder)
                        try {
                            mInputText = inputText
                            mColour = colour
                            mModel = model
                            recent.text = mInputText
                            recent.setTextColor(mColour!!.colors[0])
                            recent.setColors(mColour!!.colors)
                            recent.outlineColor = mColour!!.shadowColour.toInt()
                            recent.outlineSize = 10
                            mModel?.let {
                                recent.typeface =
                                    Typeface.createFromAsset(activity.assets, it.path)
                                recent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                            }
                        } catch (e:Exception) {
                            DebugLogger.log(activity, "AddTextActivityLogs", "textEditorDialogFragment: ${e.message}")
                        }

                    }
                })

            }

            override fun onLongClick() {
                // Handle border toggle logic here
                activity.imgClose = overlay.findViewById(R.id.imgPhotoEditorClose)
                activity.frmBorder = overlay.findViewById(R.id.frmBorder)
                val isBackgroundVisible =
                    activity.frmBorder?.tag != null && activity.frmBorder?.tag as Boolean
                val backgroundColor =
                    if (isBackgroundVisible) 0 else R.drawable.rounded_border_tv
                activity.frmBorder?.setBackgroundResource(backgroundColor)
                activity.imgClose?.visibility =
                    if (isBackgroundVisible) View.GONE else View.VISIBLE
                activity.frmBorder?.tag = !isBackgroundVisible
            }

        }

        overlay.setOnTouchListener(multiTouchListener)

        activity.addViewToParent(overlay)
    }
}
