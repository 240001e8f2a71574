/*
 * Adds a distinctUntilChanged extension that relays source values through a MediatorLiveData,
 * dropping repeats of the value it last emitted.
 */
package com.bytedance.ktx

import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

@MainThread
@NonNull
fun <X> LiveData<X>.distinctUntilChanged(): LiveData<X> {
    val mediator = MediatorLiveData<X>()

    mediator.addSource(this, object : Observer<X> {
        private var first = true

        override fun onChanged(currentValue: X?) {
            val previousValue = mediator.value
            // The first value always passes, even null; after that, a null following null and any
            // value equal to the mediator's current value are dropped.
            if (first
                    || previousValue == null && currentValue != null
                    || previousValue != null && previousValue != currentValue) {
                first = false
                mediator.value = currentValue
            }
        }
    })


    return mediator
}
