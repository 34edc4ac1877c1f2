package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** View binding of layout fragment_server_catg_stickers (one category page), built from its looked-up views. */
class FragmentServerCatgStickersBinding(
    val root: ConstraintLayout,
    val availableSticker: TextView,
    val btnSlider: ImageView,
    val fabAddStcikers: ExtendedFloatingActionButton,
    val scrollView: NestedScrollView,
    val shimmerRecyclerView: ShimmerFrameLayout,
    val tryAgain: TextView
)
