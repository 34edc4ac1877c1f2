/*
 * Shows emoji strings, one TextView each, and passes a tapped string to the
 * ActionBottomDialogFragment.OnItemClick given at construction. setList replaces the whole list
 * and redraws every row. Each bind sets both the text and a new click listener, so a recycled row
 * reports its current string, not an old one.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.fragment.ActionBottomDialogFragment

class EmojiAdapter(var itemClick: ActionBottomDialogFragment.OnItemClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listOfEmojies = ArrayList<String>()
    override fun getItemCount() = listOfEmojies.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EmojiViewHolder).setData(listOfEmojies[position], itemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmojiViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_emoji_icon, parent, false)
        )
    }

    fun setList(list: List<String>) {
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // do not show until setList runs again.
        listOfEmojies.clear()
        listOfEmojies.addAll(list)
        notifyDataSetChanged()
    }

    class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var emojiIcon = itemView.findViewById<TextView>(R.id.emoji_icon)

        fun setData(value: String, itemClick: ActionBottomDialogFragment.OnItemClick) {
            emojiIcon.text = value
            emojiIcon.setOnClickListener { onEmojiClick(itemClick, value, it) }
        }

        companion object {
            /** An emoji's tap hands it to the sheet's caller. */
            @JvmStatic
            fun onEmojiClick(itemClick: ActionBottomDialogFragment.OnItemClick, value: String, view: View) {
                itemClick.onItem(value)
            }
        }

    }


}
