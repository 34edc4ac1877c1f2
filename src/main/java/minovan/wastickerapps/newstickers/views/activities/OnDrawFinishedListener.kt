package minovan.wastickerapps.newstickers.views.activities

import android.graphics.Path

/** Receives the finished crop selection of CrophandView, in source-image coordinates. */
interface OnDrawFinishedListener {
    fun onDrawFinished(path: Path, forceCrop: Boolean)
}
