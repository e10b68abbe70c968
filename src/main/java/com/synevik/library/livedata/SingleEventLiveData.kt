package com.synevik.library.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** A MutableLiveData whose each value reaches one observer once (not again on re-subscription). */
class SingleEventLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // One flag is shared by all observers: the first to get a value clears it, and any others
        // skip that value.
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        // Set before super.setValue so the dispatch that follows sees the value as pending.
        pending.set(true)
        super.setValue(value)
    }
}
