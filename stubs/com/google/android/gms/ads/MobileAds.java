// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();
    public static void initialize(Context context) { Log.d("MobileAds", "initialize (stand-in, no ads)"); }
    public static void setRequestConfiguration(RequestConfiguration c) { configuration = c; }
    public static RequestConfiguration getRequestConfiguration() { return configuration; }
}
