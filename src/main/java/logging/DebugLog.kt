// PROVISIONAL (owner: core)
package logging

import android.util.Log

object DebugLog {
    fun tag(tag: String) = Tagged(tag)
    fun log(e: Throwable) = Log.e("DebugLog", e.toString(), e)
    fun logException(e: Throwable) = Log.e("DebugLog", e.toString(), e)

    class Tagged(private val tag: String) {
        fun d(message: String) = Log.d(tag, message)
        fun log(message: String) = Log.d(tag, message)
    }
}
