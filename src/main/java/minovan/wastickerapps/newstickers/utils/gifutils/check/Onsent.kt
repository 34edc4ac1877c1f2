/*
 * Carries one nullable url, left null if never set.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Onsent(
    val url: String? = null
)
