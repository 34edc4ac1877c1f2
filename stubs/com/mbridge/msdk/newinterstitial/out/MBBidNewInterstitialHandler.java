// Stand-in for the Mintegral SDK (not served here): no ad ever fills; loads report a failure to the listener.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import bidinterstitial.BidInterstitialVideoListener;

public class MBBidNewInterstitialHandler {
    private BidInterstitialVideoListener listener;
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {}
    public void setInterstitialVideoListener(BidInterstitialVideoListener l) { listener = l; }
    public void loadFromBid(String token) { if (listener != null) listener.onLoadFailed("no fill"); }
}
