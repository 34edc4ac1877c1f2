// Stand-in for mobile-ffmpeg's FFmpeg runner (not served by any registry): hands the same
// arguments on to Debian's `ffmpeg` program in a background thread and gives its exit code to
// the callback on the main thread, as mobile-ffmpeg's asynchronous execute does.
package app.ffmpeg

import android.os.Handler
import android.os.Looper
import android.util.Log
import results.ResultCodeListener

object FfmpegRunner {
    @JvmStatic
    fun execute(arguments: Array<String?>, callback: ResultCodeListener) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val returnCode = try {
                val command = listOf("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error") + arguments.map { it.toString() }
                val process = ProcessBuilder(command).redirectErrorStream(true).start()
                val output = process.inputStream.bufferedReader().readText()
                process.waitFor().also { if (it != 0) Log.d("mobile-ffmpeg", output) }
            } catch (e: Exception) {
                Log.d("mobile-ffmpeg", "ffmpeg failed: $e")
                1
            }
            main.post { callback.apply(returnCode) }
        }.start()
    }
}
