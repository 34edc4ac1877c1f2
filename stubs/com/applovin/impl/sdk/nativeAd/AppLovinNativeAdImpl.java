// Stand-in for AppLovin's native ad (AppLovin is not served here) and the bodies of its lambdas. No AppLovin
// native ad ever loads, so the ad has no value to give; a function handed in is applied as it is.
package com.applovin.impl.sdk.nativeAd;

import com.applovin.impl.ql;
import functions.ValueFunction;
import org.json.JSONArray;

public class AppLovinNativeAdImpl {
    public static Object a(AppLovinNativeAdImpl ad, JSONArray values) {
        return null;
    }

    public static Object y(AppLovinNativeAdImpl ad, ql value) {
        return null;
    }

    public static Object z(ValueFunction function, ql value) {
        return function.apply(value);
    }
}
