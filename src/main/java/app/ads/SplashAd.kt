/*
 * Passes splash-ad listeners, preloading, showing and teardown to a handler the caller supplies.
 * Load and show callbacks use separate setters. Every method does nothing while handler is null.
 */
package app.ads

import android.widget.RelativeLayout
import com.mbridge.msdk.out.MBSplashHandler
import splash.SplashListener

class SplashAd {
    // Assigned by the caller; this class only forwards to it.
    var handler: MBSplashHandler? = null

    fun setLoadListener(listener: SplashListener?) {
        handler?.setSplashLoadListener(listener)
    }

    fun setShowListener(listener: SplashListener?) {
        handler?.setSplashShowListener(listener)
    }

    fun preLoad() {
        handler?.preLoad()
    }

    fun preLoadByToken(token: String) {
        handler?.preLoadByToken(token)
    }

    fun show(container: RelativeLayout?) {
        handler?.show(container)
    }

    /**
     * The reference is kept after onDestroy, so later calls still reach the same handler.
     */
    fun destroy() {
        handler?.onDestroy()
    }
}
