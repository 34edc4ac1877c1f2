/*
 * Inflates the emoji sheet and fills an EmojiAdapter with the emoji_list string array. The
 * caller's OnItemClick is wrapped so each pick is forwarded first and the sheet is dismissed
 * after.
 */
package minovan.wastickerapps.newstickers.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.adapters.EmojiAdapter

/**
 * Emoji sheet of the add-text screen: a grid of emoji; a tap hands the emoji to [itemClick] and
 * closes the sheet.
 */
class ActionBottomDialogFragment(private val itemClick: OnItemClick) : BottomSheetDialogFragment() {

    interface OnItemClick {
        fun onItem(value: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_emoji, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets a wrapper rather than itemClick itself, so dismiss runs right after the
        // caller has the value.
        val adapter = EmojiAdapter(object : OnItemClick {
            override fun onItem(value: String) {
                itemClick.onItem(value)
                dismiss()
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_emoji).adapter = adapter
        // The emoji are read from resources each time the view is created.
        adapter.setList(resources.getStringArray(R.array.emoji_list).toList())
    }

    companion object {
        const val TAG = "ActionBottomDialog"
    }
}
