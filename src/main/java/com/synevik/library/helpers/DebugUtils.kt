package com.synevik.library.helpers

import com.synevik.library.log.DebugLog

/** Debug reports of the SDK's views, written to the SDK's debug log. */
object DebugUtils {
    /**
     * Goes through DebugLog, so nothing is written while LogConfig is off.
     */
    fun reportOfflineState() = DebugLog.d("HCAgentsView", "agent reported offline")
}
