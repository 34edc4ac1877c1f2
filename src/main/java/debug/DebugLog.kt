// PROVISIONAL (owner: core)
package debug

import timber.log.Timber

/** Tagged debug log on Timber. */
object DebugLog {
    fun withTag(tag: String): Tagged = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String) = Timber.tag(tag).d(message)
    }
}
