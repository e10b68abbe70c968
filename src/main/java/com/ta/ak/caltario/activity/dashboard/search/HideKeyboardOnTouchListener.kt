/*
 * Hides the soft keyboard for any touched view, then returns false so the touch still reaches that
 * view.
 */
package com.ta.ak.caltario.activity.dashboard.search

import android.view.MotionEvent
import android.view.View

import app.util.KeyboardUtils

internal object HideKeyboardOnTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        KeyboardUtils.hideKeyboard(view)
        return false
    }
}
