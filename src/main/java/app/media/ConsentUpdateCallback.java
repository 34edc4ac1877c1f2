package app.media;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import callbacks.BooleanCallback;

import java.util.concurrent.ExecutorService;

import players.PlayerFactory;

import tasks.Task2;

import results.TaskResult;

import execution.ExecutorTask;

/**
 * Which types first and second hold depends on the callback that fires; construct with the types
 * that path casts to, or it throws ClassCastException.
 */
public final class ConsentUpdateCallback implements dispatch.CallbackRunner.Listener, tasks.TaskSource.TaskListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ConsentUpdateCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResult(Task2 task) {
        ((TaskResult) task.get()).register(new ExecutorTask((ExecutorService) this.first, (PlayerFactory.PlayerListener) this.second));
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        // On this path first is the log tag and second the result callback.
        String str = (String) this.first;
        BooleanCallback booleanCallback = (BooleanCallback) this.second;
        // A null error still logs, with "null" in place of the message.
        Log.d(str, new StringBuilder().append("consentInformation OnConsentInfoUpdateFailureListener ").append(formError != null ? formError.getMessage() : null).toString());
        // A failed update always reports false.
        booleanCallback.invoke(Boolean.FALSE);
    }
}
