// Stand-in for the Mintegral SDK (not served here): no ad ever fills; loads report a failure to the listener.
package newinterstitial;

public interface NewInterstitialVideoListener {
    void onLoadFailed(String message);
}
