// Stand-in for ExoPlayer's AnalyticsListener event time holder; LoaderCallback is the event time the analytics
// events carry.
package app.media;

public final class Loader {
    public interface LoaderCallback {
    }
}
