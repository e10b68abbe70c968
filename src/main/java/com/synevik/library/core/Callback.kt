/*
 * Result listener whose success and error hooks both default to no-ops.
 */
package com.synevik.library.core

abstract class Callback<T : Any?> {
    open fun onSuccess(result: T) {}
    open fun onError(message: String) {}
}
