/*
 * Shows language rows from a private list that only setData fills. The row whose code equals the
 * selected code gets the language_selected colour and the rest get white. A tap stores that row's
 * code as the new selection, redraws every row so the old highlight clears, and then passes the
 * model to onPick. The selection is matched by code rather than by object, so it carries over a
 * setData with new objects.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.LanguagesModel

/**
 * Language rows (name and local name); the picked row is highlighted and handed to [onPick].
 */
class LanguagesAdapter(
    private var selectedCode: String,
    private val onPick: (LanguagesModel) -> Unit
) : RecyclerView.Adapter<LanguagesAdapter.LanguageViewHolder>() {

    /**
     * setData copies the caller's entries into this list, so later changes to the caller's list
     * are not seen here.
     */
    private val languages = ArrayList<LanguagesModel>()

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_language_name)
        val localName: TextView = view.findViewById(R.id.tv_language_local)
    }

    fun setData(list: List<LanguagesModel>) {
        languages.clear()
        languages.addAll(list)
        // Refreshes every row, since the new list may differ in both length and order.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
    )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.name.text = language.name
        holder.localName.text = language.localName
        holder.itemView.setBackgroundColor(
            if (language.code == selectedCode) ContextCompat.getColor(holder.itemView.context, R.color.language_selected)
            else ContextCompat.getColor(holder.itemView.context, R.color.white)
        )
        holder.itemView.setOnClickListener {
            selectedCode = language.code
            notifyDataSetChanged()
            onPick(language)
        }
    }

    override fun getItemCount() = languages.size
}
