/*
 * Holds paging numbers read by Gson; the JSON key total_count fills totalCount, and keys missing
 * from the JSON leave fields null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Pagination(

    val offset: Int? = null,

    @SerializedName("total_count")
    val totalCount: Int? = null,

    val count: Int? = null
)
