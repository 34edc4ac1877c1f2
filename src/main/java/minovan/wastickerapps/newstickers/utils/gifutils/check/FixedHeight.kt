/*
 * Widest of these holders: mp4, webp and url with their sizes, plus width and height, all as
 * nullable strings.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedHeight(
    val mp4: String? = null,
    val size: String? = null,
    val width: String? = null,
    val mp4Size: String? = null,
    val webp: String? = null,
    val webpSize: String? = null,
    val url: String? = null,
    val height: String? = null
)
