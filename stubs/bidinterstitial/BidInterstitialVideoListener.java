// Stand-in for the Mintegral SDK (not served here): no ad ever fills; loads report a failure to the listener.
package bidinterstitial;

public interface BidInterstitialVideoListener {
    void onLoadFailed(String message);
}
