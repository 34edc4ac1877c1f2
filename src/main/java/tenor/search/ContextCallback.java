/*
 * Receives the outcome of the anonymous ID request, with the Context given at construction coming
 * back as the target. On success it saves a usable ID through TenorClientHolder.saveAnonId, and on
 * error it does nothing.
 */
package tenor.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callbacks.BaseCallback;
import responses.AnonIdResponse;

/**
 * Callback for the anonymous ID request that hands the result to
 * {@link TenorClientHolder#saveAnonId(Context, String)}.
 */
public final class ContextCallback extends BaseCallback {

    public ContextCallback(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onSuccess(@NonNull Object target, @Nullable Object result) {
        Context context = (Context) target;
        AnonIdResponse response = (AnonIdResponse) result;
        // A null response or a null or empty ID is skipped, so saveAnonId is never called with an
        // empty value.
        if (response != null && !TextUtils.isEmpty(response.getId())) {
            TenorClientHolder.saveAnonId(context, response.getId());
        }
    }

    @Override
    public final void onError(@NonNull Object target, @Nullable Throwable t) {
        // The target is cast, but nothing is stored, retried or reported.
        Context context = (Context) target;
    }
}
