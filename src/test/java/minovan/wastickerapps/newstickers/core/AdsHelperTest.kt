package minovan.wastickerapps.newstickers.core

import android.app.Application
import android.os.Looper
import ads.AdsHelper
import ads.InterstitialManager
import androidx.fragment.app.FragmentActivity
import ig.w_2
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
        w_2.r = true
        InterstitialManager.getInstance().loadInterstitial(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(InterstitialManager.getInstance().interstitialAd)
        assertFalse(AdShownState.blockAppOpenAd)

        var dismissed = 0
        AdsHelper.showInterstitial(activity) { dismissed++ }
        assertEquals(1, dismissed)

    }
}
