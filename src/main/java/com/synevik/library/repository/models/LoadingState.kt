/*
 * Pairs a load status with an optional message and tag; the constructor is private, so callers use
 * the companion factories, of which only failed() sets a message.
 */
package com.synevik.library.repository.models

/**
 * Helper class for providing data loading status along with the data objects.
 */
data class LoadingState private constructor(
    val status: Status,
    val message: String? = null,
    val tag : String ? = null
) {

    enum class Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    companion object {

        fun success(tag: String?): LoadingState {
            return LoadingState(Status.SUCCESS, tag = tag)
        }

        fun running(tag: String?): LoadingState {
            return LoadingState(Status.RUNNING, tag = tag)
        }

        fun failed(tag: String?, message: String?): LoadingState {
            return LoadingState(Status.FAILED, message, tag)
        }
    }
}
