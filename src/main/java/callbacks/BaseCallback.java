// PROVISIONAL (owner: gif)
// The Tenor core SDK's weak-reference Retrofit callback: it holds its target weakly and hands a response body
// to onSuccess, or an error to onFailure (which passes it to onError), while the target lives.
package callbacks;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseCallback<CTX, T> implements Callback<T> {
    private final WeakReference<CTX> weakRef;

    public BaseCallback(WeakReference<CTX> weakRef) {
        this.weakRef = weakRef;
    }

    public BaseCallback(CTX target) {
        this(new WeakReference<>(target));
    }

    public abstract void onSuccess(Object ref, Object response);

    public void onFailure(Object ref, Throwable t) {
        onError(ref, t);
    }

    public void onError(Object ref, Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        CTX target = weakRef.get();
        if (target == null) {
            return;
        }
        if (response.isSuccessful()) {
            onSuccess(target, response.body());
        } else {
            onFailure(target, new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        CTX target = weakRef.get();
        if (target != null) {
            onFailure((Object) target, t);
        }
    }
}
