package ads

import com.google.android.ump.ConsentInformation
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide consent state; the initialization flag is atomic so concurrent callers can
 * test-and-set it.
 */
object ConsentHolder {
    var consentInformation: ConsentInformation? = null
    var ready = false
    val isMobileAdsInitializeCalled = AtomicBoolean(false)
}
