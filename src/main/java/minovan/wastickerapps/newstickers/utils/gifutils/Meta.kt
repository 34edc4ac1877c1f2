/*
 * Gson model for a message, response id and status code, each optional.
 */
package minovan.wastickerapps.newstickers.utils.gifutils

import androidx.annotation.Keep

@Keep
data class Meta(
    val msg: String? = null,
    val responseId: String? = null,
    val status: Int? = null
)
