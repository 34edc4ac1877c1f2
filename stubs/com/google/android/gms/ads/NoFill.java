// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Shared by the ad stand-ins: the "no fill" error, delivered on the main thread as the SDK does. */
public final class NoFill {
    private NoFill() {}
    public static LoadAdError error() { return new LoadAdError(3, "No fill.", "com.google.android.gms.ads"); }
    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
