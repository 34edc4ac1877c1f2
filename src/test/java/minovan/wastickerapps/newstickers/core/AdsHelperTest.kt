/*
 * Checks that the ad helpers let the caller's continuation run when no interstitial is shown. One
 * test loads through InterstitialManager with nothing filled, then asks AdsHelper to show. The
 * other installs an ad whose show reports a failure, once through AdsHelper and once through an
 * ActionAdCallback attached to the InterstitialHolder ad. A counter proves the continuation ran
 * once per attempt.
 */
package minovan.wastickerapps.newstickers.core

import android.app.Activity
import android.app.Application
import ads.ActionAdCallback
import android.os.Looper
import ads.AdsHelper
import ads.InterstitialHolder
import ads.InterstitialManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import state.AdShownState

/** The ad helpers over the no-fill stand-ins: the flow goes on at once and the shown-ad flag clears. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsHelperTest {
    @Test fun unfilledAdsLetTheFlowGoOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The flag is set to true first, so finding it false afterwards shows that the load path
        // cleared it rather than that it started false.
        AdShownState.blockAppOpenAd = true
        InterstitialManager.getInstance().loadInterstitial(activity)
        // Draining the main looper lets any callbacks posted by the load run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(InterstitialManager.getInstance().interstitialAd)
        assertFalse(AdShownState.blockAppOpenAd)

        var dismissed = 0
        // The count is checked straight after the call with no idling, so with no ad held the
        // continuation must run synchronously.
        AdsHelper.showInterstitial(activity) { dismissed++ }
        assertEquals(1, dismissed)

    }

    /** A loaded interstitial that the SDK fails to show, as it reports that to the ad's callback. */
    private class UnshownAd : InterstitialAd() {
        /**
         * Holds whatever callback the helper installs, so show can report its failure to that same
         * callback.
         */
        private var callback: FullScreenContentCallback? = null
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(c: FullScreenContentCallback?) { callback = c }
        /**
         * Reports the failure synchronously from show, so any continuation the helper hangs on the
         * failure callback runs before show returns.
         */
        override fun show(activity: Activity) { callback?.onAdFailedToShowFullScreenContent(AdError(0, "not shown", "test")) }
    }

    @Test fun anAdThatFailsToShowLetsTheFlowGoOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var dismissed = 0
        InterstitialManager.getInstance().interstitialAd = UnshownAd()
        AdsHelper.showInterstitial(activity) { dismissed++ }
        assertEquals(1, dismissed)
        // The failed show must also drop the ad from the manager, so a later attempt does not
        // reuse it.
        assertNull(InterstitialManager.getInstance().interstitialAd)
        // The splash's interstitial, joined as SplashActivity joins it.
        val holder = InterstitialHolder.getInstance()
        holder.interstitialAd = UnshownAd()
        holder.interstitialAd?.fullScreenContentCallback = ActionAdCallback({ dismissed++ }, holder, activity)
        holder.interstitialAd?.show(activity)
        // This path bypasses AdsHelper, so the test clears the holder itself. A count of 2 shows
        // ActionAdCallback ran its action on the failure.
        holder.interstitialAd = null
        assertEquals(2, dismissed)
    }
}
