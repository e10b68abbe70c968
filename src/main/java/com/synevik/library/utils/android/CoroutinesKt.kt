/*
 * Retries a suspending block on IOException with exponential backoff capped at maxDelay.
 */
package com.synevik.library.utils.android

import java.io.IOException
import kotlinx.coroutines.delay

internal suspend inline fun <T> retryIO(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 500L, // 0.5 second
    maxDelay:     Long = 1000L, // 1 second
    factor:       Double = 2.0,
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // Makes up to times - 1 caught attempts, then one final attempt whose exceptions propagate;
    // other exception types escape at once. Delays go 500, 1000, 1000 ms by default.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            // retried after the delay below
        }
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block() // last attempt
}
