/*
 * Shows one StickerPacks item as a card with four sticker previews, the pack name and an "added"
 * badge, and opens the pack's detail screen when the card is tapped. bindData loads the previews
 * with Glide, works out the badge from the installed WhatsApp apps, PackInstallChecker and
 * MainActivity.checkIsStore, then sets a FeatureClickListener built from this holder and the pack
 * on the card. onItemClick is static and takes the holder, the pack and the tapped view. Offline,
 * it opens the pack only when checkIsStore allows it and shows a Snackbar otherwise. Both methods
 * cast the view's context to MainActivity, so the holder only works inside that activity.
 */
package minovan.wastickerapps.newstickers.views.adapters.viewholders

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.BindableViewHolder

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.google.android.material.snackbar.Snackbar

import packstatus.PackInstallChecker

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks
import minovan.wastickerapps.newstickers.utils.StickerUtils
import minovan.wastickerapps.newstickers.views.activities.FeatureClickListener
import minovan.wastickerapps.newstickers.views.activities.MainActivity
import minovan.wastickerapps.newstickers.views.activities.ServerStickerPackDetailActivity
import minovan.wastickerapps.newstickers.views.adapters.ServerStickerAdapter

class FeatureListViewHolder(view: View) :
    BindableViewHolder<StickerPacks>(view) {

    /**
     * The four preview slots, filled in order from stickers 0 to 3; onItemClick also uses
     * imageView1's context to start the detail activity.
     */
    private val imageView1 = view.findViewById(R.id.iv_image1_feature) as ImageView
    private val imageView2 = view.findViewById(R.id.iv_image2_feature) as ImageView
    private val imageView3 = view.findViewById(R.id.iv_image3_feature) as ImageView
    private val imageView4 = view.findViewById(R.id.iv_image4_feature) as ImageView
    private val tvOne = view.findViewById(R.id.tv_feature) as TextView
    /**
     * Tap target: bindData sets the click listener on it and onItemClick passes it to
     * removeDoubleClick.
     */
    private val container = view.findViewById(R.id.container_linner) as LinearLayout
    /**
     * Its background switches between the blue oval and the plain oval, following the added badge.
     */
    private val linner_feature = view.findViewById(R.id.linner_featue) as LinearLayout

    /**
     * Hidden again on every bind, so it never shows in this card.
     */
    var tvFeatureSize = view.findViewById(R.id.tv_feature_size) as TextView


    /**
     * Everything runs inside one try, so an exception from a !! or a cast stops binding without a
     * message and skips setting the listener, leaving the container with any listener from an
     * earlier bind.
     */
    fun bindData(pack: StickerPacks) {

        try

        {
            // Slots 0 to 3 show the first four stickers. A slot past a short pack's last sticker
            // loads null, which shows the placeholder, so a reused holder keeps no earlier image.
            run {

                // DiskCacheStrategy.ALL caches both the downloaded source and the resized result.
                // The WebpDrawable transform applies CenterInside to animated WebP stickers, while
                // the plain transform covers still bitmaps.
                Glide.with(itemView.context).load(pack.stickers.getOrNull(0))
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .optionalTransform(CenterInside())
                    .placeholder(R.drawable.loadoing_place_holder)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
                    .into(imageView1)

                Glide.with(itemView.context).load(pack.stickers.getOrNull(1))
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .optionalTransform(CenterInside())
                    .placeholder(R.drawable.loadoing_place_holder)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
                    .into(imageView2)

                Glide.with(itemView.context).load(pack.stickers.getOrNull(2))
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .optionalTransform(CenterInside())
                    .placeholder(R.drawable.loadoing_place_holder)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
                    .into(imageView3)

                Glide.with(itemView.context).load(pack.stickers.getOrNull(3))
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .optionalTransform(CenterInside())
                    .placeholder(R.drawable.loadoing_place_holder)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(CenterInside()))
                    .into(imageView4)


                // A TextView has to be selected before a marquee ellipsize, if the layout sets
                // one, will scroll a long name.
                tvOne.isSelected = true
                tvOne.text = pack.sticker_pack_name
                StickerUtils.gone(tvFeatureSize)


                // WhatsApp or WhatsApp Business has to be installed and enabled
                val pm = tvOne.context.packageManager
                // appInstalled becomes true only when the package exists and is enabled. For
                // example, with the consumer app disabled and the Business app enabled, the first
                // lookup leaves false, the second runs and sets true.
                var appInstalled = false
                try {
                    val info = pm.getApplicationInfo("com.whatsapp", 0)
                    if (info != null) {
                        appInstalled = info.enabled
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    appInstalled = false
                }
                // The Business package is checked only when the consumer app is missing or
                // disabled.
                if (!appInstalled) {
                    try {
                        val info = pm.getApplicationInfo("com.whatsapp.w4b", 0)
                        if (info != null) {
                            appInstalled = info.enabled
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        appInstalled = false
                    }
                }


                // The badge needs all three: an available app, PackInstallChecker reporting the pack as
                // added, and checkIsStore returning true. A null sticker_pack_id or a context that
                // is not MainActivity throws here and ends binding.
                if (appInstalled && PackInstallChecker.isPackInstalled(tvOne.context, pack.sticker_pack_id!!) && (tvOne.context as MainActivity).checkIsStore(
                        pack.sticker_pack_id!!
                    )
                ) {
                    // The badge goes in the end (right) slot at its own intrinsic size.
                    tvOne.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        tvOne.context.resources.getDrawable(R.drawable.ic_added_small),
                        null
                    )
                    linner_feature.setBackgroundResource(R.drawable.oval_box_for_feature_itam_blue)
                } else

                {
                    // Clearing all four drawables stops a recycled card from keeping the badge of
                    // a pack bound earlier.
                    tvOne.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    linner_feature.setBackgroundResource(R.drawable.oval_box_for_feature_items)
                }


            }

            // Set again on each bind, so a reused holder opens the pack it currently shows.
            container.setOnClickListener(FeatureClickListener(3, this, pack))

        }
        catch (e:Exception)
        {}

    }

    companion object {

        @JvmStatic
        fun onItemClick(holder: FeatureListViewHolder, serverStickerPack: StickerPacks, v: View?) {

            StickerUtils.removeDoubleClick(holder.container)

            // Online, the detail screen always opens. Offline, it opens only when checkIsStore
            // returns true for the pack id; otherwise a Snackbar anchored on v is shown, so v must
            // be non-null on that path.
            if (!StickerUtils.isNetworkConnected(holder.container.context)) {
                if ((holder.imageView1.context as MainActivity).checkIsStore(
                        serverStickerPack.sticker_pack_id!!
                    )
                ) {
                    // The pack travels as a Serializable extra under a key read from a string
                    // resource. startActivityForResult with
                    // ServerStickerAdapter.ActivityResultCode sends the result back to the hosting
                    // activity.
                    val intent = Intent(holder.imageView1.context, ServerStickerPackDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(
                        holder.imageView1.context.getString(R.string.intent_send_server_pack),
                        serverStickerPack
                    )
                    intent.putExtras(bundle)
                    (holder.imageView1.context as Activity).startActivityForResult(
                        intent, ServerStickerAdapter.ActivityResultCode
                    )
                } else {
                    Snackbar.make(
                        v!!,
                        holder.imageView1.context.getString(R.string.internet_requirements), Snackbar.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Same launch as the offline branch: the pack goes in as a Serializable extra and
                // the activity is started for a result.
                val intent = Intent(holder.imageView1.context, ServerStickerPackDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(
                    holder.imageView1.context.getString(R.string.intent_send_server_pack),
                    serverStickerPack
                )
                intent.putExtras(bundle)
                (holder.imageView1.context as Activity).startActivityForResult(
                    intent, ServerStickerAdapter.ActivityResultCode
                )
            }


        }
    }


}
