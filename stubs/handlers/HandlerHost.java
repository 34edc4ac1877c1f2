// Stand-in for kotlinx-coroutines-android's internal HandlerContext: the Handler that HandlerDisposable removes
// its posted task from.
package handlers;

import android.os.Handler;

public final class HandlerHost {
    public final Handler handler;

    public HandlerHost(Handler handler) {
        this.handler = handler;
    }
}
