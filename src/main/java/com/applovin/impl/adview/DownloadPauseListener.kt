package com.applovin.impl.adview

import com.downloader.OnPauseListener

/**
 * The pack download's pause listener, which does nothing.
 */
class DownloadPauseListener : OnPauseListener {
    override fun onPause() {
    }
}
