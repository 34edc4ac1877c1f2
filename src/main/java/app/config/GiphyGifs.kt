/*
 * Extension functions on DataRepository, sharing one helper. The helper builds the URL with the
 * API key, runs a blocking OkHttp call on the IO dispatcher and parses the body into
 * TrendingResponse with Gson. A non-2xx reply, a network error or a parse failure all give null.
 */
package app.config

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import minovan.wastickerapps.newstickers.utils.gifutils.check.TrendingResponse
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

// The repository's GIPHY calls: trending and search. The stubserver.url setting points them at the stub server.

private const val GIPHY_API_KEY = "YOUR_API_KEY"

suspend fun DataRepository.getTrendingGifs(randomId: String): TrendingResponse? = giphy("gifs/trending", mapOf("random_id" to randomId))

suspend fun DataRepository.getSearchGifs(offset: Int, query: String, randomId: String): TrendingResponse? =
    giphy("gifs/search", mapOf("q" to query, "offset" to offset.toString(), "random_id" to randomId))

private suspend fun giphy(path: String, params: Map<String, String>): TrendingResponse? = withContext(Dispatchers.IO) {
    val base = (System.getProperty("stubserver.url") ?: "https://api.giphy.com") + "/v1/"
    val url = (base + path).toHttpUrl().newBuilder().addQueryParameter("api_key", GIPHY_API_KEY)
    // Empty values are left out, so an empty query or randomId is not sent, while offset always
    // is, e.g. 0 becomes offset=0.
    params.forEach { (k, v) -> if (v.isNotEmpty()) url.addQueryParameter(k, v) }
    try {
        // use closes the response; a response returned by execute has a body, so the !! holds.
        OkHttpClient().newCall(Request.Builder().url(url.build()).build()).execute().use { r ->
            if (r.isSuccessful) Gson().fromJson(r.body!!.charStream(), TrendingResponse::class.java) else null
        }
    } catch (e: Exception) {
        null
    }
}
