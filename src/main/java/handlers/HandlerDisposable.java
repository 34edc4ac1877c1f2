/*
 * Pairs a host with a task so that disposing the handle, as kotlinx coroutines' DisposableHandle
 * requires, removes that task from the host's handler callbacks.
 */
package handlers;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerDisposable
        implements DisposableHandle {
    public final HandlerHost host;
    public final Runnable task;

    public HandlerDisposable(final HandlerHost host,
                      final Runnable task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void dispose() {
        host.handler.removeCallbacks(task);
    }
}
