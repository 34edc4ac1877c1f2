// PROVISIONAL (owner: core)
package logging

import android.util.Log

object DebugLog {
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun d(message: String) = Log.d(tag, message)
    }
}
