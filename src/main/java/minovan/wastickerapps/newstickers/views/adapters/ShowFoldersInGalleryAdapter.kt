/*
 * Shows media folders in a RecyclerView and reports the tapped folder's name to a listener.
 * setModelData rebuilds listOfItems, optionally putting a combined entry first, then rebinds every
 * row. Each row is a FolderItems wrapper whose setItems passes its FolderItem to
 * ShowFoldersViewHolder.setData. setData fills the cover, name and count, and sets a click handler
 * that calls the listener with the folder name.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.FolderItem
import com.bumptech.glide.Glide
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.FileItem

class ShowFoldersInGalleryAdapter(
    private val folderSelectListener: FolderSelectListener,
) : RecyclerView.Adapter<ViewHolder>() {

    val folderType = 101
    var listOfItems = ArrayList<BaseItems>()

    override fun getItemCount(): Int {
        return listOfItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        listOfItems[position].setItems(holder)
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder class whatever getItemType
     * returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ShowFoldersViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_show_folder_viewholder, parent, false), this
        )
    }

    class FolderItems(var model: FolderItem) : BaseItems() {
        override fun getItemType(): Int {
            return 101
        }

        override fun setItems(viewHolder: ViewHolder) {
            // The cast holds because onCreateViewHolder only ever creates ShowFoldersViewHolder.
            (viewHolder as ShowFoldersViewHolder).setData(model)
        }
    }

    /**
     * Holds its adapter so the click handler can reach folderSelectListener.
     */
    class ShowFoldersViewHolder(var view: View, val adapter: ShowFoldersInGalleryAdapter) : ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.layout_iv_setimage)
        var tv_set_folder_name: TextView = this.view.findViewById(R.id.tv_set_folder_name)
        var tv_Image_size: TextView = this.view.findViewById(R.id.tv_images_size)

        fun setData(item: FolderItem) {
            // Glide shows the placeholder drawable until the cover image finishes loading.
            item.firstImage?.let {
                Glide.with(imageView.context.applicationContext)
                    .load(it).placeholder(R.drawable.loadoing_place_holder)


                    .into(imageView)
            }

            item.name?.let {
                tv_set_folder_name.text = it
            }

            tv_Image_size.text = item.imageCount.toString()

            // The listener is set again on each bind, so a recycled row reports the folder it
            // currently shows.
            view.setOnClickListener { onFolderClick(adapter, item, it) }
        }

        companion object {
            /** A folder row's click: the grid narrows to that folder. */
            @JvmStatic
            fun onFolderClick(adapter: ShowFoldersInGalleryAdapter, item: FolderItem, view: View) {
                adapter.folderSelectListener.onFolderSelect(item.name)
            }
        }
    }

    abstract class BaseItems {
        abstract fun setItems(viewHolder: ViewHolder)

        abstract fun getItemType(): Int
    }

    interface FolderSelectListener {
        fun onFolderSelect(folderName: String)
    }

    /**
     * When list is non-empty and type is "Image" or "Animated", firstModel must hold at least one
     * file, since its first imagePath becomes the combined entry's cover. Example: 3 folders, 40
     * files, type "Image" gives 4 rows, the first being "All Photos" with count 40. Any other type
     * adds no leading entry.
     */
    fun setModelData(list: List<FolderItem>, firstModel: ArrayList<FileItem>, type: String) {
        listOfItems.clear()
        // Leading entry that covers every file of the selected media type
        if (list.isNotEmpty()) {
            if (type == "Image")
            listOfItems.add(FolderItems(FolderItem("All Photos", firstModel[0].imagePath, firstModel.size)))
            else if(type == "Animated"){
                listOfItems.add(FolderItems(FolderItem("All Videos", firstModel[0].imagePath, firstModel.size)))

            }
        }
        list.forEach {
            listOfItems.add(FolderItems(it))
        }
        // Rebinds all rows, because the whole list is replaced.
        notifyDataSetChanged()
    }


}
