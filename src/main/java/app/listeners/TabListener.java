/*
 * Shared adapter keyed by target and id for two ad value mappings, a media listener hook, tab
 * setup for a sticker fragment, the credential save failure and the deferred arrival of the
 * internal auth provider. Only apply branches on id.
 */
package app.listeners;

import android.os.ResultReceiver;

import androidx.credentials.playservices.HiddenActivity;

import app.media.MediaEventListener;

import com.applovin.impl.ql;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import credentials.CredentialStatusCodes;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import functions.ValueFunction;

import interop.InteropHolder;

import com.google.firebase.auth.internal.InternalAuthProvider;

import dispatch.CallbackRunner;

import kotlin.jvm.internal.Intrinsics;

import minovan.wastickerapps.newstickers.views.fragment.ServerStickersFragment;

public final class TabListener implements OnFailureListener, ValueFunction, CallbackRunner.Listener, Deferred.DeferredHandler,
    TabLayoutMediator.TabConfigurationStrategy {
  // Selects which body the shared callback methods run.
  public final int id;
  public final Object target;

  public TabListener(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override
  public final Object apply(Object obj) {
    int i = this.id;
    Object captured = this.target;
    switch (i) {
      case 1:
        // Id 1 and every other id call different static helpers, each taking the target and the
        // argument and returning the helper's result.
        return com.applovin.impl.sdk.ad.b_2.P((com.applovin.impl.sdk.ad.b_2) captured, (ql) obj);
      default:
        return AppLovinNativeAdImpl.y((AppLovinNativeAdImpl) captured, (ql) obj);
    }
  }

  @Override
  public final void invoke(Object obj) {
    ((MediaEventListener) obj).getClass();
  }

  @Override
  public final void onConfigureTab(TabLayout.Tab tab, int i) {
    // The mediator's tab and its position are passed on with the captured fragment.
    ServerStickersFragment.configureTab((ServerStickersFragment) this.target, tab, i);
  }

  @Override
  public final void onFailure(Exception exc) {
    HiddenActivity hiddenActivity = (HiddenActivity) this.target;
    Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
    Intrinsics.checkNotNullParameter(exc, "e");
    // Here the codes are CREATE_INTERRUPTED for an ApiException whose status code is in
    // interruptedStatusCodes and CREATE_UNKNOWN for anything else.
    String str = (!(exc instanceof ApiException) || !CredentialStatusCodes.interruptedStatusCodes.contains(Integer.valueOf(((ApiException) exc).getStatusCode())))
        ? "CREATE_UNKNOWN"
        : "CREATE_INTERRUPTED";
    ResultReceiver resultReceiver = hiddenActivity.resultReceiver;
    Intrinsics.checkNotNull(resultReceiver);
    // setupFailure gets the receiver checked just above; a null exception message is appended as
    // the text null.
    hiddenActivity.setupFailure(resultReceiver, str, "During save password, found password failure response from one tap " + exc.getMessage());
  }

  @Override
  public final void handle(Provider valueProvider) {
    InteropHolder interopHolder = (InteropHolder) this.target;
    interopHolder.getClass();
    // Stores the auth provider once it becomes available, replacing any earlier value in
    // componentRef.
    interopHolder.componentRef.set((InternalAuthProvider) valueProvider.get());
  }
}
