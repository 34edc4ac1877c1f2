/*
 * Carries one image variant's url plus mp4 and webp links with their sizes and dimensions. Sizes
 * stay strings, so callers must parse them first.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedWidth(
    val mp4: String? = null,
    val size: String? = null,
    val width: String? = null,
    val mp4Size: String? = null,
    val webp: String? = null,
    val webpSize: String? = null,
    val url: String? = null,
    val height: String? = null
)
