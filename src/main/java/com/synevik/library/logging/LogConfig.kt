package com.synevik.library.logging

/** Whether the SDK logs its requests and debug lines; off unless the host turns it on. */
object LogConfig {
    /**
     * Volatile so a switch made on one thread is seen by logging on others.
     */
    @Volatile
    var enabled = false

    fun isEnabled() = enabled
}
