package app.coroutine;

import com.facebook.appevents.l_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendUtilsKt extends l_2 {
    /**
     * Only reads the suspended marker into a local that is never used.
     */
    public static final void touchSuspendMarker() {
        CoroutineSingletons marker = CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
