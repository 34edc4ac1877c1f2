/*
 * Tests the model keys, the interface map and the path from a Retrofit suggestions call to a
 * SuggestionsView. Each network test builds a ModelLoadCallback around a ModelLoadTask's weakRef
 * and gives it real or hand-made Retrofit results. View.shown records whatever reaches the view.
 * settle drains the Robolectric main looper, where the tests expect those view updates to arrive.
 */
package model.task

import android.app.Application
import android.os.Looper
import java.io.IOException
import java.util.Collections
import model.common.ModelInterfaceMap
import model.common.RegisteredModel
import model.common.RemoteModelKey
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import responses.SearchSuggestionsResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query
import stubserver.StubServer
import suggestions.SuggestionsView
import com.google.firebase.inject.Provider
import gson.retrofit.GsonConverterFactory
import com.google.gson.Gson

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelPiecesTest {
    /**
     * Retrofit turns fetch("funny") into GET lib/search_suggestions?tag=funny against the base
     * URL, and Gson parses the answer into SearchSuggestionsResponse.
     */
    interface Suggestions {
        @GET("lib/search_suggestions") fun fetch(@Query("tag") tag: String): Call<SearchSuggestionsResponse>
    }

    private class View : SuggestionsView {
        /**
         * A synchronized list, so adds from another thread don't race with the test's reads.
         */
        val shown: MutableList<String> = Collections.synchronizedList(mutableListOf())
        override fun showError() { shown += "error" }
        /**
         * Records the query and the list's toString, so "funny" with two results gives
         * "funny:[funny cats, funny dogs]".
         */
        override fun showSuggestions(query: String, suggestions: MutableList<Any?>) { shown += "$query:$suggestions" }
    }

    /** Runs what the callbacks posted to the main thread, waiting up to 5 s for the first delivery. */
    private fun settle(view: View) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Anything posted before this idle has already run in it, which is why the failure
            // test's three errors all arrive with a single settle.
            if (view.shown.isNotEmpty()) return
            Thread.sleep(25)
        }
    }

    /**
     * Built once per test instance; the trailing slash is needed because Retrofit rejects a base
     * URL that doesn't end in /.
     */
    private val api = Retrofit.Builder().baseUrl(StubServer.start() + "/")
        .addConverterFactory(GsonConverterFactory(Gson())).build().create(Suggestions::class.java)

    @Test fun modelKeysAndInterfaceMap() {
        val key = RegisteredModel("faces")
        assertEquals(key, RegisteredModel("faces"))
        assertEquals(key.hashCode(), RegisteredModel("faces").hashCode())
        // Keys of different models differ, so a set keeps both.
        assertNotEquals(key, RegisteredModel("labels"))
        assertEquals(2, setOf(key, RegisteredModel("labels")).size)
        // Comparing with an object of another type gives false rather than throwing.
        assertNotEquals(key, "model")
        assertEquals("COM.GOOGLE.BASE_null", RemoteModelKey.getKeyPrefix())
        assertEquals("RemoteModel{modelName=faces, baseModel=null, modelType=CUSTOM}", key.toString())
        // Each model class keeps its own value; a later entry for the same class replaces the earlier.
        val custom = Provider<Any?> { null }
        val later = Provider<Any?> { null }
        val map = ModelInterfaceMap(linkedSetOf(ModelInterfaceMap.Entry(RegisteredModel::class.java, Provider<Any?> { null }),
            ModelInterfaceMap.Entry(RemoteModelKey::class.java, custom), ModelInterfaceMap.Entry(RegisteredModel::class.java, later)))
        assertSame(later, map.entries[RegisteredModel::class.java])
        assertSame(custom, map.entries[RemoteModelKey::class.java])
        // Three entries collapse to two keys because the first RegisteredModel provider is
        // dropped.
        assertEquals(2, map.entries.size)
    }

    @Test fun suggestionsReachTheView() {
        StubServer.route("/lib/search_suggestions") { ex ->
            val tag = StubServer.query(ex)["tag"]
            // Echoes the tag into both results, so the view's text proves the query parameter
            // arrived.
            StubServer.send(ex, 200, """{"results":["$tag cats","$tag dogs"]}""".toByteArray())
        }
        val view = View()
        val call = api.fetch("funny")
        call.enqueue(ModelLoadCallback(ModelLoadTask(view).weakRef, call, "funny"))
        settle(view)
        // Exactly one entry means the response went to showSuggestions once and no error was
        // shown.
        assertEquals(listOf("funny:[funny cats, funny dogs]"), view.shown)
    }

    @Test fun failuresAndNullBodiesShowAnErrorUntilCanceled() {
        val view = View()
        val call = api.fetch("x")
        val callback = ModelLoadCallback(ModelLoadTask(view).weakRef, call, "x")
        // A transport failure, a 200 with a null body and a 500 each end in showError.
        callback.onFailure(call, IOException())
        callback.onResponse(call, Response.success(null))
        callback.onResponse(call, Response.error(500, "".toResponseBody()))
        settle(view)
        assertEquals(listOf("error", "error", "error"), view.shown)
        // Once the call is canceled, the callback drops both failures and successes, so the view
        // keeps its three entries.
        call.cancel()
        callback.onFailure(call, IOException())
        callback.onResponse(call, Response.success(SearchSuggestionsResponse()))
        // One idle is enough here because no new delivery is expected, so there is nothing to wait
        // for.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, view.shown.size)
    }
}
