/*
 * Holds mp4 preview fields, with size and dimensions kept as strings that stay null when absent.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Preview(

    val mp4: String? = null,

    val width: String? = null,

    val mp4Size: String? = null,

    val height: String? = null
)
