/*
 * Lists fonts by name, each shown in its own typeface loaded from assets, and highlights the row
 * whose path matches selectedFont. No rows show until setFont supplies a list, since the item
 * count is zero while it is null. A tap saves that font as selectedFont, rebinds every row so the
 * old highlight clears, and reports the font to the listener.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import model.FontModel

import minovan.wastickerapps.newstickers.R

class FontStyleAdapter(
    var selectedFont: FontModel?,
    val fontStyleSelectListener: FontStyleSelectListener
) : RecyclerView.Adapter<FontStyleAdapter.FontStyleViewHolder>() {
    var fontModelList: ArrayList<FontModel>? =null

    override fun getItemCount(): Int {
        return fontModelList?.size ?: 0
    }

    fun setFont(fontModelList: ArrayList<FontModel>) {
        // The caller's list is kept by reference rather than copied, so later edits to it show
        // only after another notify.
        this.fontModelList  = fontModelList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FontStyleViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontStyleViewHolder {
        return FontStyleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.select_font_style_view, parent, false)
        )
    }

    inner class FontStyleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val clSelectFontStyle: ConstraintLayout = view.findViewById(R.id.cl_select_font_style)
        val tvFontStyle: TextView = view.findViewById(R.id.tv_select_font)

        fun onBind(position: Int) {
            if(fontModelList==null)return
            tvFontStyle.text = fontModelList!![position].name
            // A new Typeface is loaded on every bind, and the path must name a real asset or
            // createFromAsset throws.
            val typeface = Typeface.createFromAsset(view.context!!.assets, fontModelList!![position].path)
            tvFontStyle.typeface = typeface
            if (selectedFont != null) {
                // Paths are compared ignoring case, so "Fonts/A.ttf" and "fonts/a.ttf" count as
                // the same selection.
                if (fontModelList!![position].path.equals(selectedFont!!.path, ignoreCase = true)) {
                    clSelectFontStyle.background = ContextCompat.getDrawable(view.context, R.drawable.selected_font_bg)
                } else {
                    clSelectFontStyle.background = ContextCompat.getDrawable(view.context, R.drawable.round_bouder_white)
                }
            } else {
                clSelectFontStyle.background = ContextCompat.getDrawable(view.context, R.drawable.round_bouder_white)
            }
            clSelectFontStyle.setOnClickListener {
                // This gives instant feedback on tap; the notifyDataSetChanged below then redraws
                // every row from selectedFont, and that clears the previous highlight.
                clSelectFontStyle.background = ContextCompat.getDrawable(view.context, R.drawable.selected_font_bg)
                selectedFont = fontModelList!![position]
                notifyDataSetChanged()
                fontStyleSelectListener.onFontSelected(fontModelList!![position])
            }
        }
    }

    interface FontStyleSelectListener {
        fun onFontSelected(fontModel: FontModel)
    }
}
