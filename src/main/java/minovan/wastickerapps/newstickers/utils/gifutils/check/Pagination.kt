package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep
import db.b_2

/**
 * Kept from shrinking so field names survive. Every field is nullable, so missing counts read as
 * null rather than zero.
 */
@Keep
data class Pagination(

    val offset: Int? = null,

    @b_2("total_count")
    val totalCount: Int? = null,

    val count: Int? = null
)
