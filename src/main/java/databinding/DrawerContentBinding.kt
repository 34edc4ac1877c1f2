package databinding

import android.widget.ImageView
import android.widget.LinearLayout

/** View binding of drawer_content. */
class DrawerContentBinding(
    val ivHeadBack: ImageView,
    val llHow: LinearLayout,
    val llPrivacy: LinearLayout,
    val llRateUs: LinearLayout,
    val llSelectLanguage: LinearLayout,
    val llShare: LinearLayout
)
