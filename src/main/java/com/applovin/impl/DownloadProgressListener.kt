package com.applovin.impl

import com.downloader.OnProgressListener
import com.downloader.Progress
import downloadmanager.StickerPackDownloader
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks

/**
 * The pack download's progress listener: tells every downloading listener the percentage done of
 * the pack.
 */
class DownloadProgressListener(val downloader: StickerPackDownloader, val pack: StickerPacks) : OnProgressListener {
    override fun onProgress(progress: Progress) {
        val percent = if (progress.totalBytes > 0) progress.currentBytes * 100 / progress.totalBytes else 0L
        for (listener in downloader.listeners) listener.onProgress(pack.sticker_pack_id!!, percent)
    }
}
