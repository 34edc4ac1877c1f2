/*
 * Top-level response that groups pagination, meta and a data list; both the list and each DataItem
 * in it may be null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class TrendingResponse(

    val pagination: Pagination? = null,

    val data: ArrayList<DataItem?>? = null,

    val meta: Meta? = null
)
