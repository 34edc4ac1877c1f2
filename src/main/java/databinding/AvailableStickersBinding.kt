package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of fragment_available_stickers. */
class AvailableStickersBinding(val root: ConstraintLayout, val rvSavedStickers: RecyclerView)
