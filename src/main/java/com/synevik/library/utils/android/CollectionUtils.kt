package com.synevik.library.utils.android

import java.lang.ref.WeakReference

/** Helpers over collections. */
object CollectionUtils {
    /** Drops from [refs] the references to [item] and the ones already cleared. */
    fun <T> removeRef(refs: MutableCollection<WeakReference<T>>, item: T) {
        refs.removeAll { it.get() == null || it.get() == item }
    }
}
