// Stand-in for the app's servers (sticker catalogue, pack zips, GIF search and trending APIs): a small HTTP server
// started in-process on 127.0.0.1 with a free port by the start and by tests. It serves the files under
// stubs/data/ by path, and the dynamic routes the other stubs/ files register with route().
// start() points the app at it through one setting, the system property "stubserver.url".
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

object StubServer {
    const val PROPERTY = "stubserver.url"
    private var server: HttpServer? = null
    private val routes = linkedMapOf<String, (HttpExchange) -> Unit>()
    var dataDir = File("stubs/data")

    /** The server's base URL, or null when it is not running. */
    val baseUrl: String? get() = System.getProperty(PROPERTY)

    @Synchronized
    fun start(): String {
        server?.let { return baseUrl!! }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        s.createContext("/") { ex -> ex.use { handle(it) } }
        s.start()
        server = s
        val url = "http://127.0.0.1:${s.address.port}"
        System.setProperty(PROPERTY, url)
        return url
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(PROPERTY)
    }

    /** Serves every request whose path starts with [prefix] through [handler] instead of the data files. */
    @Synchronized
    fun route(prefix: String, handler: (HttpExchange) -> Unit) {
        routes[prefix] = handler
    }

    /** The query string of [ex] as a map of decoded parameters. */
    fun query(ex: HttpExchange): Map<String, String> =
        (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }

    fun send(ex: HttpExchange, code: Int, body: ByteArray, type: String = "application/json") {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.use { it.write(body) }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val route = synchronized(this) { routes.entries.firstOrNull { path.startsWith(it.key) }?.value }
        if (route != null) return route(ex)
        val file = File(dataDir, path.trimStart('/')).canonicalFile
        if (!file.path.startsWith(dataDir.canonicalPath) || !file.isFile) return send(ex, 404, "{}".toByteArray())
        val type = when (file.extension) {
            "json" -> "application/json"; "zip" -> "application/zip"; "gif" -> "image/gif"
            "webp" -> "image/webp"; "png" -> "image/png"; "mp4" -> "video/mp4"; else -> "application/octet-stream"
        }
        // Data files name the server itself as {stubserver.url}, since its port is only known once it runs.
        val body = if (type == "application/json") file.readText().replace("{$PROPERTY}", baseUrl!!).toByteArray() else file.readBytes()
        send(ex, 200, body, type)
    }
}
