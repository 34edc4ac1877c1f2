/*
 * Holds mp4, size, width and height values, each as a nullable string.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class JsonMember4k(
    val mp4: String? = null,
    val width: String? = null,
    val mp4Size: String? = null,
    val height: String? = null
)
