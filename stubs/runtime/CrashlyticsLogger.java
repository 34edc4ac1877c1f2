// Stand-in for Firebase Crashlytics' logger (Crashlytics is not served here): writes to the log under its tag.
package runtime;

import android.util.Log;

public final class CrashlyticsLogger {
    public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void logFailure(String message, Throwable throwable) {
        Log.e("FirebaseCrashlytics", message, throwable);
    }
}
