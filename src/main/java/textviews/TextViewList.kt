package textviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The canvas of the text-on-video screen: the GIF with the caption and the text overlays laid over
 * it. Its children are drawn into the text layer of the saved sticker.
 */
class TextViewList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
