package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindableViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mObject: T? = null
    var mPosition = 0
    var mSize = 0
    var categoryType = ""
    /**
     * Stores the bound item, position and size so subclasses can read them later; categoryType
     * defaults to empty.
     */
    open fun bindData(mObject: T, mPosition: Int, mSize: Int, categoryType: String = "") {
        this.mObject = mObject
        this.mPosition = mPosition
        this.mSize = mSize
        this.categoryType = categoryType
    }
}
