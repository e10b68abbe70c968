/*
 * Takes an index and deliberately ignores it, so invoking it has no effect.
 */
package com.synevik.library.chat

object ChatFragmentIntNoOp : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        onIndexChanged(index)
    }

    fun onIndexChanged(index: Int) {
        // Intentionally does nothing.
    }
}
