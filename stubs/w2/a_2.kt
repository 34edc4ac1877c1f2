// Stand-in for PRDownloader's Core under the shrunk name the app uses: the download executor and the config.
package w2

import com.downloader.PRDownloaderConfig
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class a_2 private constructor() {
    @JvmField val a = Supplier()
    var config: PRDownloaderConfig = PRDownloaderConfig.newBuilder().build()

    class Supplier {
        @JvmField val a: ExecutorService = Executors.newFixedThreadPool(3) { r -> Thread(r, "downloader").apply { isDaemon = true } }
    }

    companion object {
        private val instance = a_2()
        @JvmStatic fun a() = instance
    }
}
