/*
 * Shows an app-open ad when the app returns to the foreground on any screen but the splash screen.
 * It uses both activity and process lifecycle events, and the constructor registers for them, so
 * creating an instance is enough. fetchAd, showAd and the full-screen callbacks share appOpenAd
 * and isShowingAd. A cached ad is dropped after it is dismissed or fails to show, and a new one is
 * loaded after a dismissal or when showing is refused.
 */
package minovan.wastickerapps.newstickers.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import state.AdShownState
import minovan.wastickerapps.newstickers.AppStartup
import minovan.wastickerapps.newstickers.R
import minovan.wastickerapps.newstickers.views.activities.SplashActivity

class OpenApp(
    private val application: AppStartup
) : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private val TAG = "AppOpenManager"
    private var appOpenAd: AppOpenAd? = null
    private var currentActivity: Activity? = null
    /**
     * Set in onAdShowedFullScreenContent and cleared on dismissal; showAd refuses to show while it
     * is true.
     */
    private var isShowingAd = false
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity =activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity =activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        // One attempt per ON_START, so the ad shows on every second foregrounding.
        if (currentActivity != null && currentActivity !is SplashActivity) {
            showAd()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
    }

    fun logAdEvent(code: Int) {
        Log.d("dismiss55", "11$code")
    }

    fun fetchAd() {
        Log.d(TAG, "fetchAd ${appOpenAd != null}")
        // Returns early while an ad is cached, so a second load is never queued; a failed load
        // leaves appOpenAd null, so the next call tries again.
        if (appOpenAd != null) return
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d(TAG, "error")
            }

            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                Log.d(TAG, "loaded")
            }
        }
        val request: AdRequest = AdRequest.Builder().build()
        if (application != null) {
            AppOpenAd.load(
                application,
                application.getString(R.string.app_open_ad)?:return,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback
            )
        }
    }
       fun showAd() {
        // The counter rises on every call, including refused ones, so a refusal also shifts which
        // calls land on an even count.
        AdShownState.showAttempts+=1
        // Example, if nothing else changes the counter: call 1 with no ad makes it 1 and fetches;
        // call 2 with the ad loaded makes it 2 and shows; call 3 makes it 3 and only logs code 2.
        if (!isShowingAd && appOpenAd != null && !AdShownState.blockAppOpenAd) {
            Log.d(TAG, "Will show ad.")

            val fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The ad must be cleared before fetchAd, because fetchAd returns early while
                    // appOpenAd is set.
                    appOpenAd = null
                    isShowingAd = false
                    fetchAd()
                    logAdEvent(1)
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Cleared so that the next attempt fetches a fresh ad.
                    appOpenAd = null
                    logAdEvent(3)

                }
                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                }
            }
            // Only every second attempt actually shows the ad
            if ( AdShownState.showAttempts%2==0) {
                appOpenAd?.fullScreenContentCallback = fullScreenContentCallback

                currentActivity?.let { appOpenAd?.show(it) }

            } else{
                // The cached ad is kept, so the next even-numbered attempt can show it without a
                // new load.
                logAdEvent(2)

            }

        } else {
            Log.d(TAG, "Can not show ad.")
            logAdEvent(4)
            // Within this class, this is how the first ad gets cached, since fetchAd is otherwise
            // only called after a dismissal.
            fetchAd()
        }
    }


}
