/*
 * Pairs a Bitmap with a Boolean status; both are read-only.
 */
package minovan.wastickerapps.newstickers.data.models

import android.graphics.Bitmap

data class SelfieSegmentModel(val bitmap: Bitmap, val status: Boolean)
