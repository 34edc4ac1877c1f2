/*
 * Turns a MediaStore cursor into the shared MediaCache: a flat list of FileItem entries and a map
 * grouping them by bucket name. The work runs as an async job on the IO dispatcher with
 * MediaCache's exception handler. run suspends until that job ends, then calls onFinished and only
 * after that destroys the loader. The cursor is read once and closed here, so callers must not
 * reuse it.
 */
package app.ui

import android.database.Cursor
import android.provider.MediaStore.Images.Media
import android.provider.MediaStore.Video
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import minovan.wastickerapps.newstickers.data.models.FileItem
import java.util.concurrent.TimeUnit

/**
 * Reads the cursor into [MediaCache] on the IO dispatcher (loader id 66 fills the images,
 * 77 the videos), then notifies the caller and destroys the loader.
 */
class LoadFinishedCoroutine(
    val scope: CoroutineScope,
    val onFinished: () -> Unit,
    val loaderOwner: AppCompatActivity,
    val loaderId: Int,
    val cursor: Cursor?
) {

    suspend fun run() {
        // The job is a child of the caller's scope, so a failure inside it is rethrown by await
        // below and also cancels that scope.
        val job = scope.async(Dispatchers.IO + MediaCache.exceptionHandler) {
            val hashMap: HashMap<String, ArrayList<FileItem>> = hashMapOf()
            // Only the flat list for this loader id is cleared, and any id other than 66 clears
            // the videos. The group maps are never cleared, so buckets from earlier loads that no
            // longer appear stay in them.
            if (loaderId == 66) MediaCache.images.clear() else MediaCache.videos.clear()
            val columnId = if (loaderId == 66) Media._ID else Video.VideoColumns.DURATION
            // A null cursor makes the !! throw before any row is read; the finally block still
            // runs.
            try { while (cursor!!.moveToNext()) {
                val bucketName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME))
                val filePath = cursor.getString(cursor.getColumnIndex(Media.DATA))
                val id = cursor.getString(cursor.getColumnIndex(Media._ID))
                val durationData = cursor.getString(cursor.getColumnIndex(columnId))
                var duration = ""
                // Rows with a null bucket name are left out of the grouping but can still reach
                // the flat list below.
                bucketName?.let {
                    if (hashMap.containsKey(bucketName)) {
                        val existingFileItems: ArrayList<FileItem> = hashMap[bucketName]!!
                        existingFileItems.add(FileItem(id!!, filePath!!, ""))
                        hashMap[bucketName] = existingFileItems
                    } else {
                        val arrayList: ArrayList<FileItem> = arrayListOf(FileItem(id!!, filePath!!, ""))
                        hashMap[bucketName] = arrayList
                    }
                }
                // Example: 3,725,000 ms gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720
                // = 5, so 01:02:05. 65,000 ms has zero hours and gives 01:05. A non-numeric value
                // makes toLong throw.
                if (durationData != null && durationData.isNotEmpty()) {
                    val timeInMillisec = durationData.toLong()
                    val hours = TimeUnit.MILLISECONDS.toHours(timeInMillisec)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMillisec) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(timeInMillisec)
                    )
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMillisec) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(timeInMillisec)
                    )
                    duration = when {
                        hours.toInt() == 0 -> String.format("%02d:%02d", minutes, seconds)
                        else -> String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    }
                }
                when {
                    // Videos with no duration string are left out of the flat list, though they
                    // were already added to their bucket group above.
                    loaderId == 77 -> {
                        if (duration.isNotEmpty()) {
                            MediaCache.videos.add(FileItem(id!!, filePath!!, duration))
                        }
                    }
                    else -> {
                        MediaCache.images.add(FileItem(id!!, filePath!!, duration))
                    }
                }
            } } finally {
                cursor?.close()
            }
            // Copies each bucket group into the group map for this loader's media type; ids other
            // than 66 and 77 fill neither map.
            val iter: MutableIterator<MutableMap.MutableEntry<String, java.util.ArrayList<FileItem>>> = hashMap.iterator()
            while (iter.hasNext()) {
                val pair = iter.next()
                val bucketName = pair.key
                val fileItems = pair.value
                if (loaderId == 66) {
                    MediaCache.imageGroups[bucketName] = fileItems
                }
                if (loaderId == 77) {
                    MediaCache.videoGroups[bucketName] = fileItems
                }
            }
        }
        // await rethrows a failure from the job, so in that case onFinished and destroyLoader are
        // both skipped.
        job.await()
        onFinished()
        LoaderManager.getInstance(loaderOwner).destroyLoader(loaderId)
    }
}
