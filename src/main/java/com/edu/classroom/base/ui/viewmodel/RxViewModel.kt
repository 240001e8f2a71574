/*
 * Base view model for Rx-driven loads: it holds the subclass data LiveData with private loading
 * and error state, and defines two function-typed callback classes that write into that state.
 * LoadSuccess publishes each value and clears loading. LoadError publishes the failure unless it
 * comes from a background load while data already exists. Each callback first lets PatchProxy take
 * over the call.
 */
package com.edu.classroom.base.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class RxViewModel<T : Any> : DisposableViewModel() {

    abstract val data: MutableLiveData<T>

    private val loading = MutableLiveData<Boolean>()

    private val error = MutableLiveData<Throwable>()



    /**
     * Holds the owning view model so it can write its private loading state, which is cleared on
     * every value received.
     */
    private class LoadSuccess<T : Any>(private val model: RxViewModel<T>) : (T) -> Unit {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun invoke(it: T) {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 25164).isSupported) {
                return
            }
            model.data.value = it
            model.loading.value = false
        }
    }

    /**
     * background is fixed at construction, so one instance applies the same reporting rule to
     * every error it receives.
     */
    private class LoadError<T : Any>(private val model: RxViewModel<T>, private val background: Boolean) : (Throwable) -> Unit {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun invoke(e: Throwable) {
            // A supported proxy result skips the error handling below entirely.
            if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 25165).isSupported) {
                return
            }
            // A background load only reports the error while there is no data yet
            if (!background || model.data.value == null) model.error.value = e
        }

    }
}
