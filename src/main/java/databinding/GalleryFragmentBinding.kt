/*
 * Binds the gallery picker's views by id from one inflated root. The nested Spotlight holder
 * groups the tutorial overlay's views, which it looks up under the include's own root, so its ids
 * only need to be unique inside that include.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R

/** View binding of layout gallery_fragment (the gallery picker) with its spotlight include. */
class GalleryFragmentBinding private constructor(val root: View) {
    val clVideo: View = root.findViewById(R.id.cl_video)
    val clGif: View = root.findViewById(R.id.cl_gif)
    val clImg: View = root.findViewById(R.id.cl_img)
    val clText: View = root.findViewById(R.id.cl_text)
    val progressFragment: View = root.findViewById(R.id.progress_fragment)
    val progressFragmentt: View = root.findViewById(R.id.progress_fragmentt)
    val rvGalleryAdapter: RecyclerView = root.findViewById(R.id.rv_gallery_adapter)
    val rvFolder: RecyclerView = root.findViewById(R.id.rv_folder)
    val tvFolderEnable: TextView = root.findViewById(R.id.tv_folder_enable)
    val relative: View = root.findViewById(R.id.relative)
    val noImageFound: View = root.findViewById(R.id.no_image_found)
    val ivClose: View = root.findViewById(R.id.iv_close)
    /**
     * Built during construction from the view with id spotlight; if findViewById finds nothing,
     * the non-null constructor parameter throws at once.
     */
    val spotlight = Spotlight(root.findViewById(R.id.spotlight))

    /**
     * Several fields here stay plain View, so only View members such as visibility and click
     * listeners apply without a cast.
     */
    class Spotlight(val root: View) {
        val clTutorial: View = root.findViewById(R.id.cl_tutorial)
        val llTextSpot: View = root.findViewById(R.id.ll_text_spot)
        val llGifSpot: View = root.findViewById(R.id.ll_gif_spot)
        val llVideoSpot: View = root.findViewById(R.id.ll_video_spot)
        val tvSkip: View = root.findViewById(R.id.tv_skip)
        val animationView1: View = root.findViewById(R.id.animation_view1)
        val animationView2: View = root.findViewById(R.id.animation_view2)
        val animationView3: View = root.findViewById(R.id.animation_view3)
        val tvSubHeading: View = root.findViewById(R.id.tv_sub_heading)
        val tvTitle: TextView = root.findViewById(R.id.tv_title)
        val tvSubtitle: TextView = root.findViewById(R.id.tv_subtitle)
    }

    companion object {
        /**
         * The same inflate contract as the other fragment bindings: with attach true, root becomes
         * parent itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            GalleryFragmentBinding(inflater.inflate(R.layout.gallery_fragment, parent, attach))
    }
}
