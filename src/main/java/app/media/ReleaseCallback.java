/*
 * Listener that keeps none of its constructor arguments; invoke ignores the listener and does
 * nothing.
 */
package app.media;

import dispatch.CallbackRunner;

public final class ReleaseCallback implements CallbackRunner.Listener {
    public ReleaseCallback(int number, long longValue, Loader.LoaderCallback callback) {
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }
}
