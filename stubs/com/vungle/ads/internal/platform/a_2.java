// Stand-in for Vungle's decompiler-named Android platform class (Vungle is not served here): keeps the App Set ID.
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;

public class a_2 {
    private String appSetId;

    public static void b(a_2 platform, AppSetIdInfo appSetIdInfo) {
        platform.appSetId = appSetIdInfo.getId();
    }
}
