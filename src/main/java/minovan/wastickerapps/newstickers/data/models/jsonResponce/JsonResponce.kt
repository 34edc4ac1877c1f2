/*
 * Wraps a nullable list of stickers, empty by default, and can be Java-serialized.
 */
package minovan.wastickerapps.newstickers.data.models.jsonResponce

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class JsonResponce(
    var stickers: List<Sticker>? = emptyList()
) : Serializable
