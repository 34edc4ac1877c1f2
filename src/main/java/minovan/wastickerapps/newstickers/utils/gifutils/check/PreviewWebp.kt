/*
 * Holds a WebP preview's url, size, width and height, each a nullable string defaulting to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class PreviewWebp(

    val size: String? = null,

    val width: String? = null,

    val url: String? = null,

    val height: String? = null
)
