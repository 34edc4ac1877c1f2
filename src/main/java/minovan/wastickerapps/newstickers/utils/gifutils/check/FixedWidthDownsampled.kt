/*
 * Holds a downsampled image's url and webp link with sizes and dimensions, all nullable strings
 * defaulting to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedWidthDownsampled(
    val size: String? = null,
    val width: String? = null,
    val webp: String? = null,
    val webpSize: String? = null,
    val url: String? = null,
    val height: String? = null
)
