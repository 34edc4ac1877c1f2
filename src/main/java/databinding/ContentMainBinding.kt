package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/** View binding of content_main, built by MainActivity. */
class ContentMainBinding(
    val adHomeActivity: RelativeLayout,
    val coorMain: CoordinatorLayout,
    val fabMain: ImageView,
    val fabMainBack: View,
    val firsTimeCheck: ConstraintLayout,
    val flLoading: RelativeLayout,
    val ivHideSearch: ImageView,
    val ivHowToUse: ImageView,
    val ivNavToggle: ImageView,
    val ivSearch: ImageView,
    val nativeSmallAdLayout: AdBinding,
    val searchView: SearchView,
    val searchViewContiner: LinearLayout,
    val tabs: TabLayout,
    val viewpager: ViewPager
)
