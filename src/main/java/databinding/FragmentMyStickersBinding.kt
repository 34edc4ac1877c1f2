package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of fragment_my_stickers. */
class FragmentMyStickersBinding(val root: ConstraintLayout, val rvSavedStickers: RecyclerView)
