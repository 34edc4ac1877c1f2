package com.applovin.impl.sdk.ad

import com.downloader.OnStartOrResumeListener

/**
 * The pack download's start-or-resume listener, which does nothing.
 */
class DownloadStartListener : OnStartOrResumeListener {
    override fun onStartOrResume() {
    }
}
