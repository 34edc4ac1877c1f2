package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

import db.b_2

/**
 * Unlike the other fields, status is numeric, and it is null when absent.
 */
@Keep
data class Meta(
    val msg: String? = null,
    @b_2("response_id")
    val responseId: String? = null,
    val status: Int? = null
)
