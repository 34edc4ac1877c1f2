/*
 * Holds an mp4 value and its size; either may stay null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Looping(
    val mp4: String? = null,
    val mp4Size: String? = null
)
