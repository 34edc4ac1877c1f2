package clicklistener

import android.view.View
import com.ixdarex.android.demo.search.activity.SearchActivity

/** Click on the search screen's control; case 0 is the refresh icon, which runs the search again. */
class VideoSpotClickListener(private val activity: SearchActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.query?.let { activity.showSuggestion(0, it, it) }
        }
    }
}
