// Stand-in for the Tenor core SDK's weak-reference holder: keeps its target without keeping it alive.
package weakref;

import java.lang.ref.WeakReference;

public class WeakRefHolder<CTX> {
    private final WeakReference<CTX> weakRef;

    public WeakRefHolder(CTX target) {
        weakRef = new WeakReference<>(target);
    }

    public WeakReference<CTX> getWeakRef() {
        return weakRef;
    }
}
