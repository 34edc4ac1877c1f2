/*
 * Adapts one Kotlin Function1 to both a Play services success listener and an Activity Result
 * callback, passing each delivered value straight to it.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class FunctionListener implements OnSuccessListener, ActivityResultCallback {
  public final Function1 callback;

  public FunctionListener(Function1 booleanCallback) {
    this.callback = booleanCallback;
  }

  @Override
  public final void onActivityResult(Object obj) {
    // The cast fails for any result that is not an ActivityResult, before the callback runs.
    ActivityResult activityResult = (ActivityResult) obj;
    Intrinsics.checkNotNullParameter(callback, "$tmp0");
    callback.invoke(activityResult);
  }

  @Override
  public final void onSuccess(Object obj) {
    Intrinsics.checkNotNullParameter(callback, "$tmp0");
    callback.invoke(obj);
  }
}
