/*
 * Keeps the device's image and video files in shared mutable maps keyed by folder name and in flat
 * lists, and turns them into UI lists. The folder methods filter out empty groups, take each
 * group's first file as cover, map to FolderItem and sort. The flat getters return copies. These
 * methods only read the collections.
 */
package app.ui

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.applovin.impl.LoaderStartTask
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import minovan.wastickerapps.newstickers.data.models.FileItem

internal object MediaCache {
    val imageGroups = HashMap<String, List<FileItem>>()
    val videoGroups = HashMap<String, List<FileItem>>()
    val images = ArrayList<FileItem>()
    val videos = ArrayList<FileItem>()

    val exceptionHandler = MediaExceptionHandler()
    private val mediaMetadataRetriever = MediaMetadataRetriever()

    internal object MediaQueries {
        internal fun scheduleOnUiThread(
            cursorLoaderId: Int,
            uri: Uri,
            caller: AppCompatActivity,
            selection: String?,
            cursorLoader: () -> Unit,
            projection: Array<String>
        ) {
            // Wraps the query arguments in loader callbacks and posts the loader start to the
            // caller's UI thread.
            val mediaLoaderCallbacks = MediaLoaderCallbacks(cursorLoaderId, uri, caller, selection, cursorLoader, projection)
            caller.runOnUiThread(LoaderStartTask(caller, cursorLoaderId, mediaLoaderCallbacks))
        }

        // Example: {"Camera": [a, b], "Empty": []} yields one FolderItem("Camera", a.imagePath,
        // 2), then the list is sorted with CaseInsensitiveNameComparator.
        internal fun getImageFolders(): ArrayList<FolderItem> = MediaCache.imageGroups.asSequence()
                .filter(ImageGroupFilter)
                .map(ImageGroupToPair)
                .map(ImageItemMapper)
                .sortedWith(CaseInsensitiveNameComparator<FolderItem>())
                .toCollection(ArrayList())

        // Returns a new list, so callers can change it without touching MediaCache.images.
        internal fun getPictures(): ArrayList<FileItem> {
            val vector = ArrayList<FileItem>()
            vector.addAll(MediaCache.images)
            Log.d("mobile-ffmpeg", "getPicturesList: ${vector.size}")
            return vector
        }

        // Same pipeline over videoGroups, sorted with NameComparator.
        internal fun getVideoFolders(): ArrayList<FolderItem> = MediaCache.videoGroups.asSequence()
                .filter(VideoGroupFilter)
                .map(VideoGroupToPair)
                .map(VideoItemMapper)
                .sortedWith(NameComparator<FolderItem>())
                .toCollection(ArrayList())

        internal fun getVideos(): ArrayList<FileItem> {
            val vector = ArrayList<FileItem>()
            vector.addAll(MediaCache.videos)
            Log.d("mobile-ffmpeg", "getVideosList: ${vector.size}")
            return vector
        }
    }
}

/**
 * Uncaught coroutine failures in a context holding this handler are printed and go no further.
 */
internal class MediaExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
