// Stand-in for Firebase Crashlytics' breadcrumb handler type (Crashlytics is not served here).
package breadcrumbs;

public interface BreadcrumbHandler {
}
