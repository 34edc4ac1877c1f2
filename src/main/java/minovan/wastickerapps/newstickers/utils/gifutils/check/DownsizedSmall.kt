/*
 * Carries mp4, mp4Size, width and height instead of url and size, all defaulting to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class DownsizedSmall(
    val mp4: String? = null,
    val width: String? = null,
    val mp4Size: String? = null,
    val height: String? = null
)
