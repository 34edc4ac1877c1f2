/*
 * Shared slot for one native ad; LanguageAdListener nulls it when a load fails.
 */
package ads

import com.google.android.gms.ads.nativead.NativeAd

object NativeAdHolder {
    var nativeAd: NativeAd? = null

}
