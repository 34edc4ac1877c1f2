package callbacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that holds its target weakly and reports on the main thread, only while the target
 * lives: {@link #onSuccess} with the body of a successful response, {@link #onFailure(Object, Throwable)}
 * (by default {@link #onError}) otherwise.
 */
public abstract class BaseCallback<CTX, T> implements Callback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final WeakReference<?> weakRef;

    public BaseCallback(@NonNull Context context) {
        this(new WeakReference<>(context));
    }

    public BaseCallback(@NonNull WeakReference weakRef) {
        this.weakRef = weakRef;
    }

    public abstract void onSuccess(@NonNull Object ref, @Nullable Object response);

    public void onFailure(@NonNull Object ref, @Nullable Throwable t) {
        onError(ref, t);
    }

    public void onError(@NonNull Object ref, @Nullable Throwable t) {
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new RuntimeException("HTTP " + response.code()));
            return;
        }
        T body = response.body();
        MAIN.post(() -> {
            Object ref = weakRef.get();
            if (ref != null) onSuccess(ref, body);
        });
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        MAIN.post(() -> {
            Object ref = weakRef.get();
            if (ref != null) onFailure(ref, t);
        });
    }
}
