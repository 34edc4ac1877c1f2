// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): the members the app calls.
// initialize() keeps the config that DownloadRunnable uses for its real HTTP GET.
package com.downloader

import android.content.Context
import com.downloader.core.Core

object PRDownloader {
    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
        // The context goes unused here; PRDownloader itself also uses the context to set up its
        // download database when the config enables it.
        Core.getInstance().config = config
    }
}

class PRDownloaderConfig(val readTimeout: Int, val connectTimeout: Int, val userAgent: String, val databaseEnabled: Boolean) {
    class Builder {
        private var readTimeout = 20000
        private var connectTimeout = 20000
        private var userAgent = "PRDownloader"
        private var databaseEnabled = false
        fun setReadTimeout(ms: Int) = apply { readTimeout = ms }
        fun setConnectTimeout(ms: Int) = apply { connectTimeout = ms }
        fun setUserAgent(agent: String) = apply { userAgent = agent }
        fun setDatabaseEnabled(enabled: Boolean) = apply { databaseEnabled = enabled }
        fun build() = PRDownloaderConfig(readTimeout, connectTimeout, userAgent, databaseEnabled)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class Progress(val currentBytes: Long, val totalBytes: Long)

fun interface OnStartOrResumeListener { fun onStartOrResume() }

fun interface OnPauseListener { fun onPause() }

fun interface OnProgressListener { fun onProgress(progress: Progress) }
