/*
 * An id, image path and time text, Serializable, and kept intact by @Keep during code shrinking.
 */
package minovan.wastickerapps.newstickers.data.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FileItem(val id: String, val imagePath: String, val vidTime: String) : Serializable
