/*
 * Handles coroutine exceptions for CropImageActivity: registered under the
 * CoroutineExceptionHandler key, it catches uncaught coroutine exceptions, shows a long toast from
 * a string resource and then finishes the activity.
 */
package minovan.wastickerapps.newstickers.views.activities

import android.widget.Toast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import minovan.wastickerapps.newstickers.R

class CropErrorHandler(
    private val activity: CropImageActivity,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    public override fun handleException(context: CoroutineContext, exception: Throwable) {
        Toast.makeText(
            activity,
            activity.getString(R.string.some_thiing_wrong),
            Toast.LENGTH_LONG
        ).show()


        activity.finish()
    }
}
