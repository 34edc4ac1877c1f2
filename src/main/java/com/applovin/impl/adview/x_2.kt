package com.applovin.impl.adview

import com.downloader.OnPauseListener

/**
 * The app's merged lambda group; id 12 is the pack download's pause listener, which does nothing.
 */
class x_2(val id: Int) : OnPauseListener {
    override fun onPause() {
    }
}
