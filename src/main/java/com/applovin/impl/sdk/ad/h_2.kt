package com.applovin.impl.sdk.ad

import com.downloader.OnStartOrResumeListener

/**
 * The app's merged lambda group; id 6 is the pack download's start-or-resume listener, which does
 * nothing.
 */
class h_2(val id: Int) : OnStartOrResumeListener {
    override fun onStartOrResume() {
    }
}
