/*
 * Finds the server-stickers page's views once, from a root that the companion's inflate produces,
 * and exposes each as a field. The constructor is private, so every instance comes from inflate,
 * which passes parent and attach straight to LayoutInflater.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import minovan.wastickerapps.newstickers.R

/** View binding of layout fragment_server_stickers (the home tab of server categories). */
class FragmentServerStickersBinding private constructor(val root: View) {
    /**
     * Each field follows its layout id letter for letter, so changing an id in the layout means
     * changing the matching R.id reference here.
     */
    val tabsMyStickerss: TabLayout = root.findViewById(R.id.tabs_my_stickerss)
    val vpMyStickerss: ViewPager2 = root.findViewById(R.id.vp_my_stickerss)
    val vpImgSlider: ViewPager2 = root.findViewById(R.id.vp_img_slider)
    val btnSliderr: ImageView = root.findViewById(R.id.btn_sliderr)
    val listServerSerarch: RecyclerView = root.findViewById(R.id.list_server_serarch)
    val shimmerrRecyclerView: ShimmerFrameLayout = root.findViewById(R.id.shimmerr_recycler_view)
    val fabAddStcikers: ExtendedFloatingActionButton = root.findViewById(R.id.fab_add_stcikers)
    val tryAgainn: TextView = root.findViewById(R.id.try_againn)
    val tvNoResultt: TextView = root.findViewById(R.id.tv_no_resultt)
    val tvTwoo: TextView = root.findViewById(R.id.tv_twoo)
    val ivNoPackss: ImageView = root.findViewById(R.id.iv_no_packss)
    val availableStickerr: TextView = root.findViewById(R.id.available_stickerr)

    companion object {
        // With attach true, LayoutInflater returns parent instead of the inflated page, so root
        // would be the parent; fragments pass false and let the fragment manager add the view.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentServerStickersBinding(inflater.inflate(R.layout.fragment_server_stickers, parent, attach))
    }
}
