/*
 * Holds a still image's url, size, width and height as nullable strings.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedHeightStill(
    val size: String? = null,
    val width: String? = null,
    val url: String? = null,
    val height: String? = null
)
