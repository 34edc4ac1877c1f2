// Stand-in for Firebase Crashlytics' blocking analytics event logger: hands each event on to the logger it wraps.
package analytics;

import android.os.Bundle;
import java.util.concurrent.TimeUnit;

public final class TimedEventLogger implements EventLogger {
    private final EventLogger logger;

    public TimedEventLogger(EventLogger logger, TimeUnit timeUnit) {
        this.logger = logger;
    }

    @Override
    public void forwardBundle(Bundle bundle) {
        logger.forwardBundle(bundle);
    }
}
