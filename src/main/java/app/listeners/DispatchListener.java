/*
 * Routes callbacks from several unrelated callers to one captured target, with the int id choosing
 * the body in the methods that have more than one. Each instance is built with a target and an id.
 * Methods that ignore id cast the target straight to the type they need, so a wrong target shows
 * up only as a ClassCastException when that callback runs.
 */
package app.listeners;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import analytics.EventLogger;

import analyticsbridge.AnalyticsProxy;

import app.viewmodels.StickerPackViewModel;

import bridge.TokenProvider;
import bridge.TokenForwarder;

import kotlin.jvm.functions.Function1;

import com.applovin.impl.ql;
import com.google.android.gms.tasks.OnSuccessListener;

import functions.ValueFunction;

import player.PlayerHost;

import results.ResultCodeListener;

import kotlin.jvm.internal.Intrinsics;

import minovan.wastickerapps.newstickers.data.models.StickerPack;
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity;
import minovan.wastickerapps.newstickers.views.fragment.SavedStickerFragment;

import com.google.firebase.auth.GetTokenResult;

public final class DispatchListener implements OnSuccessListener, ValueFunction, PlayerHost.Listener, EventLogger,
    ResultCodeListener, Observer {
  // Selects which body the shared callback methods run.
  public final int id;
  /**
   * Captured object the callbacks act on; its required type depends on which method fires and, for
   * onChanged and onSuccess, on id.
   */
  public final Object target;

  public DispatchListener(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override
  public void apply(int i) {
    StickerPackViewModel stickerPackViewModel = (StickerPackViewModel) this.target;
    Intrinsics.checkNotNullParameter(stickerPackViewModel, "this$0");
    // Result code 0 sets the flag to true; any other code, such as 1 or -1, sets it to false.
    stickerPackViewModel.animatedStickerCreated.setValue(Boolean.valueOf(i == 0));
  }

  @Override
  public Object apply(Object obj) {
    return com.applovin.impl.sdk.ad.b_2.A((com.applovin.impl.sdk.ad.b_2) this.target, (ql) obj);
  }

  /**
   * Reads the proxy's eventLogger at call time, so the bundle reaches whichever logger is
   * installed there when it arrives, including one swapped in later.
   */
  @Override
  public void forwardBundle(Bundle bundle) {
    ((AnalyticsProxy) this.target).eventLogger.forwardBundle(bundle);
  }

  @Override
  public void onChanged(Object obj) {
    int i = this.id;
    Object captured = this.target;
    // Id 0 expects a CreateStickersActivity target and a StickerPack value; every other id treats
    // target as a Function1.
    switch (i) {
      case 0:
        CreateStickersActivity.onStickerPackChanged((CreateStickersActivity) captured, (StickerPack) obj);
        return;
      default:
        SavedStickerFragment.relayObservedValue((Function1) captured, obj);
        return;
    }
  }

  @Override
  public void onSuccess(Object obj) {
    switch (this.id) {
      case 0:
        Function1 booleanCallback = (Function1) this.target;
        Intrinsics.checkNotNullParameter(booleanCallback, "$tmp0");
        booleanCallback.invoke(obj);
        return;
      // Any id other than 0 expects a GetTokenCompletionListener that is also a TokenForwarder, and passes on
      // only the token field.
      default:
        ((TokenForwarder) ((TokenProvider.GetTokenCompletionListener) this.target)).onSuccess(((GetTokenResult) obj).getToken());
        return;
    }
  }
}
