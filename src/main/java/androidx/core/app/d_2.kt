package androidx.core.app

import app.viewmodels.StickerPackViewModel
import results.ResultCodeListener

/** The app's FFmpeg callback of createOverlayWebp: saveFlag tells whether FFmpeg succeeded. */
class d_2(private val viewModel: StickerPackViewModel) : ResultCodeListener {
    override fun apply(returnCode: Int) {
        viewModel.saveFlag.setValue(returnCode == 0)
    }
}
