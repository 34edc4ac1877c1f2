// Stand-in for PRDownloader's OnDownloadListener: onError() on failure, onDownloadComplete() on completion.
package com.downloader

interface OnDownloadListener {
    fun onError()
    fun onDownloadComplete()
}
