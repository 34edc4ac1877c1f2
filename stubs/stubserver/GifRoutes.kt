// Stand-in for the GIF search APIs the app calls: the Tenor v1 endpoints in the shape TenorApi asks for
// (search, search_suggestions, anonid, tags) and GIPHY's /v1/gifs/trending, /v1/gifs/search and /v1/randomid.
// Both search over stubs/data/gif/index.json (id, file, title, tags) and link the small GIFs beside it.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.UUID

object GifRoutes {
    private class Entry(val id: String, val file: String, val title: String, val tags: List<String>)

    private val gson = Gson()
    private fun entries(): List<Entry> =
        gson.fromJson(File(StubServer.dataDir, "gif/index.json").readText(), Array<Entry>::class.java).toList()

    private fun matches(q: String?): List<Entry> {
        val words = (q ?: "").lowercase().split(' ').filter { it.isNotBlank() }
        return entries().filter { e -> words.any { w -> e.tags.any { it.startsWith(w) } || e.title.contains(w) } }
    }

    private fun url(ex: HttpExchange, e: Entry) = "http://${ex.requestHeaders.getFirst("Host")}/gif/${e.file}"
    private fun reply(ex: HttpExchange, body: Any) = StubServer.send(ex, 200, gson.toJson(body).toByteArray())
    private fun dims(e: Entry): List<Int> {
        val b = File(StubServer.dataDir, "gif/${e.file}").readBytes()
        return listOf((b[6].toInt() and 255) or ((b[7].toInt() and 255) shl 8), (b[8].toInt() and 255) or ((b[9].toInt() and 255) shl 8))
    }

    /**
     * Only /v1/search and /v1/gifs/ check for a key; Tenor and GIPHY ask for one on suggestions,
     * tags, anonid and randomid too.
     */
    fun register() {
        // Tenor v1: the key must be present, like the real API.
        StubServer.route("/v1/search_suggestions") { ex ->
            val q = StubServer.query(ex)
            val hits = matches(q["tag"])
            val limit = q["limit"]?.toIntOrNull() ?: 10
            reply(ex, mapOf("results" to hits.flatMap { it.tags }.distinct().filter { it != q["tag"] }.take(limit)))
        }
        StubServer.route("/v1/anonid") { ex -> reply(ex, mapOf("anon_id" to UUID.randomUUID().toString().replace("-", ""))) }
        StubServer.route("/v1/tags") { ex ->
            reply(ex, mapOf("tags" to entries().flatMap { it.tags }.distinct().map { mapOf("searchterm" to it, "name" to "#$it") }))
        }
        StubServer.route("/v1/search") { ex ->
            val q = StubServer.query(ex)
            if (q["key"].isNullOrEmpty()) return@route StubServer.send(ex, 401, """{"error":"key required"}""".toByteArray())
            val hits = matches(q["q"])
            val pos = q["pos"]?.toIntOrNull() ?: 0
            val limit = q["limit"]?.toIntOrNull() ?: 20
            val page = hits.drop(pos).take(limit)
            val next = (pos + page.size).toString()
            reply(ex, mapOf("next" to next, "results" to page.map { e ->
                val media = mapOf("url" to url(ex, e), "dims" to dims(e), "size" to File(StubServer.dataDir, "gif/${e.file}").length())
                // gif, tinygif and nanogif all share one file and size here, where Tenor serves
                // smaller renditions for the last two.
                mapOf("id" to e.id, "title" to e.title, "tags" to e.tags, "url" to url(ex, e),
                    "media" to listOf(mapOf("gif" to media, "tinygif" to media, "nanogif" to media)))
            }))
        }
        // GIPHY
        StubServer.route("/v1/randomid") { ex ->
            reply(ex, mapOf("data" to mapOf("random_id" to UUID.randomUUID().toString()), "meta" to mapOf("msg" to "OK", "status" to 200)))
        }
        StubServer.route("/v1/gifs/") { ex ->
            val q = StubServer.query(ex)
            if (q["api_key"].isNullOrEmpty()) return@route StubServer.send(ex, 401, """{"meta":{"msg":"No API key found","status":401}}""".toByteArray())
            val hits = if (ex.requestURI.path.endsWith("/trending")) entries() else matches(q["q"])
            val offset = q["offset"]?.toIntOrNull() ?: 0
            val page = hits.drop(offset).take(q["limit"]?.toIntOrNull() ?: 25)
            reply(ex, mapOf(
                "data" to page.map { e ->
                    val (w, h) = dims(e)
                    val r = mapOf("url" to url(ex, e), "width" to "$w", "height" to "$h", "size" to "${File(StubServer.dataDir, "gif/${e.file}").length()}")
                    // downsized_medium is the same file as original here, unlike GIPHY, which
                    // serves a smaller rendition.
                    mapOf("type" to "gif", "id" to e.id, "title" to e.title, "url" to url(ex, e), "images" to mapOf("original" to r, "downsized_medium" to r))
                },
                "pagination" to mapOf("offset" to offset, "total_count" to hits.size, "count" to page.size),
                "meta" to mapOf("msg" to "OK", "status" to 200, "response_id" to UUID.randomUUID().toString())))
        }
    }
}
