/*
 * Like FixedHeight without mp4 and mp4Size; all six fields are nullable strings defaulting to
 * null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedHeightDownsampled(
    val size: String? = null,
    val width: String? = null,
    val webp: String? = null,
    val webpSize: String? = null,
    val url: String? = null,
    val height: String? = null
)
