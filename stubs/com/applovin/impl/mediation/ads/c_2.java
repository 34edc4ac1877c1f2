// Stand-in for a decompiler-named merged lambda class (placed in AppLovin's package, not served here). The one
// form used, id 5, is Firebase Realtime Database's token error task: it hands the error message to the callback.
package com.applovin.impl.mediation.ads;

import bridge.PlayerFactory;

public final class c_2 implements Runnable {
    private final int id;
    private final Object first;
    private final Object second;

    public c_2(int id, Object first, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((PlayerFactory.TokenListener) first).onError((String) second);
    }
}
