/*
 * Holds one sticker's image file string and emoji list, both nullable and empty by default.
 */
package minovan.wastickerapps.newstickers.data.models.jsonResponce

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Sticker(
    var image_file: String? =  "",
    var emojis: List<String>? = emptyList()
) : Serializable
