// Stand-in for Firebase Crashlytics' deferred analytics proxy: the breadcrumb handlers waiting for Analytics, and the
// receiver and logger in use (until Analytics is available, events are only logged as skipped).
package analyticsbridge;

import analytics.BreadcrumbEventReceiver;
import analytics.EventLogger;
import android.util.Log;
import breadcrumbs.BreadcrumbHandler;
import java.util.ArrayList;
import java.util.List;

public final class AnalyticsProxy {
    public final List<BreadcrumbHandler> breadcrumbHandlers = new ArrayList<>();
    public BreadcrumbEventReceiver breadcrumbReceiver;
    public EventLogger eventLogger = bundle ->
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
}
