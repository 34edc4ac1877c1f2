/*
 * Serializable wrapper around a list of strings, which is empty by default.
 */
package minovan.wastickerapps.newstickers.data.remotedata.server_stickers

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ServerStickerCatgList(
    var sticker_catg_list: ArrayList<String> = arrayListOf()
) : Serializable
