// PROVISIONAL (owner: core)
package app.config

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import minovan.wastickerapps.newstickers.utils.gifutils.check.TrendingResponse
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class DataRepository(val context: Context) {
    class Prefs(val preferences: SharedPreferences)

    val sharedPrefs = Prefs(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
    val gifFrames = MutableLiveData<ArrayList<Bitmap>?>()

    private val giphyUrl get() = (System.getProperty("stubserver.url") ?: "https://api.giphy.com") + "/v1/"

    suspend fun getTrendingGifs(randomId: String): TrendingResponse? = giphy("gifs/trending", mapOf("random_id" to randomId))

    suspend fun getSearchGifs(offset: Int, limit: String, randomId: String): TrendingResponse? =
        giphy("gifs/search", mapOf("q" to limit, "offset" to offset.toString(), "random_id" to randomId))

    private suspend fun giphy(path: String, params: Map<String, String>): TrendingResponse? = withContext(Dispatchers.IO) {
        val url = (giphyUrl + path).toHttpUrl().newBuilder().addQueryParameter("api_key", GIPHY_API_KEY)
        params.forEach { (k, v) -> if (v.isNotEmpty()) url.addQueryParameter(k, v) }
        try {
            OkHttpClient().newCall(Request.Builder().url(url.build()).build()).execute().use { r ->
                if (r.isSuccessful) Gson().fromJson(r.body!!.charStream(), TrendingResponse::class.java) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val GIPHY_API_KEY = "YOUR_API_KEY"
    }
}
