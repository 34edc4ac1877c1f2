// Stand-in for PRDownloader's DownloadRequestQueue and DownloadRunnable.
// The runnable does a real HTTP GET of the request's url into its folder, reporting progress, completion and failure on
// the main thread.
package com.downloader.internal

import android.os.Handler
import android.os.Looper
import com.downloader.Progress
import com.downloader.core.Core
import com.downloader.request.DownloadRequest
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class DownloadRequestQueue private constructor() {
    @JvmField val currentRequestMap = ConcurrentHashMap<Int, DownloadRequest>()
    @JvmField val sequenceGenerator = AtomicInteger()

    companion object {
        private val instance = DownloadRequestQueue()
        @JvmStatic fun getInstance() = instance
    }
}

class DownloadRunnable(private val request: DownloadRequest) : Runnable {
    private val main = Handler(Looper.getMainLooper())

    override fun run() {
        val config = Core.getInstance().config
        try {
            main.post { request.onStartOrResumeListener?.onStartOrResume() }
            // No Range header is sent, so each download starts from byte zero, unlike
            // PRDownloader, which can resume a partial download.
            val connection = URL(request.url).openConnection() as HttpURLConnection
            connection.connectTimeout = config.connectTimeout
            connection.readTimeout = config.readTimeout
            connection.setRequestProperty("User-Agent", config.userAgent)
            if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode} for ${request.url}")
            val total = connection.contentLengthLong
            val target = File(request.dirPath, request.fileName)
            target.parentFile?.mkdirs()
            var done = 0L
            // Bytes go straight into the final file and the loop never checks for cancel or pause,
            // whereas PRDownloader writes a temporary file that it renames on completion.
            connection.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val progress = Progress(done, if (total > 0) total else done)
                        main.post { request.onProgressListener?.onProgress(progress) }
                    }
                }
            }
            request.status = 2
            main.post { DownloadRequestQueue.getInstance().currentRequestMap.remove(request.downloadId); request.onDownloadListener?.onDownloadComplete() }
        } catch (e: Exception) {
            request.status = 3
            main.post { DownloadRequestQueue.getInstance().currentRequestMap.remove(request.downloadId); request.onDownloadListener?.onError() }
        }
    }
}
