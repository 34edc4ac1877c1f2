package logging

import timber.log.Timber

/**
 * The app's log facade over Timber.
 */
object DebugLog {
    class Tagged(private val tag: String) {
        fun log(message: String?) = Timber.tag(tag).d(message)
        fun log(t: Throwable?) = Timber.tag(tag).e(t)
        fun d(message: String?) = Timber.tag(tag).d(message)
        fun debug(message: String?) = Timber.tag(tag).d(message)
        fun info(message: String?) = Timber.tag(tag).i(message)
        fun error(message: String?) = Timber.tag(tag).e(message)
        fun error(t: Throwable?) = Timber.tag(tag).e(t)
        fun e(t: Throwable?) = Timber.tag(tag).e(t)
    }

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    @JvmStatic
    fun withTag(tag: String) = Tagged(tag)

    @JvmStatic
    fun log(t: Throwable?) = Timber.e(t)

    @JvmStatic
    fun logException(t: Throwable?) = Timber.e(t)
}
