/*
 * Holds mp4 and webp values with their sizes, plus frames, hash, url and dimensions, all as
 * nullable strings.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Original(
    val mp4: String? = null,
    val frames: String? = null,
    val size: String? = null,
    val width: String? = null,
    val mp4Size: String? = null,
    val webp: String? = null,
    val webpSize: String? = null,
    val hash: String? = null,
    val url: String? = null,
    val height: String? = null
)
