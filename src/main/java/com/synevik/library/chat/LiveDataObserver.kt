/*
 * Adapts a lambda into a LiveData Observer that forwards every changed value.
 */
package com.synevik.library.chat

import androidx.lifecycle.Observer

class LiveDataObserver(private val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }
}
