// Stand-in for PRDownloader's DownloadRequestBuilder and DownloadRequest: the fields the app sets and the queue reads.
// status is 1 while queued, 2 once completed, 3 once failed.
package com.downloader.request

import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import java.util.concurrent.Future

class DownloadRequestBuilder(val url: String?, val dirPath: String, val fileName: String)

class DownloadRequest(builder: DownloadRequestBuilder) {
    @JvmField var url: String? = builder.url
    @JvmField var dirPath: String = builder.dirPath
    @JvmField var fileName: String = builder.fileName
    @JvmField var sequenceNumber: Int = 0
    @JvmField var future: Future<*>? = null
    @JvmField var onProgressListener: OnProgressListener? = null
    @JvmField var onDownloadListener: OnDownloadListener? = null
    @JvmField var onStartOrResumeListener: OnStartOrResumeListener? = null
    @JvmField var onPauseListener: OnPauseListener? = null
    @JvmField var downloadId: Int = 0
    @JvmField var status: Int = 0
}
