/*
 * Holds one rendition's width, height, size and URL, each as a nullable string.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class JsonMember480wStill(
    val width: String? = null,
    val url: String? = null,
    val height: String? = null,
    val size: String? = null
)
