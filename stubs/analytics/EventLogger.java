// Stand-in for Firebase Crashlytics' analytics event logger (Crashlytics is not served here): takes one event's bundle.
package analytics;

import android.os.Bundle;

public interface EventLogger {
    void forwardBundle(Bundle bundle);
}
