/*
 * Serializable model of one sticker category: its images, banner, sticker packs and ad flags.
 * native_ad_pos defaults to 3 and every string field starts empty.
 */
package minovan.wastickerapps.newstickers.data.remotedata.server_stickers

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Packs(
    var icon_url: String? = "",
    var cat_name: String? = "",
    var cat_img_url: String? = "",
    var banner_url: String = "",
    var stickers_packs_list: ArrayList<StickerPacks> = arrayListOf(),
    var native_enable: Boolean = false,
    var large_banner_with_items: Boolean = false,
    var primary_text_banner: String = "",
    var native_ad_pos: Int = 3,
    var contains_telegram: Boolean = false
) :  Serializable
