/*
 * Holds url, size, width and height as nullable strings that default to null.
 */
package minovan.wastickerapps.newstickers.utils.gifutils.check

import androidx.annotation.Keep

@Keep
data class FixedWidthSmallStill(val size: String? = null, val width: String? = null, val url: String? = null, val height: String? = null) {

}
