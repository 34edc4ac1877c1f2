/*
 * Four nullable strings (size, width, url and height), each null unless passed in.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class DownsizedStill(
    val size: String? = null,
    val width: String? = null,
    val url: String? = null,
    val height: String? = null
)
