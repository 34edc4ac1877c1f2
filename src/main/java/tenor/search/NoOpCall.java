/*
 * A Retrofit Call that never sends a request: each method returns a fixed value and keeps no
 * state, so it fits anywhere a Call is required but no request should be made.
 */
package tenor.search;

import retrofit2.Call;
import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A no-op {@link Call}: enqueuing does nothing, it is never canceled and
 * {@link #clone()} returns null.
 */
public final class NoOpCall<T> implements Call<T> {
    @Override
    public Call<T> clone() {
        return null;
    }

    /**
     * The callback is never invoked, so a caller waiting for onResponse or onFailure gets neither.
     */
    @Override
    public void enqueue(Callback<T> callback) {}

    @Override
    public void cancel() {}

    @Override
    public boolean isCanceled() {
        return false;
    }

    /**
     * Returns null instead of a Response, so callers must check for null before reading it.
     */
    @Override
    public Response<T> execute() throws IOException {
        return null;
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public Request request() {
        return null;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
