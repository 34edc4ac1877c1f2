package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of layout_gif_frg that the frame picker uses. */
class LayoutGifFrgBinding(
    val root: ConstraintLayout,
    val cancleBtn: TextView,
    val imageView: ImageView,
    val progress: RelativeLayout,
    val seekBar: SeekBar,
    val tvSelect: TextView,
)
