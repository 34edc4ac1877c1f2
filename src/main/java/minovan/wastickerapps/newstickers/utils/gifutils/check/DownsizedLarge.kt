/*
 * Same four nullable string fields as Downsized; a no-argument instance leaves them null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class DownsizedLarge(
    val size: String? = null,
    val width: String? = null,
    val url: String? = null,
    val height: String? = null
)
