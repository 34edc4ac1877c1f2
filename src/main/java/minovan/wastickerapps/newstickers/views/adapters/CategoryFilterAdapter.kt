/*
 * Renders the shared filter list as padded text chips built in code. A tap clears every other
 * item's flag by identity, redraws all rows and then reports the tapped name, so afterwards only
 * that item is checked. The list is changed in place, so the caller's copy sees the new checked
 * state.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import minovan.wastickerapps.newstickers.data.models.CategoriesFiltersModel

/**
 * Category filter chips: one name per category, the checked one in bold. Tapping a chip checks it
 * alone and hands its name to onSelect.
 */
class CategoryFilterAdapter(
    val list: ArrayList<CategoriesFiltersModel>,
    val onSelect: (String) -> Unit
) : RecyclerView.Adapter<CategoryFilterAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(TextView(parent.context).apply {
        /**
         * 12 dp in pixels, e.g. 36 px at density 3.0, with half that used top and bottom.
         */
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    })

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.name.setTypeface(null, if (item.isChecked) Typeface.BOLD else Typeface.NORMAL)
        holder.name.setOnClickListener {
            // Items are compared by reference, so two items with equal names are still told apart.
            list.forEach { it.isChecked = it === item }
            notifyDataSetChanged()
            onSelect(item.name)
        }
    }

    override fun getItemCount() = list.size
}
