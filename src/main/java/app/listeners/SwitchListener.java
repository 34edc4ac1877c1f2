/*
 * Shared adapter keyed by target and id for an ad value mapping, a dropped-event cursor reader,
 * player error dispatch, LiveData relays, a permission error hook and a success callback. apply,
 * invoke and onChanged branch on id; onError and onSuccess cast target directly.
 */
package app.listeners;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.media.MediaEventListener;

import kotlin.jvm.functions.Function1;

import com.applovin.impl.ql;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.gms.tasks.OnSuccessListener;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import encoding.EventEncoding;

import eventstore.LogEventStore;

import functions.ValueFunction;

import java.util.ArrayList;

import logevents.DroppedLogEvent;

import dispatch.CallbackRunner;

import player.PlaybackState;
import player.PlayerBridge;

import kotlin.jvm.internal.Intrinsics;

import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity;
import minovan.wastickerapps.newstickers.views.fragment.AvailableStickersFragment;
import minovan.wastickerapps.newstickers.views.fragment.GalleryViewFragment;
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment;

public final class SwitchListener implements OnSuccessListener, ValueFunction,
    LogEventStore.DatabaseFunction, CallbackRunner.Listener, PermissionRequestErrorListener, Observer {
  // Selects which body the shared callback methods run.
  public final int id;
  public final Object target;

  public SwitchListener(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override
  public Object apply(Object obj) {
    int i = this.id;
    Object captured = this.target;
    switch (i) {
      case 1:
        // Id 1 casts the target to a ValueFunction, not an ad object, before handing it and the
        // argument to the static helper.
        return AppLovinNativeAdImpl.z((ValueFunction) captured, (ql) obj);
      default:
        EventEncoding encoding = LogEventStore.DEFAULT_ENCODING;
        Cursor cursor = (Cursor) obj;
        LogEventStore logEventStore = (LogEventStore) captured;
        logEventStore.getClass();
        // Each cursor row holds a count in column 0 and a name in column 1; a row (3, x) records 3
        // dropped events for x, all under MESSAGE_TOO_OLD. An empty cursor records nothing, and
        // the method returns null either way.
        while (cursor.moveToNext()) {
          int count = cursor.getInt(0);
          String name = cursor.getString(1);
          DroppedLogEvent.Reason reason = DroppedLogEvent.Reason.MESSAGE_TOO_OLD;
          logEventStore.recordDroppedEvent(count, reason, name);
        }
        return null;
    }
  }

  @Override
  public void invoke(Object obj) {
    switch (this.id) {
      // Id 4 calls onPlayerError, while ResultListener id 2 calls onPlayerErrorChanged with the
      // same PlaybackState field.
      case 4:
        ((PlayerBridge.PlayerEventListener) obj).onPlayerError(((PlaybackState) this.target).playbackError);
        return;
      default:
        ((MediaEventListener) obj).getClass();
        return;
    }
  }

  @Override
  public void onChanged(Object obj) {
    int i = this.id;
    Object captured = this.target;
    // Id 0 relays to a Function1, id 1 needs a GalleryViewFragment and a Boolean, and any
    // other id needs a MyStickersFragment and an ArrayList.
    switch (i) {
      case 0:
        AvailableStickersFragment.relayObservedValue((Function1) captured, obj);
        return;
      case 1:
        GalleryViewFragment.onFlagChanged((GalleryViewFragment) captured, (Boolean) obj);
        return;
      default:
        MyStickersFragment.onStickerListChanged((MyStickersFragment) captured, (ArrayList) obj);
        return;
    }
  }

  @Override
  public void onError(DexterError dexterError) {
    // This hook calls onPermissionRequestFailure, a different activity method from the one
    // ResultListener.onError calls.
    CreateStickersActivity.onPermissionRequestFailure((CreateStickersActivity) this.target, dexterError);
  }

  @Override
  public void onSuccess(Object obj) {
    // The success result is passed to the Function1 unchanged; a null target fails the not-null
    // check before the call.
    Function1 booleanCallback = (Function1) this.target;
    Intrinsics.checkNotNullParameter(booleanCallback, "$tmp0");
    booleanCallback.invoke(obj);
  }
}
