// Stand-in for PRDownloader's Core: the download executor and the config.
package com.downloader.core

import com.downloader.PRDownloaderConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Core private constructor() {
    @JvmField val executorSupplier = ExecutorSupplier()
    var config: PRDownloaderConfig = PRDownloaderConfig.newBuilder().build()

    class ExecutorSupplier {
        @JvmField val downloadTasks: ExecutorService = Executors.newFixedThreadPool(3) { r -> Thread(r, "downloader").apply { isDaemon = true } }
    }

    companion object {
        private val instance = Core()
        @JvmStatic fun getInstance() = instance
    }
}
