/*
 * Groups size, width, url and height as nullable strings, all defaulting to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Downsized(
    val size: String? = null,
    val width: String? = null,
    val url: String? = null,
    val height: String? = null
)
