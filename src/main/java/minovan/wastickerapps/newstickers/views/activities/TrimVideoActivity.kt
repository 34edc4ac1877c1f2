package minovan.wastickerapps.newstickers.views.activities

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ffmpeg.FfmpegRunner
import java.io.File
import minovan.wastickerapps.newstickers.R
import results.ResultCodeListener

/**
 * A video picked in the gallery for an animated pack: its first 30 seconds (the trimmer's longest
 * range) become a GIF through FFmpeg, and then it is the text-on-video screen: crop, trim the range,
 * texts, save into the pack's slot. A video FFmpeg cannot read offers to try again or to close.
 */
class TrimVideoActivity : AddTextOnVideoActivity() {
    private var videoPath: String? = null

    override fun openInput(input: String) {
        videoPath = input
        onFlagChanged(this, true)
        val gif = File(getExternalFilesDir("TrimmedVideo"), "${System.currentTimeMillis()}_video.gif")
        FfmpegRunner.execute(
            arrayOf("-y", "-t", "30", "-i", input, "-vf", "fps=10,scale=512:-1", gif.absolutePath),
            ResultCodeListener { rc ->
                if (rc == 0 && gif.length() > 0) super.openInput(gif.absolutePath) else showReadError()
            }
        )
    }

    private fun showReadError() {
        onFlagChanged(this, false)
        AlertDialog.Builder(this)
            .setMessage(R.string.video_not_readable)
            .setPositiveButton(R.string.try_again, TrimDialogClickListener(this, 1))
            .setNegativeButton(R.string.close, SimpleDialogClickListener(1))
            .setOnCancelListener { finish() }
            .show()
    }

    companion object {
        /** The read error's "Try again": FFmpeg reads the video once more. */
        @JvmStatic
        fun onTryAgainClick(activity: TrimVideoActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.videoPath?.let { activity.openInput(it) }
        }

        /** The read error's "Close": the dialog is cancelled, which closes the screen. */
        @JvmStatic
        fun onCloseClick(dialog: DialogInterface, which: Int) = dialog.cancel()

        /** The observer object's relay of an observed value to the screen's observer. */
        @JvmStatic
        fun relayObservedValue(callback: (Any?) -> Unit, value: Any?) = callback(value)
    }
}
