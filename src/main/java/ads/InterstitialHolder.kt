/*
 * Lazily created singleton holding one InterstitialAd reference, which InterstitialLoadCallback
 * fills on load and ActionAdCallback clears once the ad is shown.
 */
package ads

import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialHolder private constructor() {
    public var interstitialAd: InterstitialAd? = null

    companion object {
        @Volatile
        private var instance: InterstitialHolder? =
            null // Nullable instance for lazy initialization

        fun getInstance(): InterstitialHolder {
            return instance ?: synchronized(this) { // Lock and initialize instance
                instance ?: InterstitialHolder().also { instance = it }
            }
        }
    }
}
