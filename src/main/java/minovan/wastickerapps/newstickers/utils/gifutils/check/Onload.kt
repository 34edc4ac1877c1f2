/*
 * Wraps a single url string that defaults to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Onload(
    val url: String? = null
)
