package com.synevik.library.log

import android.util.Log
import com.synevik.library.logging.LogConfig

/** The SDK's debug log: written only while LogConfig is enabled. */
object DebugLog {
    /**
     * The same as d.
     */
    fun log(tag: String, message: String) = d(tag, message)

    fun d(tag: String, message: String) {
        // LogConfig is read on every call, so switching it takes effect at once.
        if (LogConfig.isEnabled()) Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        if (LogConfig.isEnabled()) Log.e(tag, message)
    }
}
