/*
 * Static helpers for RxJava scheduler and error handling. One obtains a scheduler from a Callable
 * and rejects a null result, one routes an error to the current thread's uncaught-exception
 * handler, and one rejects a null Runnable.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

public final class SchedulerHooks {
    public static Scheduler requireSchedulerResult(final Callable<Scheduler> callable) {
        try {
            final Scheduler schedulerResult = callable.call();
            // The null check sits inside the try, so a null result also goes through
            // ExceptionHelper.wrapOrThrow.
            if (schedulerResult == null)
                throw new NullPointerException("Scheduler Callable result can't be null");
            return schedulerResult;
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * A null error becomes a NullPointerException. The five listed types pass through unchanged,
     * and anything else is wrapped in UndeliverableException, so a plain RuntimeException arrives
     * wrapped.
     */
    public static void reportError(Throwable e) {
        if (e == null) {
            e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(e instanceof OnErrorNotImplementedException)
                && !(e instanceof IllegalStateException)
                && !(e instanceof NullPointerException)
                && !(e instanceof IllegalArgumentException)
                && !(e instanceof CompositeException)) {
            e = new UndeliverableException(e);
        }

        e.printStackTrace();
        Thread thread = Thread.currentThread();
        // The handler is taken from the current thread, so the outcome depends on which thread
        // calls reportError.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }

    public static void requireRunnable(final Runnable run) {
        if (run == null) {
            throw new NullPointerException("run is null");
        }
    }
}
