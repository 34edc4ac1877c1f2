/*
 * Top-level Gson model pairing a random-id Data with the Meta imported from the check package.
 */
package minovan.wastickerapps.newstickers.utils.gifutils

import androidx.annotation.Keep
import minovan.wastickerapps.newstickers.utils.gifutils.check.Meta

@Keep
data class RandomResponse(
    val data: Data? = null,
    val meta: Meta? = null
)
