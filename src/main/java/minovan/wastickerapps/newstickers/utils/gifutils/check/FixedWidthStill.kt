/*
 * Has the same four nullable string fields as FixedWidthSmallStill, also kept through code
 * shrinking.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedWidthStill(val size: String? = null, val width: String? = null, val url: String? = null, val height: String? = null) {

}
