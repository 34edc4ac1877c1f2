package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView

/** View binding of catg_sele_btm_sheet. */
class CatgSeleBtmSheetBinding(
    val root: ConstraintLayout,
    val clAnimStickers: ConstraintLayout,
    val clRegStickers: ConstraintLayout,
    val cvAnimStick: MaterialCardView,
    val cvRegStick: MaterialCardView,
    val imvAnimStick: ImageView,
    val imvClose: ImageView,
    val imvRegStick: ImageView,
    val tvAnimStick: TextView,
    val tvRegStick: TextView
)
