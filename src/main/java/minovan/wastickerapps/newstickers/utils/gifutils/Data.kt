/*
 * Gson model whose SerializedName maps the JSON key random_id onto randomId.
 */
package minovan.wastickerapps.newstickers.utils.gifutils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @field:SerializedName("random_id")
    val randomId: String? = null
)
