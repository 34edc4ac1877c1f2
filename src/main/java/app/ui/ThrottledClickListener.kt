/*
 * Click listener that ignores clicks arriving within intervalMs of the last handled click, timed
 * with elapsedRealtime.
 */
package app.ui

import android.os.SystemClock
import android.view.View

class ThrottledClickListener(val intervalMs: Long, val onClicked: () -> Unit) :
    View.OnClickListener {
    var lastClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClicked < intervalMs) return
        onClicked.invoke()
        lastClicked = SystemClock.elapsedRealtime()
    }
}
