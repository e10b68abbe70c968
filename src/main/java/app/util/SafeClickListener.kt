/*
 * Ignores clicks that arrive within intervalMillis of the last accepted one, timed on the
 * elapsed-realtime clock, and forwards the rest.
 */
package app.util

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private val intervalMillis: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
