/*
 * Listener that keeps only the passed value, dropping the loader callback and the long; invoke
 * does nothing with either.
 */
package app.media;

import dispatch.CallbackRunner;

public final class ValueHolderCallback implements CallbackRunner.Listener {
    public final Object value;

    public ValueHolderCallback(Loader.LoaderCallback callback, Object value, long longValue) {
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }
}
