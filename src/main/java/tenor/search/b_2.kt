package tenor.search

import android.content.Context

/**
 * Holds the GIF API client built once at startup.
 */
object b_2 {
    @JvmStatic
    var client: TenorServiceClient<*>? = null
        private set

    @JvmStatic
    fun <T> c(context: Context, builder: TenorServiceClient.Builder<T>) {
        client = TenorServiceClient(builder)
    }
}
