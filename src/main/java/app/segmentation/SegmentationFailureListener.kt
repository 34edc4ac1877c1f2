package app.segmentation

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/** Logs a failed segmentation; no mask is stored. */
class SegmentationFailureListener(private val helper: SegmentationHelper) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("SegmentationHelper", "segmentation failed", e)
    }
}
