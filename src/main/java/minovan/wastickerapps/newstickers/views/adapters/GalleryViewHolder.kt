/*
 * Draws one gallery tile: it loads an image path with Glide, shows or hides the duration label and
 * play icon by type, and reports taps on the image. setData must run on every bind, since it
 * rebinds the click handler to the current path. A tap goes through notifyGalleryItemSelected to
 * the GalleryItemSelectListener, which receives only the path.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import minovan.wastickerapps.newstickers.R

class GalleryViewHolder(var v: View) : RecyclerView.ViewHolder(v) {
    var imageView: ImageView = v.findViewById(R.id.gallery_imageview)
    var vidTime: TextView = v.findViewById(R.id.video_time)
    val ivPlay: ImageView = v.findViewById(R.id.iv_play)


    fun setData(
        id: String,
        model: String,
        type: String,
        videoTime: String,
        galleryItemSelectListener: GalleryItemSelectListener
    ) {
        android.util.Log.d(
            "image",
            "setData: ".plus(model)
        )
        // Glide gets the application context, so the load is tied to the app's lifecycle rather
        // than a screen's, and the same drawable serves as both placeholder and error image.
        Glide.with(v.context.applicationContext)
            .load(model)
            .priority(Priority.IMMEDIATE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                // Returning false in both callbacks lets Glide go on with its usual handling, so
                // the error drawable or the loaded image still reaches imageView.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

            })
            .placeholder(R.drawable.loadoing_place_holder)
            .error(R.drawable.loadoing_place_holder)
            .into(imageView)

        Log.d("galleryFragment", "images: $model ")

        // Only the exact string "Animated" shows the duration and play icon; any other value hides
        // both with INVISIBLE, which keeps their space in the layout.
        if (type == "Animated") {
            this.vidTime.text = videoTime
            this.vidTime.visibility = View.VISIBLE
            ivPlay.visibility = View.VISIBLE
        } else {
            ivPlay.visibility = View.INVISIBLE
            this.vidTime.visibility = View.INVISIBLE
        }

        // Set anew on each bind so a recycled holder reports the path it now shows, not the one it
        // showed before.
        imageView.setOnClickListener { notifyGalleryItemSelected(galleryItemSelectListener, model, it) }
    }

    companion object {
        /** A tile's tap hands its path to the gallery. */
        @JvmStatic
        fun notifyGalleryItemSelected(galleryItemSelectListener: GalleryItemSelectListener, model: String, view: View) {
            galleryItemSelectListener.onGalleryItemSelected(model)
        }
    }

    interface GalleryItemSelectListener {
        fun onGalleryItemSelected(model: String)
    }
}
