package aj

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of select_language_dialog. */
class LanguageSheetBinding(
    val root: ConstraintLayout,
    val confirm: ImageView,
    val languagesRecycler: RecyclerView,
    val toolbar: View,
    val viewLine: View
)
