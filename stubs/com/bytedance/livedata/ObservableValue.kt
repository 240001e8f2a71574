// Stand-in for the logic-component library's observable value (com.bytedance.livedata): a value with a
// start value that lifecycle-bound observers follow.
package com.bytedance.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

open class ObservableValue<T>(initData: T) {
    private val data = MutableLiveData<T>(initData)

    @Suppress("UNCHECKED_CAST")
    val value: T
        get() = data.value as T

    protected open fun setValue(value: T) {
        data.value = value
    }

    protected open fun postValue(value: T) {
        data.postValue(value)
    }

    fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) {
        data.observe(owner, observer)
    }

    fun removeObserver(observer: androidx.lifecycle.Observer<in T>) {
        data.removeObserver(observer)
    }
}
