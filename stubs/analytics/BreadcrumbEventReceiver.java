// Stand-in for Firebase Crashlytics' breadcrumb receiver: records the handlers registered with it.
package analytics;

import breadcrumbs.BreadcrumbHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BreadcrumbEventReceiver {
    private final List<BreadcrumbHandler> handlers = new CopyOnWriteArrayList<>();

    public void registerHandler(BreadcrumbHandler handler) {
        handlers.add(handler);
    }
}
