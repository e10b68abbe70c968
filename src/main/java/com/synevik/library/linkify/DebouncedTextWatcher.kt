/*
 * Reports typing activity and whether the text is blank, as a TextWatcher on an edit field. Each
 * edit cancels the pending idle check, reports typing if needed, and posts a new check after
 * idleDelay. Typing stops only when that check runs with no later edit. The Handler is created
 * when the object is built, so checks run on that thread's Looper.
 */
package com.synevik.library.linkify

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

class DebouncedTextWatcher(
        private val idleDelay: Long = 1000,
        private val typingTimeout: Long = 2000,
        private val listener: TypingStateListener
) : TextWatcher {

    private val handler = Handler()
    private var typing = false
    private var lastChangeTime = 0L
    private var lastStartTime = 0L
    private var wasEmpty = false

    private val idleCheck = Runnable {
        // The 500 ms margin lets a slightly early run still count. With idleDelay 1000 and the
        // last change at t=0, a run at t=1000 passes because 1000 > 500.
        if (System.currentTimeMillis() > lastChangeTime + idleDelay - 500) {
            typing = false
            listener.onTypingStateChanged(typing)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, enter: Int, paste: Int) {
        // Removing the pending check here means only the check posted by the latest edit can end
        // typing.
        handler.removeCallbacks(idleCheck)
    }

    override fun afterTextChanged(editable: Editable) {
        if (!editable.toString().isEmpty() && !typing) {
            listener.onTypingStateChanged(true)
        }
        // A new typing burst starts its own timer here.
        if (!typing) lastStartTime = System.currentTimeMillis()
        // While typing goes on, true is reported again about every typingTimeout. With the default
        // 2000 and a start at t=0, an edit at t=1600 passes because 1600 > 1500, re-reports true
        // and restarts the timer.
        if (System.currentTimeMillis() > lastStartTime + typingTimeout - 500) {
            lastStartTime = System.currentTimeMillis()
            listener.onTypingStateChanged(true)
        }
        typing = true
        lastChangeTime = System.currentTimeMillis()
        handler.postDelayed(idleCheck, idleDelay)
        // The flag is set true when the text turns non-blank and false when it turns blank. Each
        // change is reported only once, not on every edit.
        if (editable.isBlank() && wasEmpty) {
            wasEmpty = false
            listener.onEmptyStateChanged(wasEmpty)
        } else if (!editable.isBlank() && !wasEmpty) {
            wasEmpty = true
            listener.onEmptyStateChanged(wasEmpty)
        }
    }

    interface TypingStateListener {
        fun onTypingStateChanged(typing: Boolean)
        fun onEmptyStateChanged(empty: Boolean)
    }

    init {
        // Sends the starting value, false, as soon as the object is built.
        listener.onEmptyStateChanged(wasEmpty)
    }
}
