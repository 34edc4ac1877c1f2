package schedulers;

import errors.PassThroughException;
import errors.PassThroughFailure;
import errors.WrappedErrorException;
import propagation.ErrorPropagation;
import reactive.Scheduler;

import java.util.concurrent.Callable;

public final class SchedulerHooks {
    public static Scheduler requireSchedulerResult(final Callable<Scheduler> callable) {
        try {
            final Scheduler schedulerResult = callable.call();
            // The null check sits inside the try, so a null result also goes through
            // ErrorPropagation.propagate.
            if (schedulerResult == null)
                throw new NullPointerException("Scheduler Callable result can't be null");
            return schedulerResult;
        } catch (Throwable e) {
            throw ErrorPropagation.propagate(e);
        }
    }

    public static void reportError(Throwable e) {
        // A null error is replaced with a NullPointerException and reported like any other error.
        if (e == null) {
            e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(e instanceof PassThroughException)
                && !(e instanceof IllegalStateException)
                && !(e instanceof NullPointerException)
                && !(e instanceof IllegalArgumentException)
                && !(e instanceof PassThroughFailure)) {
            // Only types outside the five listed are wrapped; the listed types are reported
            // unchanged.
            e = new WrappedErrorException(e);
        }

        e.printStackTrace();
        Thread thread = Thread.currentThread();
        // The error goes to the calling thread's handler, so it is handled on whatever thread
        // reported it.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }

    public static void requireRunnable(final Runnable run) {
        if (run == null) {
            throw new NullPointerException("run is null");
        }
    }
}
