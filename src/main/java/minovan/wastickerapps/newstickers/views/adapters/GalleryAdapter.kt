/*
 * Shows a list of FileItem entries as gallery tiles in a RecyclerView, with one GalleryViewHolder
 * per item inflated from layout_gallery. setImages replaces the whole list and the shared type
 * string, then redraws everything. Each bind passes the item's id, path and video time, together
 * with that type and the constructor's listener, to the holder, so a type change affects every
 * tile at once.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.FileItem

class GalleryAdapter(val galleryItemSelectListener: GalleryViewHolder.GalleryItemSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: ArrayList<FileItem> = ArrayList()
    var type: String = ""

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, including a failed cast to GalleryViewHolder, goes to
        // Timber instead of escaping the adapter.
        try {
            (holder as GalleryViewHolder).setData(
                list[position].id,
                list[position].imagePath,
                type,
                list[position].vidTime,
                galleryItemSelectListener
            )
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GalleryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_gallery,
                parent,
                false
            )
        )
    }


    /**
     * Clears before copying, so passing the adapter's own list leaves it empty.
     */
    fun setImages(listOfData: ArrayList<FileItem>, type: String) {
        this.type = type
        list.clear()
        list.addAll(listOfData)
        notifyDataSetChanged()
    }
}
