/*
 * Shared adapter keyed by target and id, covering an ad JSON mapping, player event dispatch,
 * LiveData relays, a permission error hook, a credentials sign-in failure and the deferred arrival
 * of the native crash component. Only invoke and onChanged branch on id; the other methods cast
 * target directly.
 */
package app.listeners;

import android.os.ResultReceiver;
import android.util.Log;

import androidx.credentials.playservices.HiddenActivity;
import androidx.lifecycle.Observer;

import app.media.MediaEventListener;

import kotlin.jvm.functions.Function1;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import credentials.CredentialStatusCodes;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import functions.ValueFunction;

import nativecrash.NativeComponent;
import nativecrash.NativeComponentProxy;

import org.json.JSONArray;

import dispatch.CallbackRunner;

import player.PlaybackState;
import player.PlayerBridge;
import player.PlayerController;

import kotlin.jvm.internal.Intrinsics;

import minovan.wastickerapps.newstickers.views.activities.AddTextOnVideoActivity;
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity;
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment;

public final class ResultListener implements OnFailureListener,
    ValueFunction, CallbackRunner.Listener, Deferred.DeferredHandler, PermissionRequestErrorListener, Observer {
  // Selects which body the shared callback methods run.
  public final int id;
  public final Object target;

  public ResultListener(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override
  public Object apply(Object obj) {
    // Passes the target and the JSON array to a static helper and returns whatever it returns.
    return AppLovinNativeAdImpl.a((AppLovinNativeAdImpl) this.target, (JSONArray) obj);
  }

  @Override
  public void invoke(Object obj) {
    switch (this.id) {
      // Id 2 reports the error stored on the PlaybackState target, read at the moment the listener
      // is invoked.
      case 2:
        ((PlayerBridge.PlayerEventListener) obj).onPlayerErrorChanged(((PlaybackState) this.target).playbackError);
        return;
      // Id 3 sends the controller's current available commands.
      case 3:
        ((PlayerBridge.PlayerEventListener) obj).onAvailableCommandsChanged(((PlayerController) this.target).availableCommands);
        return;
      default:
        ((MediaEventListener) obj).getClass();
        return;
    }
  }

  @Override
  public void onChanged(Object obj) {
    // Ids 0 and 1 relay to a Function1; any other id expects an AddTextOnVideoActivity
    // target and a Boolean value.
    switch (this.id) {
      case 0:
        CreateStickersActivity.relayObservedValue((Function1) this.target, obj);
        return;
      case 1:
        MyStickersFragment.relayObservedValue((Function1) this.target, obj);
        return;
      default:
        AddTextOnVideoActivity.onFlagChanged((AddTextOnVideoActivity) this.target, (Boolean) obj);
        return;
    }
  }

  @Override
  public void onError(DexterError dexterError) {
    // Forwards Dexter's permission request error together with the captured activity.
    CreateStickersActivity.onPermissionRequestError((CreateStickersActivity) this.target, dexterError);
  }

  @Override
  public void onFailure(Exception exc) {
    HiddenActivity hiddenActivity = (HiddenActivity) this.target;
    Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
    Intrinsics.checkNotNullParameter(exc, "e");
    // Same mapping as the other sign-in failure handlers: GET_INTERRUPTED only for an ApiException
    // with a status code in interruptedStatusCodes, otherwise GET_NO_CREDENTIALS.
    String str = (!(exc instanceof ApiException) || !CredentialStatusCodes.interruptedStatusCodes.contains(Integer.valueOf(((ApiException) exc).getStatusCode())))
        ? "GET_NO_CREDENTIALS"
        : "GET_INTERRUPTED";
    ResultReceiver resultReceiver = hiddenActivity.resultReceiver;
    Intrinsics.checkNotNull(resultReceiver);
    // The message prefix marks the begin-sign-in step; a null exception message is appended as the
    // text null.
    hiddenActivity.setupFailure(resultReceiver, str, "During begin sign in, failure response from one tap: " + exc.getMessage());
  }

  @Override
  public void handle(Provider valueProvider) {
    NativeComponentProxy nativeComponentProxy = (NativeComponentProxy) this.target;
    nativeComponentProxy.getClass();
    // The debug line is written only when the FirebaseCrashlytics tag is loggable at DEBUG; the
    // component is stored either way.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
    }
    // The provider's component replaces whatever componentRef held, so later readers of the
    // reference see it.
    nativeComponentProxy.componentRef.set((NativeComponent) valueProvider.get());
  }
}
