/*
 * Turns the text editor dialog's result into a movable text overlay on the activity's canvas.
 * onDone inflates an overlay, styles its outlined text from the chosen colour and font, and
 * attaches a multi-touch listener. A tap reopens the editor prefilled with the last values and
 * restyles the same text view in place. A long press toggles the border and the close button. The
 * last text, colour and font live in the three fields so that each reopen starts from them.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import common.MultiTouchListener
import model.FontModel
import model.TextColorStyle
import timber.log.Timber
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.imageutils.OutlineTextView
import minovan.wastickerapps.newstickers.views.fragment.TextEditorDialogFragment

class AddTextEditorListener(private val activity: AddTextActivity) : TextEditorDialogFragment.TextEditor {
    /**
     * These fields are shared by every overlay this instance creates, so they hold whatever the
     * latest onDone or edit stored.
     */
    var mInputText: String? = null
    var mColour: TextColorStyle? = null
    var mModel: FontModel? = null

    override fun onDone(inputText: String?, colour: TextColorStyle?, model: FontModel?) {
        val overlay = LayoutInflater.from(activity).inflate(R.layout.layout_custom_textview, null)
        val recent = overlay.findViewById<OutlineTextView>(R.id.tvPhotoEditorText)
        val imgPhotoEditorClose = overlay.findViewById<ImageView>(R.id.imgPhotoEditorClose)
        val frmBorder = overlay.findViewById<FrameLayout>(R.id.frmBorder)

        mColour = colour
        mInputText = inputText
        mModel = model

        // Styling is applied only when the text is non-null. The colour is then force-unwrapped,
        // and its first entry also serves as the plain text colour.
        inputText?.let {
            recent.text = inputText
            recent.setTextColor(colour!!.colors[0])
            recent.setColors(colour.colors)
            recent.outlineColor = colour.shadowColour.toInt()
        }

        recent.outlineSize = 10

        // If the font fails to load from assets, the failure is logged and the view keeps its
        // default typeface.
        model?.let {
            try {
                val typeface = Typeface.createFromAsset(activity.assets, it.path)
                recent.typeface = typeface
            } catch (e:Exception) {
                Timber.tag("")
                    .d("")
            }
        }

        // Measuring with unspecified specs sizes the view to its content before it is added to the
        // parent.
        recent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        imgPhotoEditorClose.setOnClickListener { AddTextActivity.removeOverlay(activity, overlay, it) }

        val multiTouchListener = activity.getMultiTouchListener()
        multiTouchListener.listener = object :MultiTouchListener.Listener{
            override fun onClick() {
                // Handle click logic here
                val textEditorDialogFragment =
                    TextEditorDialogFragment.show(activity, mInputText!!, mColour, mModel)
                textEditorDialogFragment.setOnTextEditorListener(object :
                    TextEditorDialogFragment.TextEditor {
                    override fun onDone(inputText: String?, colour: TextColorStyle?, model: FontModel?) {
                        try {
                            // Handle text done logic here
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
                            }
                            recent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        } catch (e:Exception) {
                            Timber.tag("")
                                .d("")
                        }

                    }
                })

            }

            override fun onLongClick() {
                // Handle border toggle logic here
                val isBackgroundVisible = frmBorder.tag != null && frmBorder.tag as Boolean
                val backgroundColor =
                    if (isBackgroundVisible) 0 else R.drawable.rounded_border_tv
                frmBorder.setBackgroundResource(backgroundColor)
                imgPhotoEditorClose.visibility = if (isBackgroundVisible) View.GONE else View.VISIBLE
                frmBorder.tag = !isBackgroundVisible
            }

        }

        overlay.setOnTouchListener(multiTouchListener)

        activity.addViewToParent(overlay)
    }
}
