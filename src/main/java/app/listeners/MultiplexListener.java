/*
 * Lets one class stand in for many framework callbacks: video frame timing, DRM error delivery,
 * log-event database upkeep, Firebase component creation, deferred analytics wiring, topic
 * subscription, credential and token failures, and LiveData relays. Each instance holds a target
 * and an id from its constructor. The handle method installs a breadcrumb receiver and an event
 * logger on an AnalyticsProxy, and DispatchListener.forwardBundle later reads that logger.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Display;

import androidx.credentials.playservices.HiddenActivity;
import androidx.lifecycle.Observer;

import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import analytics.BreadcrumbEventReceiver;
import analytics.ConnectorEventLogger;
import analytics.TimedEventLogger;

import analyticsbridge.AnalyticsProxy;
import analyticsbridge.OriginListener;

import com.google.firebase.FirebaseApiNotAvailableException;

import app.viewmodels.StickerPackViewModel;

import breadcrumbs.BreadcrumbHandler;

import bridge.TokenProvider;
import bridge.TokenErrorTask;
import bridge.TokenForwarder;

import kotlin.jvm.functions.Function1;

import com.applovin.impl.ql;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

import connector.AnalyticsConnection;
import connector.ListenerRegistration;

import credentials.CredentialStatusCodes;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import drm.DrmEventDispatcher;

import encoding.EventEncoding;

import eventstore.LogEventStore;
import eventstore.StoreTask;

import functions.ValueFunction;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import playback.ValueConsumer;

import results.ResultCodeListener;

import runtime.CrashlyticsLogger;
import kotlin.jvm.internal.Intrinsics;

import minovan.wastickerapps.newstickers.views.activities.AddTextActivity;
import minovan.wastickerapps.newstickers.views.activities.CreateStickersActivity;
import minovan.wastickerapps.newstickers.views.activities.CropImageActivity;
import minovan.wastickerapps.newstickers.views.fragment.MyStickersFragment;
import minovan.wastickerapps.newstickers.views.fragment.ServerCatgStickersFragment;

import sync.LockGuard;

import topics.TopicOperation;
import topics.TopicSubscriber;

import video.FrameReleaseTimer;

/**
 * Shared adapter for many callback interfaces. Only apply(Object), create, onChanged and
 * onFailure read id; every other method casts target to its own expected type, so a mismatched
 * target fails only when that callback fires.
 */
