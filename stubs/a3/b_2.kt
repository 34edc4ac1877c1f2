// Stand-in for PRDownloader's DownloadRequestQueue (b_2) and DownloadRunnable (c_2) under the shrunk names the app uses.
// The runnable does a real HTTP GET of the request's url into its folder, reporting progress, completion and failure on
// the main thread.
package a3

import android.os.Handler
import android.os.Looper
import com.downloader.Progress
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class b_2 private constructor() {
    @JvmField val a = ConcurrentHashMap<Int, c3.a_2>()
    @JvmField val b = AtomicInteger()

    companion object {
        private val instance = b_2()
        @JvmStatic fun a() = instance
    }
}

class c_2(private val request: c3.a_2) : Runnable {
    private val main = Handler(Looper.getMainLooper())

    override fun run() {
        val config = w2.a_2.a().config
        try {
            main.post { request.m?.onStartOrResume() }
            val connection = URL(request.a).openConnection() as HttpURLConnection
            connection.connectTimeout = config.connectTimeout
            connection.readTimeout = config.readTimeout
            connection.setRequestProperty("User-Agent", config.userAgent)
            if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode} for ${request.a}")
            val total = connection.contentLengthLong
            val target = File(request.b, request.c)
            target.parentFile?.mkdirs()
            var done = 0L
            connection.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val progress = Progress(done, if (total > 0) total else done)
                        main.post { request.k?.onProgress(progress) }
                    }
                }
            }
            request.p = 2
            main.post { b_2.a().a.remove(request.o); request.l?.b() }
        } catch (e: Exception) {
            request.p = 3
            main.post { b_2.a().a.remove(request.o); request.l?.a() }
        }
    }
}
