package app.segmentation

import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.Segmenter
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import java.nio.ByteBuffer

/**
 * Holds the selfie segmenter (single-image mode) and the last mask it gave: one float of
 * foreground confidence per pixel, [maskWidth] x [maskHeight].
 */
class SegmentationHelper(val listener: SegmentationListener) {
    val segmenterImpl: Segmenter = Segmentation.getClient(
        SelfieSegmenterOptions.Builder().setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE).build()
    )
    var maskBuffer: ByteBuffer = ByteBuffer.allocate(0)
    var maskWidth = 0
    var maskHeight = 0
}
