/*
 * Holds a GIF preview's url, size, width and height as nullable strings; @Keep stops shrinking
 * from renaming them.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class PreviewGif(

    val size: String? = null,

    val width: String? = null,

    val url: String? = null,

    val height: String? = null
)
