/*
 * Runs the image query of MediaCache.MediaQueries against a fake MediaStore provider under
 * Robolectric and checks how the results are cached and grouped into folders. The fake provider
 * answers every query with the same three rows and ignores selection and sort, so the grouping and
 * order asserted come from MediaQueries itself. The test pumps the main looper until the
 * completion callback sets loaded, then reads the cached pictures and folders.
 */
package app.ui

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaQueriesTest {
    /** The device's MediaStore, holding three photos in two folders. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Row values follow the projection the test passes: bucket name, file path, then
                // id.
                addRow(arrayOf("Camera", "/sdcard/DCIM/a.jpg", "1"))
                addRow(arrayOf("avatars", "/sdcard/avatars/c.png", "3"))
                addRow(arrayOf("Camera", "/sdcard/DCIM/b.jpg", "2"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test fun imageQueryFillsFoldersAndPictures() {
        // Registering under MediaStore.AUTHORITY routes the activity's content resolver to this
        // provider for the external images URI.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var loaded = false
        MediaCache.MediaQueries.scheduleOnUiThread(
            66, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity, null, { loaded = true },
            arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID)
        )
        // Idles the main looper every 10 ms until the callback fires or 10 s pass; on a timeout
        // the asserts still run and fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (!loaded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(3, MediaCache.MediaQueries.getPictures().size)
        val folders = MediaCache.MediaQueries.getImageFolders()
        // The expected folder order puts avatars before Camera, not the order the rows arrive in;
        // Camera's count of 2 gathers a.jpg and b.jpg, and its first image is a.jpg, the first
        // Camera row returned.
        assertEquals(listOf("avatars", "Camera"), folders.map { it.name })
        assertEquals(listOf(1, 2), folders.map { it.imageCount })
        assertEquals("/sdcard/DCIM/a.jpg", folders[1].firstImage)
    }
}
