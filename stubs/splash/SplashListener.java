// Stand-in for the Mintegral SDK (not served here): no ad ever fills; loads report a failure to the listener.
package splash;

/** Mintegral's splash load/show listener (one type for both, as the app's wrapper uses it). */
public interface SplashListener {
    void onLoadFailed(String message);
}
