package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.isseiaoki.simplecropview.CropImageView

/** The views of fragment_crop_video that the crop screen uses. */
class FragmentCropVideoBinding(
    val root: ConstraintLayout,
    val flLoading: FrameLayout,
    val ivBack: ImageView,
    val ivCropImage: CropImageView,
    val tvCrop: TextView,
)
