/*
 * Stores a loader callback, a kind code and two untyped values. Invoke ignores its listener and
 * does nothing, so dispatching this instance has no effect.
 */
package app.media;

import dispatch.CallbackRunner;

public final class EventDispatcher implements CallbackRunner.Listener {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public EventDispatcher(Loader.LoaderCallback loaderCallback, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = loaderCallback;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }
}
