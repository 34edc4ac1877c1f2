package clicklistener

import android.app.Activity
import android.view.View

/** Click on a screen's back arrow, which closes the screen. */
class FinishClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
