/*
 * Holds a status, message and response id; Gson reads the response_id key into responseId.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Meta(
    val msg: String? = null,
    @SerializedName("response_id")
    val responseId: String? = null,
    val status: Int? = null
)
