package clicklistener

import android.app.Activity
import android.view.View

/** Click on a GIF screen's control; case 0 is the back arrow, which closes the screen. */
class GifSpotClickListener(private val activity: Activity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
        }
    }
}
