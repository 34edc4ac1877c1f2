/*
 * Wraps a ContextOwner in WeakRefHolder and reads it back with getContext, which is @Nullable and
 * casts the referent to CTX. WeakRefTask hands a WeakReference to BaseCallback.
 */
package weakcontext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import callbacks.BaseCallback;
import contexts.ContextOwner;
import weakref.WeakRefHolder;

public class WeakContextHolder<CTX extends ContextOwner>
        extends WeakRefHolder<CTX> {
    public WeakContextHolder(final CTX context) {
        super(context);
    }

    @Nullable
    public final CTX getContext() {
        return (CTX) getWeakRef().get();
    }

    public abstract static class WeakRefTask<CTX extends ContextOwner, T>
            extends BaseCallback<CTX, T> {
        public WeakRefTask(@NonNull final WeakReference weakRef) {
            super(weakRef);
        }
    }
}
