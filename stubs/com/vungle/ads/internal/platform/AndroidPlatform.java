// Stand-in for Vungle's Android platform class (Vungle is not served here): keeps the App Set ID.
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;

public class AndroidPlatform {
    private String appSetId;

    public static void updateAppSetId(AndroidPlatform platform, AppSetIdInfo appSetIdInfo) {
        platform.appSetId = appSetIdInfo.getId();
    }
}
