/*
 * A RecyclerView adapter that fills a grid with identical placeholder tiles. It reports a fixed
 * count, inflates layout_gallery for each row, and has each GalleryViewHolder load one splash
 * drawable with Glide.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import minovan.wastickerapps.newstickers.R

class PlaceholderGalleryAdapter(var listOfImages: List<Int>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The grid always shows 30 rows, whatever list the adapter was built with.
     */
    override fun getItemCount(): Int {
        return 30
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GalleryViewHolder).setData()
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

    class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imv = itemView.findViewById<ImageView>(R.id.gallery_imageview)


            fun setData() {

                // The application context ties the load to the app, not to the hosting screen's
                // lifecycle. The placeholder is the same drawable as the image.
                Glide.with(itemView.context.applicationContext)
                    .load(R.drawable.ic_splash_bg)
                    .placeholder(R.drawable.ic_splash_bg).into(imv)




        }

    }

}
