package app.ui

import android.os.SystemClock
import android.view.View

/**
 * Easy click debouncer via OnClickListener.
 *
 * @property intervalMs -> interval by milliseconds
 * @property onClicked -> called for a click that comes after the interval
 *
 */
class DebouncedClickListener(val intervalMs: Long, val onClicked: () -> Unit) :
    View.OnClickListener {
    var lastClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClicked < intervalMs) return
        onClicked()
        // The time is taken after onClicked returns, so the interval counts from when the handler
        // finished.
        lastClicked = SystemClock.elapsedRealtime()
    }


}
