package com.synevik.library.recycler

import androidx.recyclerview.widget.RecyclerView

// attach() is not public, so it is invoked through reflection
fun RecyclerView.RecycledViewPool.attachToPreventViewPoolFromClearing() {
    // Failures are ignored, so the pool simply stays unattached if the method is absent.
    try {
        val method = RecyclerView.RecycledViewPool::class.java.getDeclaredMethod("attach")
        method.isAccessible = true
        method.invoke(this)
    } catch (e: Exception) {
    }
}

// factorInCreateTime(int, long) is not public, so it is invoked through reflection
fun ChatViewPool.factorInCreateTimeExt(factor: Int, createTime: Long) {
    // Unlike attach, a missing method or failed call throws to the caller.
    val method = RecyclerView.RecycledViewPool::class.java.getDeclaredMethod(
        "factorInCreateTime",
        Int::class.javaPrimitiveType,
        Long::class.javaPrimitiveType
    )
    method.isAccessible = true
    method.invoke(this, factor, createTime)
}

var RecyclerView.ViewHolder.viewType: Int
    get() = itemViewType
    set(value) {
        // the view type has no public setter
        val field = RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType")
        field.isAccessible = true
        // Writing the private field is needed to move a holder between view types.
        field.set(this, value)
    }
