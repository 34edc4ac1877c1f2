/*
 * Handles the outcome of a Glide file request for the add-text activity. On failure it shows a
 * toast and finishes the activity on the UI thread. On success it copies the downloaded file to a
 * timestamp-named GIF under the activity's "TrimmedVideo" external directory, then on the UI
 * thread records that path and asks the activity to load, time and scale it. Both callbacks return
 * false, so Glide still delivers the result to its target.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Copies the GIF loaded by Glide into app storage and loads it into the player
 */
class DownloadGifListener(private val activity: AddTextOnVideoActivity) : RequestListener<File> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
        activity.runOnUiThread { handleLoadFailed(activity) }
        return false
    }

    override fun onResourceReady(resource: File, model: Any, target: Target<File>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // The millisecond timestamp gives each call its own name, so the delete only runs if two
        // copies fall in the same millisecond.
        val file = File(activity.getExternalFilesDir("TrimmedVideo"), "${System.currentTimeMillis()}_output.gif")
        if (file.exists()) file.delete()

        val fileOutputStream = FileOutputStream(file)
        val fileInputStream = FileInputStream(resource)

        try {
            // readBytes pulls the whole GIF into memory before writing it out in one call.
            fileOutputStream.write(fileInputStream.readBytes())
            fileOutputStream.close()
            fileInputStream.close()

            // The activity is updated only after the copy succeeds; on an exception the trace is
            // printed and nothing else happens.
            activity.runOnUiThread { handleResourceReady(activity, file) }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * gifPath is set first because the three calls below read it back.
         */
        private fun handleResourceReady(activity: AddTextOnVideoActivity, gifFile: File) {
            activity.gifPath = gifFile.absolutePath
            activity.gifPlayerViewModel.loadGif(activity.gifPath!!)
            activity.calculateGifDuration(activity.gifPath!!)
            activity.calculateScaleType(activity.gifPath!!)
        }

        private fun handleLoadFailed(activity: AddTextOnVideoActivity) {
            Toast.makeText(activity, "Error...!!! Try Again.", Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }
}
