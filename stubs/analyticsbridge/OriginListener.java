// Stand-in for Firebase Crashlytics' analytics listener under its origin: where it hands breadcrumbs and events.
package analyticsbridge;

import analytics.BreadcrumbEventReceiver;
import analytics.EventLogger;

public final class OriginListener {
    public BreadcrumbEventReceiver breadcrumbReceiver;
    public EventLogger originEventLogger;
}
