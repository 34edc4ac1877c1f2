package clicklistener

import android.view.View
import com.ixdarex.android.demo.search.activity.SearchActivity

/** Click on the search screen's refresh icon, which runs the search again. */
class RefreshClickListener(private val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.query?.let { activity.showSuggestion(0, it, it) }
    }
}
