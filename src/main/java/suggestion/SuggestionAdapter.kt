/*
 * Shows the public suggestions list as white text chips built in code. A tap reports the row's
 * current position, the query given at construction and the tapped term to the listener, if one
 * was set. Callers fill suggestions directly and must notify the adapter themselves.
 */
package suggestion

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R

/** Terms related to the one searched, as chips; a tap hands the term to [listener]. */
class SuggestionAdapter(private val query: String, private val listener: OnSuggestionClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSuggestionClickListener {
        fun showSuggestion(position: Int, searchedTerm: String, suggestion: String)
    }

    val suggestions = ArrayList<String>()

    override fun getItemCount() = suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val chip = TextView(parent.context)
        chip.setBackgroundResource(R.drawable.gif_suggestion_chip)
        chip.setTextColor(Color.WHITE)
        // 8 dp in pixels, e.g. 24 px at density 3.0. That gives horizontal padding of 48, vertical
        // padding of 24 and margins of 12.
        val pad = (8 * parent.resources.displayMetrics.density).toInt()
        chip.setPadding(pad * 2, pad, pad * 2, pad)
        chip.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(pad / 2, pad / 2, pad / 2, pad / 2) }
        return object : RecyclerView.ViewHolder(chip) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val term = suggestions[position]
        (holder.itemView as TextView).text = term
        // The position is read when the tap happens, so it reflects rows moved since binding.
        holder.itemView.setOnClickListener { listener?.showSuggestion(holder.bindingAdapterPosition, query, term) }
    }
}
