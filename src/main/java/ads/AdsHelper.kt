/*
 * Shared entry points for ads. initialize preloads two interstitials through the
 * InterstitialManager and SaveAdManager singletons. showInterstitial and showInterstitialIfOnline
 * attach a display callback and show the preloaded ad, or fall through to onDismissed when there
 * is none. loadBannerAd builds an anchored adaptive banner sized to the screen width. Impressions
 * from the banner and from the interstitial callbacks all go to Firebase Analytics through
 * logAdImpression. The show methods rely on an earlier load having finished; otherwise they only
 * run onDismissed.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import ui.DebugLogger

object AdsHelper {

    var booleanCallback: (Boolean) -> Unit = {}

    val noopAction: () -> Unit = {}

    /**
     * Assigned on each logAdImpression call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /** Preloads the create-sticker and save-button interstitials. */
    fun initialize(activity: Activity) {
        InterstitialManager.getInstance().loadInterstitial(activity)
        SaveAdManager.getInstance().loadInterstitial(activity)
    }

    /**
     * Logs an "ads_impression" event whose bundle repeats the same string as key and value,
     * fetching the analytics instance from the given context every time.
     */
    fun logAdImpression(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("ads_impression", "ads_impression")
        firebaseAnalytics.logEvent("ads_impression", bundle)
    }

    public fun showInterstitial(
        activity: FragmentActivity,
        onDismissed: () -> Unit
    ) {
        // With no loaded ad the caller goes on at once through onDismissed, so its flow never
        // waits for an ad.
        if (InterstitialManager.getInstance().interstitialAd != null) {
            // The callback must be set before show so that a dismissal or failed show reloads the
            // next ad and runs onDismissed.
            InterstitialManager.getInstance().interstitialAd?.fullScreenContentCallback =
                InterstitialCallback(
                    InterstitialManager.getInstance(), activity, onDismissed
                )
            InterstitialManager.getInstance().interstitialAd?.show(activity)
        } else {
            onDismissed()
        }
    }

    public fun showInterstitialIfOnline(
        activity: Activity,
        onDismissed: () -> Unit
    ) {
        // When offline no ad is tried; onDismissed runs directly, as it also does when no save ad
        // is loaded yet.
        val online = DebugLogger.isOnline(activity)
        if (online) {
                if (SaveAdManager.getInstance().interstitialAd != null) {
                    SaveAdManager.getInstance().interstitialAd?.fullScreenContentCallback =
                        SaveInterstitialCallback(
                            SaveAdManager.getInstance(), activity, onDismissed
                        )

                    SaveAdManager.getInstance().interstitialAd?.show(activity)
                } else {
                   onDismissed()
                }
        } else {
            onDismissed()
        }
    }

    public fun loadBannerAd(activity: Activity, layout: FrameLayout, adId: String) {

        val mAdView = AdView(activity)
        mAdView.adUnitId = adId
        layout.addView(mAdView)
        // Ad requests from this device are served as test ads
        val testDeviceIds = ArrayList<String>()
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB")
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        val windowManager =
            activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // API 30 (R) and later read the display from the activity; older versions use
        // WindowManager.defaultDisplay.
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display
        } else {
            windowManager.defaultDisplay
        }
        val outMetrics = DisplayMetrics()
        // Real metrics describe the full physical display, including areas taken by system bars.
        display!!.getRealMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // Width in dp is truncated: for example 1080 px at density 2.75 gives 392.7, so the banner
        // is sized for 392 dp.
        val adWidth = (widthPixels / density).toInt()

        mAdView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity, adWidth
        )
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // Only the impression event does anything; each banner impression is logged to analytics.
        mAdView.adListener = object : AdListener() {
            override fun onAdClicked() {

            }

            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }

            override fun onAdImpression() {

                logAdImpression(activity)
            }

            override fun onAdLoaded() {
            }

            override fun onAdOpened() {
            }
        }
    }
}
