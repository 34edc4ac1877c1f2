package com.applovin.impl.sdk.ad

import app.viewmodels.StickerPackViewModel
import results.ResultCodeListener

/**
 * The app's merged lambda group; id 8 is the FFmpeg callback of flipImageHorizontally, which sets
 * permissionFlag to whether FFmpeg succeeded.
 */
class k_2(private val target: Any, private val id: Int) : ResultCodeListener {
    override fun apply(returnCode: Int) {
        if (id == 8) (target as StickerPackViewModel).permissionFlag.setValue(returnCode == 0)
    }
}
