/*
 * A base RxJava Observer that sits between an upstream source and a downstream observer, and
 * presents itself downstream as a QueueDisposable. onSubscribe must come first: it stores the
 * upstream Disposable and keeps it as the queue when it is also a QueueDisposable. It then hands
 * itself downstream. The done flag lets only the first onComplete or onError through; later errors
 * go to SchedulerHooks.reportError, and later completions are dropped. offer always throws, and
 * requestFusion returns 0.
 */
package rx.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.fuseable.QueueDisposable;

import schedulers.SchedulerHooks;

public abstract class BaseFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R>
{
    public final Observer<? super R> downstream;
    public Disposable upstream;
    /**
     * Stays null unless the upstream Disposable is a QueueDisposable; clear and isEmpty
     * dereference it directly, so they rely on that case.
     */
    public QueueDisposable<T> queue;
    public boolean done;

    public BaseFuseableObserver(Observer<? super R> downstream)
    {
        this.downstream = downstream;
    }

    public final int requestFusion()
    {
        return 0;
    }

    @Override
    public final void clear()
    {
        queue.clear();
    }

    @Override
    public final void dispose()
    {
        upstream.dispose();
    }

    @Override
    public final boolean isEmpty()
    {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value)
    {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final void onComplete()
    {
        if (done)
        {
            return;
        }

        done = true;

        downstream.onComplete();
    }

    @Override
    public final void onError(Throwable t)
    {
        if (done)
        {
            SchedulerHooks.reportError(t);
        }
        else
        {
            done = true;

            downstream.onError(t);
        }
    }

    @Override
    public final void onSubscribe(Disposable upstream)
    {
        Disposable upstream2 = this.upstream;
        boolean success = false;

        // A null Disposable is reported and not stored. A second one is disposed at once and
        // reported, while the first stays in place.
        if (upstream == null)
        {
            SchedulerHooks.reportError(new NullPointerException("next is null"));
        }
        else if (upstream2 != null)
        {
            upstream.dispose();

            SchedulerHooks.reportError(new ProtocolViolationException("Disposable already set!"));
        }
        else
        {
            success = true;
        }

        if (success)
        {
            this.upstream = upstream;

            if (upstream instanceof QueueDisposable)
            {
                queue = (QueueDisposable)upstream;
            }

            // This is called only after upstream and queue are set, so dispose, clear or isEmpty
            // called from downstream see them.
            downstream.onSubscribe(this);
        }
    }
}
