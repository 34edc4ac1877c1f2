// Stand-in for ExoPlayer's AnalyticsListener (ExoPlayer is not served here), the listener type of the analytics
// events that the merged lambda classes in app/media and app/listeners run.
package app.media;

public interface MediaEventListener {
}
