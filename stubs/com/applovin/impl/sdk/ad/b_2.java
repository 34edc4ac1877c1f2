// Stand-in for the decompiler-named AppLovin ad class (AppLovin is not served here) and the bodies of its
// lambdas that read a value of the ad. No AppLovin ad ever loads, so the ad has no value to give.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.ql;

public class b_2 {
    public static Object A(b_2 ad, ql value) {
        return null;
    }

    public static Object P(b_2 ad, ql value) {
        return null;
    }

    public static Object V(b_2 ad, ql value) {
        return null;
    }

    public static Object z(b_2 ad, ql value) {
        return null;
    }
}
