/*
 * Backs a ViewPager slider with one page per Packs entry, each showing the same slider image and
 * the pack's category name. instantiateItem inflates the page, adds it to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares the view with
 * that key and destroyItem removes that same view.
 */
package minovan.wastickerapps.newstickers.views.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import java.util.ArrayList

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.Packs
import minovan.wastickerapps.newstickers.views.activities.MainActivity

class ImageSliderAdapter(
    var context: Context,
    var msliderPackArray: ArrayList<Packs>
) : PagerAdapter() {
    var mLayoutInflater: LayoutInflater

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        // The cast requires the page layout's root to be a ConstraintLayout, as isViewFromObject
        // also does.
        container.removeView(`object` as ConstraintLayout)
    }

    override fun getCount(): Int {
        return msliderPackArray.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View =
            mLayoutInflater.inflate(R.layout.image_slider_item, container, false)

        val imageV = itemView.findViewById<ImageView>(R.id.imv_slider)
        val textView = itemView.findViewById<TextView>(R.id.tv_slider)


        imageV.setImageResource(R.drawable.slider_img)
        textView.text = msliderPackArray[position].cat_name


        // A tap opens the pack's detail list only when the page sits in MainActivity; with any
        // other context, or an exception from that call, the tap is swallowed.
        imageV.setOnClickListener{
            try {
                (imageV.context as MainActivity).moveToDetailListPack(msliderPackArray[position])
            }catch (_:Exception){}
        }

        container.addView(itemView)

        return itemView
    }

    override fun isViewFromObject(
        @NonNull view: View,
        @NonNull `object`: Any
    ): Boolean {
        return view == `object` as ConstraintLayout
    }


}
