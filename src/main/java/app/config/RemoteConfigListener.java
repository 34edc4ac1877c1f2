/*
 * Once a Boolean task finishes, reads a JSON string from remote config under the key named by a
 * string resource and parses it with Gson into a RemoteConfigModel. It then stores that model's
 * notification flag in shared preferences under "is_notification".
 */
package app.config;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import prefs.PrefsHelper;

import minovan.wastickerapps.newstickers.R;
import minovan.wastickerapps.newstickers.data.models.RemoteConfigModel;
import minovan.wastickerapps.newstickers.data.remoteconfig.FirebaseRemoteConfigData;

public final class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final Activity activity;
    public final DataRepository host;

    public RemoteConfigListener(DataRepository host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    /**
     * The task is only null-checked; the stored config value is read whatever the task holds.
     */
    @Override
    public final void onComplete(Task<Boolean> task) {
        DataRepository repository = this.host;
        // Each check throws NullPointerException with the given name if its value is null, before
        // any config is read.
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Context activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(task, "task");
        // Set inside the call below from the repository's context, then reused to look up the
        // config key resource.
        Context context;
        // Parses the remote config JSON into the model
        Object parsed = new Gson()
                .fromJson(new FirebaseRemoteConfigData(context = repository.context).init().getValue(context.getString(R.string.remote_config_value)),
                RemoteConfigModel.class);
        // Gson returns null for a null or empty string, so an empty config value makes this check
        // throw before the cast.
        Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
        RemoteConfigModel remoteConfigModel = (RemoteConfigModel) parsed;
        Context applicationContext = activity.getApplicationContext();
        PrefsHelper prefs = PrefsHelper.getInstance(applicationContext);
        prefs.putBoolean("is_notification", remoteConfigModel.getNotification_enable());
    }
}
