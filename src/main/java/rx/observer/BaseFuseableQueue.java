/*
 * A base for queue-style disposables that extends AtomicInteger for atomic integer state; offer
 * always throws, so values cannot be pushed in through it.
 */
package rx.observer;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseFuseableQueue<T> extends AtomicInteger implements QueueDisposable<T>
{
    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T o)
    {
        throw new UnsupportedOperationException("Should not be called");
    }
}
