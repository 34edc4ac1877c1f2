package state

/**
 * App-open ad gate: counts show attempts and blocks the ad while another full-screen ad (or the
 * splash) is on screen.
 */
object AdShownState {
    var showAttempts = 0
    var blockAppOpenAd = false
}
