/*
 * Shared loading, error and data holders that the RxViewModelLoad3 and RxViewModelLoad4 callbacks
 * write.
 */
package com.edu.android.common.viewmodel

import androidx.lifecycle.MutableLiveData

abstract class RxViewModel<T> : DisposableViewModel() {

    internal val loading = MutableLiveData<Boolean>()

    internal val error = MutableLiveData<Throwable>()

    abstract val liveData: MutableLiveData<T>

}
