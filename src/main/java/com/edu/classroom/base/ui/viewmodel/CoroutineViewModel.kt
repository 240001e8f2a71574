/*
 * Base view model that loads one value on the IO dispatcher and publishes it, together with
 * loading and failure state, through read-only LiveData views. Subclasses provide the data holder
 * and fetch; callers start a load and observe dataLiveData, loadingLiveData and errorLiveData.
 * Both dataLiveData and load first ask PatchProxy for a result, and run their own body only when
 * it is not supported.
 */
package com.edu.classroom.base.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.edu.classroom.base.log.LogHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineViewModel<T : Any> : ViewModel() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract val data: MutableLiveData<T>
    val dataLiveData: LiveData<T>
        get() {
            // When the proxy reports the call as supported, its result is returned in place of
            // data.
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25147)
            if (result.isSupported) {
                return result.result as LiveData<T>
            }
            return data
        }


    val loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = loading

    val error = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable>
        get() = error

    @JvmOverloads
    open fun load(background: Boolean = false): Job {
        // The background flag is passed to the proxy as a byte, 1 for true and 0 for false.
        val result = PatchProxy.proxy(arrayOf<Any>((if (background) 1 else 0).toByte()), this, changeQuickRedirect, false, 25148)
        if (result.isSupported) {
            return result.result as Job
        }
        return viewModelScope.launch {
            loading.value = true

            try {
                // The assignment runs in the launching context after withContext returns, so the
                // LiveData setter is not called from an IO thread.
                data.value = withContext(Dispatchers.IO) {
                    fetch()
                }
            } catch (e: Throwable) {
                // Every failure is logged, even one kept from observers because a background load
                // already has data.
                LogHolder.e("load failed", e)
                // A background load only reports the error while there is no data yet
                if (!background || data.value == null) error.value = e
            } finally {
                // Runs whether fetch succeeds, throws or the job is cancelled, so the flag set at
                // the start is always reset.
                loading.value = false
            }
        }
    }

    abstract suspend fun fetch(): T

}
