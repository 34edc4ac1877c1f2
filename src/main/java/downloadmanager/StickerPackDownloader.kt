/*
 * Downloads a sticker pack's zip from its server URL into the app's files directory, unpacks it,
 * builds a StickerPack from the extracted .webp files and an optional emoji JSON, and appends it
 * to the shared StickerBook list, which is then saved. downloadPack builds a DownloadRequest and
 * places it straight onto the downloader library's queue and executor. It keys pendingDownloads by
 * pack id, so a pack already in flight is not requested again. The completion callback extracts,
 * orders, assembles and saves the pack in that order. onError and a successful save both notify
 * the registered DownloadingListeners, drop the pack's pending entry and clear
 * activeDownloadContext once no download is left.
 */
package downloadmanager

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import com.downloader.OnDownloadListener
import com.downloader.core.Core
import com.downloader.internal.DownloadRequestQueue
import com.downloader.internal.DownloadRunnable
import com.downloader.request.DownloadRequest
import com.downloader.request.DownloadRequestBuilder

import com.applovin.impl.adview.DownloadPauseListener
import com.applovin.impl.DownloadProgressListener

import com.google.gson.Gson

import org.koin.core.component.KoinComponent

import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import timber.log.Timber

import prefs.PrefsHelper

import stickerbook.StickerBook
import stickerbook.StickerPackStoreUtil

import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.data.models.StickerPack
import minovan.wastickerapps.newstickers.data.models.jsonResponce.JsonResponce
import minovan.wastickerapps.newstickers.data.remotedata.server_stickers.StickerPacks

import unzip.ZipExtractor

class StickerPackDownloader(val context: Context) : KoinComponent {
    /**
     * Observers told of completion or failure per pack id; a HashSet keeps one copy of each
     * listener by equality, and callbacks iterate it in no fixed order.
     */
    val listeners: HashSet<DownloadingListener> = HashSet()
    /**
     * Maps sticker_pack_id to the downloadId set at the end of downloadPack; an entry's presence
     * is the only check that stops a second request for the same pack.
     */
    val pendingDownloads: HashMap<String, Int> = HashMap()
    /**
     * Resolved from Koin on first access with LazyThreadSafetyMode.NONE, so there is no locking
     * and first use must not race between threads.
     */
    val stickerBookLazy: Lazy<StickerBook> = lazy(LazyThreadSafetyMode.NONE) { getKoin().get(StickerBook::class, null, null) }
    val prefsLazy: Lazy<PrefsHelper> = lazy(LazyThreadSafetyMode.NONE) { getKoin().get(PrefsHelper::class, null, null) }

