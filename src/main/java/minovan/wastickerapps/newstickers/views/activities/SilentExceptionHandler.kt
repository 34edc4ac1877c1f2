/*
 * Coroutine exception handler, registered under the key it is given, that discards every uncaught
 * exception passed to it, so failures in its context are neither logged nor rethrown.
 */
package minovan.wastickerapps.newstickers.views.activities

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // exceptions are ignored
    }
}
