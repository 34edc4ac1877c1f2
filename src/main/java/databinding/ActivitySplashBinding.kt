/*
 * Plain holder of the splash screen's views; bind fills it by looking each child up by id in an
 * inflated root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import minovan.wastickerapps.newstickers.R

/** View binding of activity_splash. */
class ActivitySplashBinding(
    val root: View,
    val btnStart: Button,
    val lvAmimation: LottieAnimationView,
    val tvContinueDes: TextView
) {
    /**
     * The properties are non-null, so a view missing from the layout makes bind fail.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivitySplashBinding(
            view, view.findViewById(R.id.btn_start), view.findViewById(R.id.lv_amimation), view.findViewById(R.id.tv_continue_des)
        )
    }
}
