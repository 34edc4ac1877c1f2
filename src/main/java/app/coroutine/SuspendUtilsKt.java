/*
 * Only reads the suspended-coroutine singleton into a local and returns nothing.
 */
package app.coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendUtilsKt {
    public static final void touchSuspendMarker() {
        CoroutineSingletons marker = CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
