/*
 * Mutable holder for a time in milliseconds, defaulting to zero.
 */
package com.synevik.library.repository.models.time

class TimeData {
    var timeMilliseconds: Long = 0
}
