// Stand-in for Firebase Crashlytics' logger of events under its analytics origin: events are only logged.
package analytics;

import android.os.Bundle;
import android.util.Log;
import connector.AnalyticsConnection;

public final class ConnectorEventLogger implements EventLogger {
    private final AnalyticsConnection connection;

    public ConnectorEventLogger(AnalyticsConnection connection) {
        this.connection = connection;
    }

    @Override
    public void forwardBundle(Bundle bundle) {
        Log.d("FirebaseCrashlytics", "Logging Crashlytics event to Firebase: " + bundle);
    }
}
