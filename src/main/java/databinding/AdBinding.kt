package databinding

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

/** View binding of layout_native_small. */
class AdBinding(val adFrameLayout: MaterialCardView, val shimmerContainerSetting: ShimmerFrameLayout)
