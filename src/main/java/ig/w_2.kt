package ig

import state.AdShownState

/**
 * "A full-screen ad or the splash is on screen", the same flag as [AdShownState.blockAppOpenAd].
 */
object w_2 {
    @JvmStatic
    var r: Boolean
        get() = AdShownState.blockAppOpenAd
        set(value) {
            AdShownState.blockAppOpenAd = value
        }
}
