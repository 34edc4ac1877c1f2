/*
 * Holds size, width, url and height as text, and any of them may be null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class DownsizedMedium(
    val size: String? = null,
    val width: String? = null,
    val url: String? = null,
    val height: String? = null
)
