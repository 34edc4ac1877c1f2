package com.applovin.impl

import app.viewmodels.StickerPackViewModel
import results.ResultCodeListener

/**
 * The app's merged lambda group; id 8 is the FFmpeg callback of createAnimatedSticker, which sets
 * galleryLoadedFlag to whether FFmpeg succeeded.
 */
class mu(private val target: Any, private val id: Int) : ResultCodeListener {
    override fun apply(returnCode: Int) {
        if (id == 8) (target as StickerPackViewModel).galleryLoadedFlag.setValue(returnCode == 0)
    }
}
