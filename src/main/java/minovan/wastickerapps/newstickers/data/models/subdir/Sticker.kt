/*
 * Holds one sticker's image file string and emoji list, both non-null and empty by default.
 */
package minovan.wastickerapps.newstickers.data.models.subdir

import androidx.annotation.Keep

@Keep
data class Sticker(
    var image_file: String = "",
    var emojis:List<String> = emptyList()
)
