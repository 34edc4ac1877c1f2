// Stand-in for the Google Mobile Ads SDK (not served here): no ad ever fills; each load ends in the caller's failure callback.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder { public AdRequest build() { return new AdRequest(); } }
}
