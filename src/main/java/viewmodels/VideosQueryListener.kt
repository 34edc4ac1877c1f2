package viewmodels

import app.viewmodels.StickerPackViewModel

/**
 * Called once the video MediaStore query has filled MediaCache; tells the gallery its videos are in.
 */
class VideosQueryListener(private val viewModel: StickerPackViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.videosLoaded.setValue(true)
    }
}
