// PROVISIONAL (owner: core)
package logging

import timber.log.Timber

object DebugLog {
    class Tagged(private val tag: String) {
        fun d(message: String) = Timber.tag(tag).d(message)
        fun log(message: String) = Timber.tag(tag).d(message)
    }

    @JvmStatic fun tag(tag: String) = Tagged(tag)
    @JvmStatic fun log(e: Throwable) = Timber.e(e)
    @JvmStatic fun logException(e: Throwable) = Timber.e(e)
}
