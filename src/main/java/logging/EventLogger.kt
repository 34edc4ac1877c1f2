package logging

import android.content.Context

/**
 * Event log facade over Timber; also keeps the GIF API's anonymous id.
 */
object EventLogger {
    @JvmStatic
    fun tag(tag: String) = DebugLog.Tagged(tag)

    @JvmStatic
    fun saveAnonId(context: Context, id: String) {
        context.getSharedPreferences("gif_api", Context.MODE_PRIVATE).edit().putString("anon_id", id).apply()
    }
}
