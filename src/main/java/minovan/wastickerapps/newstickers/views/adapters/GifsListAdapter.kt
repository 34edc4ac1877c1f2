/*
 * Lists GIF thumbnails in a RecyclerView and opens an editing choice when one is tapped.
 * setGifData copies DataItem entries into gifList, which alone sets the item count. Each bind
 * takes the entry's downsized medium URL, and GifViewHolder loads it with Glide and wires the tap
 * to the hosting GifPlayerActivity. The list must live in a GifPlayerActivity, since the tap casts
 * the view's context to it.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixdarex.android.core.model.impl.Result

import weakref.WeakRefImageLoadListener

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.utils.gifutils.check.DataItem
import minovan.wastickerapps.newstickers.views.activities.GifPlayerActivity

class GifsListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var gifList: java.util.ArrayList<DataItem> = arrayListOf()
    var listOfDataOfData: java.util.ArrayList<Result> = arrayListOf()
    var premiumFlag: Boolean = false

    /**
     * Converts density-independent pixels to pixels with the system display density and drops the
     * fraction: 10 dp at density 2.75 gives 27.5, which is returned as 27.
     */
    fun dpToPx(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }


    override fun getItemCount(): Int {
        return gifList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates GifViewHolder, so this branch runs for every position.
        when (holder) {
            is GifViewHolder -> {
                // Each non-null assertion throws NullPointerException if the entry lacks images, a
                // downsized medium rendition or its URL, so entries must carry all three.
                holder.bindItems(
                    gifList[position].images!!.downsizedMedium!!.url!!
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GifViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gif_list_item_layout, parent, false))
    }

    fun serDataNew() {
    }
    @SuppressLint("UseSparseArrays")
    fun setGifData(listOfData: List<DataItem>) {
        gifList.clear()
        gifList.addAll(listOfData)
        notifyDataSetChanged()
    }

    class GifViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(
            model: String
        ) {
            val gifImageView: ImageView = itemView.findViewById(R.id.gifs_list_image)

            Glide.with(gifImageView.context.applicationContext)
                .load(model)
                .placeholder(R.drawable.loadoing_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(gifImageView)

            val context = gifImageView.context
            // Load listener is created but never attached to a request
            object :
                WeakRefImageLoadListener<Context, ImageView>(
                    context
                ) {
                override fun failure(
                    ctx: Context,
                    target: ImageView,
                    drawable: Drawable?
                ) {
                    Log.e("zasdjikasdfail-", "1234")
                }

                override fun success(
                    ctx: Context,
                    target: ImageView,
                    drawable: Drawable?
                ) {
                    Log.e("zasdjikasdok-", "123")

                }
            }

            gifImageView.setOnClickListener { handleGifClickAlt(gifImageView, model, it) }
            gifImageView.setOnClickListener { handleGifClick(gifImageView, model, it) }

        }

        companion object {
            /** A GIF's tap opens the editing choice for its URL. */
            @JvmStatic
            fun handleGifClick(gifImageView: ImageView, model: String, view: View) {
                // The cast below throws ClassCastException, and nothing catches it, if the view's
                // context is any other class.
                timber.log.Timber.tag("GifListActivit_gifClick")
                (gifImageView.context as GifPlayerActivity).showEditingDialog(model)
            }

            /** The same tap, set first and replaced by handleGifClick. */
            @JvmStatic
            fun handleGifClickAlt(gifImageView: ImageView, model: String, view: View) = handleGifClick(gifImageView, model, view)
        }
    }
}
