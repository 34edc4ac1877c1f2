/*
 * Wraps one url string, which stays null when not supplied.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Onclick(
    val url: String? = null
)
