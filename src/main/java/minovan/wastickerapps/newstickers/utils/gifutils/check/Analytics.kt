/*
 * Gson model grouping the onclick, onsent and onload analytics entries, each nullable.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class Analytics(
    val onclick: Onclick? = null,
    val onsent: Onsent? = null,
    val onload: Onload? = null
)
