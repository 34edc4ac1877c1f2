/*
 * Holds one sticker pack record with every property defaulted, mostly to empty strings or false;
 * the nullable ones can still be set to null.
 */
package minovan.wastickerapps.newstickers.data.remotedata.server_stickers

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class StickerPacks(
    var pack_is_premium : Boolean? = false,
    var sticker_pack_id: String? = "",
    var sticker_pack_name: String? = "",
    var sticker_pack_zip_url: String? = "",
    var publisher: String? = "",
    var stickers: ArrayList<String> = arrayListOf(),
    var first_ad_pic:String = "",
    var second_ad_pic:String = "",
    var first_ad_name:String = "",
    var second_ad_name:String = "",
    var first_ad_url:String = "",
    var second_ad_url:String = "",
    var stickers_count:String = "",
    var trayIcon:String = "",
    var animated_pack:Boolean = false

) : Serializable
