/*
 * Holds two store-link strings and the StickerPack list; only the Play Store link may be null.
 */
package minovan.wastickerapps.newstickers.data.models.subdir

import androidx.annotation.Keep

@Keep
data class AssetStickerDataModel(
    var android_play_store_link:String? = "",
    var ios_app_store_link:String = "",
    var sticker_packs:List<StickerPack> = emptyList()
)
