/*
 * Holds an mp4 value, its size and its width and height as strings.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class OriginalMp4(
    val mp4: String? = null,
    val width: String? = null,
    val mp4Size: String? = null,
    val height: String? = null
)
