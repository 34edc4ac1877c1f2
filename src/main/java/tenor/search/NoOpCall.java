package tenor.search;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A no-op {@link Call}: enqueuing does nothing, it is never canceled and
 * {@link #clone()} returns null.
 */
public final class NoOpCall<T> implements Call<T> {
    @Override
    public Call<T> clone() {
        // Callers cannot copy this call, because clone gives null.
        return null;
    }

    @Override
    public void enqueue(Callback<T> callback) {}

    @Override
    public void cancel() {}

    @Override
    public boolean isCanceled() {
        return false;
    }
}
