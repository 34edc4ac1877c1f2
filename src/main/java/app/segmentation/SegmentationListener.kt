package app.segmentation

/** Told when a new segmentation mask is stored in the [SegmentationHelper]. */
interface SegmentationListener {
    fun runSegmentation()
}
