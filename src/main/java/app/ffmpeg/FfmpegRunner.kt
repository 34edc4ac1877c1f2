// PROVISIONAL (owner: packs) — stand-in for mobile-ffmpeg: hands the arguments on to Debian's ffmpeg.
package app.ffmpeg

import android.os.Handler
import android.os.Looper
import results.ResultCodeListener

object FfmpegRunner {
    /** Runs ffmpeg with [args] on a worker thread and reports its exit code on the main thread. */
    @JvmStatic
    fun execute(args: Array<String?>, callback: ResultCodeListener) {
        Thread {
            val rc = try {
                ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-v", "error") + args.filterNotNull())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor()
            } catch (e: Exception) {
                1
            }
            Handler(Looper.getMainLooper()).post { callback.apply(rc) }
        }.start()
    }
}
