/*
 * Maps retrofit HTTP status codes to error kinds; any non-HTTP exception gives false.
 */
package com.synevik.library.utils.android

import retrofit2.HttpException

internal fun Exception.isAccessError(): Boolean {
    if (this is HttpException) {
        return this.code() == 401 || this.code() == 403
    }
    return false
}

internal fun Exception.isChatNotFound(): Boolean {
    if (this is HttpException) {
        // Both 400 and 404 count as a missing chat.
        return this.code() == 400 || this.code() == 404
    }
    return false
}
