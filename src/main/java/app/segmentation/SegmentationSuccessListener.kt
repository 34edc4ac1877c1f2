package app.segmentation

import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.segmentation.SegmentationMask

/** Stores the mask in [helper], then lets its listener apply it. */
class SegmentationSuccessListener(private val helper: SegmentationHelper) : OnSuccessListener<SegmentationMask?> {
    override fun onSuccess(mask: SegmentationMask?) {
        if (mask == null) return
        helper.maskBuffer = mask.buffer
        helper.maskWidth = mask.width
        helper.maskHeight = mask.height
        helper.listener.runSegmentation()
    }
}
