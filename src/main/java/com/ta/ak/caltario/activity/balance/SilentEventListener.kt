/*
 * An EventHandler that ignores every event, used for the background balance refresh.
 */
package com.ta.ak.caltario.activity.balance

import com.ta.caltario.listeners.EventHandler

object SilentEventListener : EventHandler<Any?>
{
    override fun handleEvent(vararg ss: String?)
    {
    }
}
