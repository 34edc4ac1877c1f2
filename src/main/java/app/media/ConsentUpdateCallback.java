/*
 * Holds two untyped values whose meaning depends on which callback fires. As a deferred handler,
 * it registers an ID-token listener, wrapped with an executor, on the provided auth provider. As a
 * consent failure listener, it logs the error under a tag and reports false. Each method casts
 * first and second to different types, so an instance only works for the entry point its values
 * match; a mismatch throws ClassCastException.
 */
package app.media;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.ExecutorService;

import bridge.TokenProvider;

import com.google.firebase.inject.Provider;

import com.google.firebase.auth.internal.InternalAuthProvider;

import execution.ExecutorTask;

public final class ConsentUpdateCallback implements dispatch.CallbackRunner.Listener, com.google.firebase.inject.Deferred.DeferredHandler, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;
    /**
     * Executor for handle; log tag on the consent failure path.
     */
    public final Object first;
    public final Object second;

    public ConsentUpdateCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void handle(Provider task) {
        ((InternalAuthProvider) task.get()).addIdTokenListener(new ExecutorTask((ExecutorService) this.first, (TokenProvider.TokenChangeListener) this.second));
    }

    @Override
    public final void invoke(Object listener) {
        // no-op
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        // formError may be null, and then the logged message reads null.
        String str = (String) this.first;
        Function1 booleanCallback = (Function1) this.second;
        Log.d(str, new StringBuilder().append("consentInformation OnConsentInfoUpdateFailureListener ").append(formError != null ? formError.getMessage() : null).toString());
        // Failure always reports false to the callback, after logging.
        booleanCallback.invoke(Boolean.FALSE);
    }
}
