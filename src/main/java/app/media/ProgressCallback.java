/*
 * Listener whose constructor discards its loader callback and number; invoke does nothing when
 * dispatched.
 */
package app.media;

import dispatch.CallbackRunner;

public final class ProgressCallback implements CallbackRunner.Listener {
    public ProgressCallback(Loader.LoaderCallback callback, int number) {
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }
}
