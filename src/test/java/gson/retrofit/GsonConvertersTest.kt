/*
 * Runs the project's GsonConverterFactory inside a real Retrofit client against the stub server. A
 * posted body is written as JSON with a UTF-8 content type and read back unchanged. A response
 * holding a second JSON value after the first must fail, even with a lenient Gson. Each test
 * registers its route first, then api() starts the server and builds the client.
 */
package gson.retrofit

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import stubserver.StubServer

class GsonConvertersTest {
    data class Item(val name: String, val size: Int)

    interface Api {
        @POST("lib/echo") fun echo(@Body item: Item): Call<Item>
        @GET("lib/two") fun two(): Call<Item>
    }

    /**
     * The base URL is whatever StubServer.start() returns plus a slash, so the relative paths in
     * Api resolve under it. The Gson passed in decides how strict parsing is.
     */
    private fun api(gson: Gson) = Retrofit.Builder().baseUrl(StubServer.start() + "/")
        .addConverterFactory(GsonConverterFactory(gson)).build().create(Api::class.java)

    @Test fun bodiesTravelAsJsonBothWays() {
        var type: String? = null
        // The handler records the request's content type and echoes the raw body back, so equality
        // after the round trip covers both encoding and decoding.
        StubServer.route("/lib/echo") { ex ->
            type = ex.requestHeaders.getFirst("Content-Type")
            StubServer.send(ex, 200, ex.requestBody.readBytes())
        }
        val response = api(Gson()).echo(Item("cat", 3)).execute()
        assertEquals(Item("cat", 3), response.body())
        assertEquals("application/json; charset=UTF-8", type)
    }

    @Test fun contentAfterTheValueIsRejected() {
        StubServer.route("/lib/two") { ex -> StubServer.send(ex, 200, """{"name":"a","size":1} {"name":"b"}""".toByteArray()) }
        // Lenient mode accepts looser syntax, but the converter is still expected to require the
        // stream to end after one value, so the trailing object makes it throw.
        val e = assertThrows(JsonIOException::class.java) { api(GsonBuilder().setLenient().create()).two().execute() }
        assertEquals("JSON document was not fully consumed.", e.message)
    }
}
