/*
 * Holds a url with its size, width and height, each nullable text.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class OriginalStill(
    val size: String? = null,
    val width: String? = null,
    val url: String? = null,
    val height: String? = null
)
