// Stand-in for PRDownloader's DownloadRequestBuilder (d_2) and DownloadRequest (a_2) under the shrunk names the app uses.
package c3

import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import java.util.concurrent.Future

class d_2(val url: String?, val dirPath: String, val fileName: String)

class a_2(builder: d_2) {
    @JvmField var a: String? = builder.url
    @JvmField var b: String = builder.dirPath
    @JvmField var c: String = builder.fileName
    @JvmField var d: Int = 0
    @JvmField var e: Future<*>? = null
    @JvmField var k: OnProgressListener? = null
    @JvmField var l: v2.b_2? = null
    @JvmField var m: OnStartOrResumeListener? = null
    @JvmField var n: OnPauseListener? = null
    @JvmField var o: Int = 0
    @JvmField var p: Int = 0
}