public final class MultiplexListener implements OnFailureListener, ValueFunction,
    LockGuard.GuardedWork, LogEventStore.DatabaseFunction, ValueConsumer, FrameReleaseTimer.DisplayHelper.Listener,
    Deferred.DeferredHandler, SuccessContinuation,
    OnSuccessListener, ResultCodeListener, Observer, ComponentFactory {
  // Selects which body the shared callback methods run.
  public final int id;
  /**
   * Object every callback casts and acts on; for then it is the topic name string and for accept
   * it is an Exception.
   */
  public final Object target;

  public MultiplexListener(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  public void updateDisplayRefreshRate(Display display) {
    FrameReleaseTimer frameReleaseTimer = (FrameReleaseTimer) this.target;
    frameReleaseTimer.getClass();
    if (display != null) {
      // A 60 Hz display gives 1e9 / 60 = 16,666,666 ns after the cast truncates, then an offset of
      // 16,666,666 * 80 / 100 = 13,333,332 ns under integer division.
      frameReleaseTimer.refreshPeriodNs = (long) (1.0E9d / ((double) display.getRefreshRate()));
      // Release offset is 80% of the refresh period.
      frameReleaseTimer.releaseOffsetNs = (frameReleaseTimer.refreshPeriodNs * 80) / 100;
      return;
    }
    // With no display, both fields are set to the same fixed negative constant instead of keeping
    // earlier values.
    Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
    frameReleaseTimer.refreshPeriodNs = -9223372036854775807L;
    frameReleaseTimer.releaseOffsetNs = -9223372036854775807L;
  }

  /**
   * Delivers the captured exception to the listener passed in as obj.
   */
  @Override
  public void accept(Object obj) {
    ((DrmEventDispatcher.Listener) obj).onDrmError((Exception) this.target);
  }

  @Override
  public void apply(int i) {
    StickerPackViewModel stickerPackViewModel = (StickerPackViewModel) this.target;
    Intrinsics.checkNotNullParameter(stickerPackViewModel, "this$0");
    // The flipped flag is true only for result code 0.
    stickerPackViewModel.imageFlipped.setValue(Boolean.valueOf(i == 0));
  }

  @Override
  public Object apply(Object obj) {
    int i = this.id;
    Object captured = this.target;
    switch (i) {
      case 1:
        // Id 1 passes the target and the argument to a static method and returns its result
        // unchanged.
        return com.applovin.impl.sdk.ad.b_2.V((com.applovin.impl.sdk.ad.b_2) captured, (ql) obj);
      default:
        EventEncoding encoding = LogEventStore.DEFAULT_ENCODING;
        LogEventStore logEventStore = (LogEventStore) captured;
        logEventStore.getClass();
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // Any other id first clears every row of log_event_dropped and then stamps
        // last_metrics_upload_ms with the store clock's current time, both on the database passed
        // in; it returns null.
        sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
        sQLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + logEventStore.clock.getTime()).execute();
        return null;
    }
  }

  @Override
  public Object execute() {
    StoreTask storeTask = (StoreTask) this.target;
    // Runs the captured task and returns its result as the guarded work's value.
    return storeTask.perform();
  }

  @Override
  public Task then(Object obj) {
    TopicSubscriber topicSubscriber = (TopicSubscriber) obj;
    topicSubscriber.getClass();
    // The operation pairs the code U with the topic name held in target; ValueListener.then builds
    // the same kind of operation with code S.
    TopicOperation topicOperation = new TopicOperation("U", (String) this.target);
    Task<Void> task = topicSubscriber.enqueue(topicOperation);
    // The sync is requested after enqueueing, so the new operation is already queued when it runs;
    // the returned task is the one from enqueue.
    topicSubscriber.syncIfNeeded();
    return task;
  }

  @Override
  public Object create(ComponentContainer componentRegistry) {
    switch (this.id) {
      case 0:
        // Id 0 hands back the captured object itself as the component and ignores the container.
        return this.target;
      default:
        // Other ids treat target as the qualifier and let RemoteConfigRegistrar build the
        // component from the container.
        return RemoteConfigRegistrar.getRemoteConfigComponent((Qualified) this.target, componentRegistry);
    }
  }

  @Override
  public void handle(Provider valueProvider) {
    AnalyticsProxy analyticsProxy = (AnalyticsProxy) this.target;
    analyticsProxy.getClass();
    CrashlyticsLogger logger = CrashlyticsLogger.INSTANCE;
    logger.log("AnalyticsConnector now available.");
    // The connector is fetched only here, inside the deferred handler, once it has become
    // available.
    AnalyticsConnection analyticsConnection = (AnalyticsConnection) valueProvider.get();
    ConnectorEventLogger connectorEventLogger = new ConnectorEventLogger(analyticsConnection);
    OriginListener originListener = new OriginListener();
    // Registration is tried under the origin clx first; a null result means it failed.
    ListenerRegistration registration = analyticsConnection.registerListener("clx", originListener);
    if (registration == null) {
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
        Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
      }
      // Falls back to the crash origin; if that succeeds, a warning suggesting a newer analytics
      // SDK is logged.
      registration = analyticsConnection.registerListener("crash", originListener);
      if (registration != null) {
        Log.w("FirebaseCrashlytics",
            "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
            null);
      }
    }
    if (registration != null) {
      logger.log("Registered Firebase Analytics listener.");
      BreadcrumbEventReceiver breadcrumbEventReceiver = new BreadcrumbEventReceiver();
      TimedEventLogger timedEventLogger = new TimedEventLogger(connectorEventLogger, TimeUnit.MILLISECONDS);
      // Holding the proxy's monitor keeps the read of the handler list and the two field swaps
      // together, as seen by other code synchronized on the same proxy.
      synchronized (analyticsProxy) {
        // Every handler already collected on the proxy is registered with the new receiver before
        // the proxy switches to it.
        for (BreadcrumbHandler breadcrumbHandler : (ArrayList<BreadcrumbHandler>) analyticsProxy.breadcrumbHandlers) {
          breadcrumbEventReceiver.registerHandler(breadcrumbHandler);
        }
        // The origin listener and the proxy are given the same receiver and the same
        // millisecond-timed logger.
        originListener.breadcrumbReceiver = breadcrumbEventReceiver;
        originListener.originEventLogger = timedEventLogger;
        analyticsProxy.breadcrumbReceiver = breadcrumbEventReceiver;
        analyticsProxy.eventLogger = timedEventLogger;
      }
    } else {
      // When both origins fail, nothing on the proxy changes and only a failure is logged.
      logger.logFailure("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }
  }

  @Override
  public void onChanged(Object obj) {
    int i = this.id;
    Object captured = this.target;
    // Ids 0 to 3 relay the value to a Function1 target; any other id expects an
    // AddTextActivity and a Boolean value.
    switch (i) {
      case 0:
        CreateStickersActivity.relayObservedValue((Function1) captured, obj);
        return;
      case 1:
        CropImageActivity.relayObservedValue((Function1) captured, obj);
        return;
      case 2:
        MyStickersFragment.relayObservedValue((Function1) captured, obj);
        return;
      case 3:
        ServerCatgStickersFragment.relayObservedValue((Function1) captured, obj);
        return;
      default:
        AddTextActivity.onFlagChanged((AddTextActivity) captured, (Boolean) obj);
        return;
    }
  }

  @Override
  public void onFailure(Exception exc) {
    int i = this.id;
    Object obj = this.target;
    switch (i) {
      case 0:
        HiddenActivity hiddenActivity = (HiddenActivity) obj;
        Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
        Intrinsics.checkNotNullParameter(exc, "e");
        // GET_INTERRUPTED is chosen only for an ApiException whose status code is in
        // interruptedStatusCodes; any other exception, or an ApiException with another code, gives
        // GET_NO_CREDENTIALS.
        String str = (!(exc instanceof ApiException) || !CredentialStatusCodes.interruptedStatusCodes.contains(Integer.valueOf(((ApiException) exc).getStatusCode())))
            ? "GET_NO_CREDENTIALS"
            : "GET_INTERRUPTED";
        ResultReceiver resultReceiver = hiddenActivity.resultReceiver;
        // Throws if the activity has no result receiver, so setupFailure always gets a non-null
        // one.
        Intrinsics.checkNotNull(resultReceiver);
        hiddenActivity.setupFailure(resultReceiver, str, "During get sign-in intent, failure response from one tap: " + exc.getMessage());
        return;
      default:
        // These two exception types are reported as a successful lookup with a null token rather
        // than as an error.
        if (exc instanceof FirebaseApiNotAvailableException || exc instanceof FirebaseNoSignedInUserException) {
          ((TokenForwarder) ((TokenProvider.GetTokenCompletionListener) obj)).onSuccess(null);
          return;
        }
        String message = exc.getMessage();
        TokenForwarder tokenForwarder = (TokenForwarder) ((TokenProvider.GetTokenCompletionListener) obj);
        // Other failures are posted to the forwarder's executor as a task carrying its callback
        // and the exception message, which may be null.
        tokenForwarder.executor.execute(new TokenErrorTask(tokenForwarder.callback, message));
        return;
    }
  }

  @Override
  public void onSuccess(Object obj) {
    // Passes the AppSet id info from the task result to the platform object captured in target.
    com.vungle.ads.internal.platform.AndroidPlatform.updateAppSetId((com.vungle.ads.internal.platform.AndroidPlatform) this.target, (AppSetIdInfo) obj);
  }
}