    fun downloadPack(packCategory: StickerPacks) {
        // A non-null id means this pack is still downloading, and the whole call does nothing.
        val downloadId = pendingDownloads[packCategory.sticker_pack_id]
        if (downloadId == null) {
            // The pack's folder under filesDir is the download directory, so the zip lands at
            // filesDir/id/id.zip, the path onDownloadComplete reads back.
            val file = File(context.filesDir, packCategory.sticker_pack_id)
            if (file.exists()) {
                file.delete()
            }
            // Builder arguments are the zip URL, the target directory path and the file name
            // "id.zip".
            val request = DownloadRequest(DownloadRequestBuilder(packCategory.sticker_pack_zip_url, file.toString(), packCategory.sticker_pack_id + ".zip"))
            request.onStartOrResumeListener = com.applovin.impl.sdk.ad.DownloadStartListener()
            request.onPauseListener = DownloadPauseListener()
            request.onProgressListener = DownloadProgressListener(this, packCategory)
            request.onDownloadListener = object : OnDownloadListener {
                // Also called from the catch blocks of onDownloadComplete; any exception raised
                // while notifying or cleaning up is printed and swallowed.
                override fun onError() {
                    try {

                        // A null sticker_pack_id makes the !! throw here, before the pending entry
                        // is removed.
                        for (listener in listeners) listener.onDownloadingFailed(packCategory.sticker_pack_id!!)
                        pendingDownloads.remove(packCategory.sticker_pack_id)
                        if (pendingDownloads.isEmpty()) activeDownloadContext = null
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onDownloadComplete() {

                    val packDir: File = File(context.getFilesDir(), packCategory.sticker_pack_id)
                    val innerZipFile: File = File(packDir, packCategory.sticker_pack_id +
                            ".zip")
                    // The extraction target is a second folder named after the pack inside the
                    // pack folder, beside the zip.
                    val extractDir: File = File(packDir, packCategory.sticker_pack_id)


                    var emojiJsonFile: File? = null
                    var stickerPack: StickerPack? = null

                    try {
                        val zipFile: String = innerZipFile.toString()
                        val outputFolder: String = extractDir.getAbsolutePath()
                        // The zip is removed only after extraction returns, so a failed extract
                        // leaves it in place and jumps to the catch below.
                        ZipExtractor(zipFile, outputFolder).extract()
                        if (innerZipFile.exists()) {
                            innerZipFile.delete()
                        }
                        // Sorted by name first, so the numeric .webp files stand next to each other.
                        val files = extractDir.listFiles()!!.apply { sort() }
                        // Example: name sort gives "1.webp","10.webp","2.webp"; the first pass
                        // swaps 10 and 2, a second pass finds nothing to swap and ends the loop.
                        var unsorted = true
                        // This bubble sort orders neighbouring sticker .webp files by their
                        // numeric name, so "10.webp" comes after "2.webp" rather than before it.
                        // Tray-icon files and other entries are never swapped. A sticker name that
                        // is not an integer makes toInt throw, and the catch below then abandons
                        // the pack and reports the failure.
                        while (unsorted) {
                            unsorted = false
                            for (i in 0 until files.size - 1) {
                                if (files[i].getName()
                                        .endsWith(".webp", ignoreCase = true) && !files[i].getName()
                                    .contains("TinnyIcon", ignoreCase = true)
                                ) {
                                    if (files[i + 1].getName().endsWith(".webp", ignoreCase = true) && !files[i + 1].getName().contains("TinnyIcon", ignoreCase = true)) {
                                        val number = files[i].nameWithoutExtension.toInt()
                                        val nextNumber = files[i + 1].nameWithoutExtension.toInt()
                                        if (number > nextNumber) {
                                            val tmp = files[i]
                                            files[i] = files[i + 1]
                                            files[i + 1] = tmp
                                            unsorted = true
                                        }
                                    }
                                }
                            }
                        }
                        // Used only as a flag: it goes from 0 to 1 when the pack object is created
                        // and is never read again.
                        var count = 0
                        for (packFile in files) {
                            if (packFile.getName().lowercase(Locale.ENGLISH)
                                    .endsWith(".webp")
                            ) {
                                if (count == 0) {
                                    // The pack is created from the first .webp in the sorted
                                    // array, and that file's Uri is passed to the constructor.
                                    stickerPack = StickerPack(
                                        packCategory.sticker_pack_id,
                                        packCategory.sticker_pack_name,
                                        packCategory.publisher,
                                        Uri.fromFile(packFile),
                                        packCategory.animated_pack
                                    )

                                    stickerPack.setAndroidPlayStoreLink(
                                        "https://play.google.com/store/apps/details?id=" + context.packageName
                                    )

                                    // When the premium-app preference is true every pack is marked
                                    // non-premium; otherwise pack_is_premium is used, and a null
                                    // there throws and fails the whole download.
                                    if (prefsLazy.value.getBoolean(
                                            context.getString(
                                                R.string.is_Premium_app
                                            )
                                        ) == true
                                    ) stickerPack.setPremimmum(false)
                                    else stickerPack.setPremimmum(packCategory.pack_is_premium!!)
                                    count++
                                }
                                // The file that created the pack is still processed here, so it
                                // becomes the tray image or the first sticker like any other file.
                                if (packFile.getName().contains("TinnyIcon", ignoreCase = true)) {
                                    stickerPack!!.setTrayImageUri(Uri.fromFile(packFile))
                                } else if (stickerPack != null) {
                                    // Drops the five characters of ".webp": "12.webp" gives the
                                    // sticker name "12".
                                    val imgName = packFile.getName()
                                        .substring(0, packFile.getName().length - 5)
                                    stickerPack.addSticker(
                                        imgName, Uri.fromFile(
                                            packFile
                                        )
                                    )
                                }
                            }
                            // Checked for every file, so if the folder holds several .json files
                            // the last one in array order is used.
                            if (packFile.getName().lowercase(Locale.getDefault()).endsWith(".json")) {
                                emojiJsonFile = packFile
                            }
                        }
                    } catch (ex: Exception) {
                        // Any failure above, such as a non-numeric sticker name or a missing
                        // listing, is reported as a failed download through onError and stops
                        // further processing.
                        Timber.e(ex)
                        onError()
                        return
                    }
                    // attach sticker emojis from the pack's json
                    if (emojiJsonFile != null) {
                        try {
                            // The JSON text is read with readFile and parsed with Gson; an empty
                            // file makes fromJson return null, which the check below skips.
                            val gson: Gson = Gson()
                            val emojiJson: JsonResponce? =
                                gson.fromJson(
                                    readFile(emojiJsonFile.getAbsolutePath()),
                                    JsonResponce::class.java
                                )
                            if (emojiJson != null) {
                                if (emojiJson.stickers != null) {
                                    val list = emojiJson.stickers
                                    // Emojis are attached by matching the image name without
                                    // ".webp" to each sticker's file name: "3.webp" gives "3".
                                    // count - 1 is the
                                    // index of the sticker being checked. Any parse error here is
                                    // swallowed, so emojis stay optional.
                                    for (jsonSticker in list!!) {
                                        var count = 0
                                        // With no stickerPack the !! throws, and the empty catch
                                        // below leaves the pack without emojis.
                                        for (stickerItem in stickerPack!!.getStickers()) {
                                            count++
                                            if (jsonSticker!!.image_file!!
                                                    .substring(
                                                        0,
                                                        jsonSticker.image_file!!.length - 5
                                                    ) == stickerItem.getImageFileName()
                                            ) {
                                                // The loop does not break on a match, so every
                                                // sticker whose name matches gets the same emoji
                                                // list.
                                                stickerPack.getStickers().get(count - 1)
                                                    .setEmojis(
                                                        jsonSticker.emojis
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }

                    try {
                        // Skipped when stickerPack is null, which happens when the folder held no
                        // .webp files.
                        stickerPack?.setStickerMode(
                            StickerPack.ServerStickerMode
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                        return
                    }


                    try {


                        // Runs before the new pack is appended to the static
                        // StickerBook.stickerPacks, which saveStickerPacks then writes out as a
                        // whole.
                        stickerBookLazy.value.loadStickerPacks()
                        // If this throws, the exception is logged and reported as a failed
                        // download.
                        StickerBook.stickerPacks.add(stickerPack!!)
                        StickerPackStoreUtil.saveStickerPacks(StickerBook.stickerPacks, context, null)
                        // Listeners hear of success only after the save, and the pending entry is
                        // removed after all of them return.
                        for (listener in listeners) listener.onDownloadComplete(
                            packCategory.sticker_pack_id!!
                        )
                        pendingDownloads.remove(packCategory.sticker_pack_id)
                        if (pendingDownloads.isEmpty()) activeDownloadContext = null
                    } catch (ex: Exception) {
                        Timber.e(ex)
                        onError()
                    }
                }
            }
            // queue the request under an id derived from url, folder and file name
            val uniqueKey = request.url + File.separator + request.dirPath + File.separator + request.fileName
            val digest: ByteArray = try {
                // A missing MD5 algorithm or UTF-8 charset is rethrown unchecked, so downloadPack
                // fails without queuing anything.
                MessageDigest.getInstance("MD5").digest(uniqueKey.toByteArray(charset("UTF-8")))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("NoSuchAlgorithmException", e)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("UnsupportedEncodingException", e)
            }
            // Each byte becomes two hex digits: 0x0a is padded to "0a", so the 16-byte MD5 digest
            // yields a 32-character string.
            val hex = StringBuilder(digest.size * 2)
            for (byte in digest) {
                val value = byte.toInt() and 0xff
                if (value < 16) {
                    hex.append("0")
                }
                hex.append(Integer.toHexString(value))
            }
            // The hex string's hashCode folds the digest into the Int id the library's request map
            // is keyed by.
            request.downloadId = hex.toString().hashCode()
            val requestQueue = DownloadRequestQueue.getInstance()
            // Registers the request in the shared queue's map, sets its status to 1, gives it the
            // queue's next sequence number and submits a DownloadRunnable to the library's
            // download executor, keeping the returned future on the request.
            requestQueue.currentRequestMap.put(request.downloadId, request)
            request.status = 1
            request.sequenceNumber = requestQueue.sequenceGenerator.incrementAndGet()
            request.future = Core.getInstance().executorSupplier.downloadTasks.submit(DownloadRunnable(request))
            // Recorded only after submission, so a throw above leaves no pending entry and the
            // pack can be requested again.
            pendingDownloads[packCategory.sticker_pack_id!!] = request.downloadId
            // The application context is stored rather than the caller's, so the static field does
            // not hold a shorter-lived context.
            activeDownloadContext = context.applicationContext
        }
    }

    companion object {
        /**
         * Static holder for a downloader; nothing in this class assigns it.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: StickerPackDownloader? = null

        /**
         * The application context while a pack download runs, else null.
         */
        var activeDownloadContext: Context? = null

        /**
         * Maps the whole file read-only and decodes it with the platform default charset. An empty
         * file gives an empty string. The stream is closed in finally even if mapping or decoding
         * throws.
         */
        fun readFile(filePath: String): String {
            val f = FileInputStream(filePath)
            try {
                val fc: FileChannel = f.channel
                val mb: MappedByteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())
                return Charset.defaultCharset().decode(mb)
                    .toString()
            } finally {
                f.close()
            }
        }
    }

    /**
     * onDownloadComplete and onDownloadingFailed are called by this class with the pack id;
     * onProgress is not called here.
     */
    interface DownloadingListener {
        fun onProgress(identifier: String, progress: Long)
        fun onDownloadComplete(identifier: String)
        fun onDownloadingFailed(identifier: String)
    }
}
