/*
 * Adapter around one captured value with no id, so each method casts that value to its own type:
 * view model, ad object, Function1 or topic name.
 */
package app.listeners;

import app.media.MediaEventListener;
import app.viewmodels.StickerPackViewModel;

import kotlin.jvm.functions.Function1;

import com.applovin.impl.ql;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import functions.ValueFunction;

import dispatch.CallbackRunner;

import results.ResultCodeListener;

import kotlin.jvm.internal.Intrinsics;

import topics.TopicOperation;
import topics.TopicSubscriber;

public final class ValueListener implements OnSuccessListener, ValueFunction, CallbackRunner.Listener, SuccessContinuation, ResultCodeListener {
  public final Object value;

  public ValueListener(Object obj) {
    this.value = obj;
  }

  @Override
  public final void apply(int i) {
    StickerPackViewModel stickerPackViewModel = (StickerPackViewModel) this.value;
    Intrinsics.checkNotNullParameter(stickerPackViewModel, "this$0");
    // Only result code 0 sets saveFlag to true; every other code sets it to false.
    stickerPackViewModel.saveFlag.setValue(Boolean.valueOf(i == 0));
  }

  @Override
  public final Object apply(Object obj) {
    return com.applovin.impl.sdk.ad.b_2.z((com.applovin.impl.sdk.ad.b_2) this.value, (ql) obj);
  }

  /**
   * Calls no listener method; a null argument, or one that is not a MediaEventListener, throws.
   */
  @Override
  public final void invoke(Object obj) {
    ((MediaEventListener) obj).getClass();
  }

  @Override
  public final void onSuccess(Object obj) {
    Function1 booleanCallback = (Function1) this.value;
    // A null captured value fails the not-null check before the result is passed on.
    Intrinsics.checkNotNullParameter(booleanCallback, "$tmp0");
    booleanCallback.invoke(obj);
  }

  @Override
  public final Task then(Object obj) {
    TopicSubscriber topicSubscriber = (TopicSubscriber) obj;
    topicSubscriber.getClass();
    // Builds the operation with code S and the topic name, enqueues it, then requests a sync and
    // returns the enqueue task.
    TopicOperation topicOperation = new TopicOperation("S", (String) this.value);
    Task<Void> task = topicSubscriber.enqueue(topicOperation);
    topicSubscriber.syncIfNeeded();
    return task;
  }
}
