/*
 * Base ViewModel that loads its data in coroutines and publishes the result, a loading flag and
 * the last error as LiveData. load launches on the main dispatcher, sets the flag, runs the
 * subclass's loadData on IO, then returns to main to store the data or error and clear the flag.
 * Subclasses supply liveData and loadData, and onCleared cancels the scope.
 */
package com.edu.android.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class CoroutineViewModel<T> : ViewModel(), CoroutineScope {

    /**
     * MainScope gives a SupervisorJob on the main dispatcher, so launched coroutines start on the
     * main thread and one failed child does not cancel the others.
     */
    private val scope = MainScope()

    abstract val liveData: MutableLiveData<T>

    private val loading = MutableLiveData<Boolean>()

    private val error = MutableLiveData<Throwable>()

    val isLoading: LiveData<Boolean>
        get() = loading

    val error_: LiveData<Throwable>
        get() = error

    val data: LiveData<T>
        get() {
            // When the patch proxy reports the call as supported, its result replaces the body
            // below; load, onCleared and coroutineContext use the same guard.
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2241)
            if (result.isSupported) {
                return result.result as LiveData<T>
            }
            return liveData
        }

    @JvmOverloads
    open fun load(background: Boolean = false): Job {
        val result = PatchProxy.proxy(arrayOf<Any?>((if (background) 1 else 0).toByte()), this,
                changeQuickRedirect, false, 2242)
        if (result.isSupported) {
            return result.result as Job
        }
        return launch {
            // Already on the main thread here, so setValue is allowed; each later write goes back
            // to Dispatchers.Main for the same reason.
            loading.value = true
            withContext(Dispatchers.IO) {
                try {
                    try {
                        val data = loadData()
                        withContext(Dispatchers.Main) {
                            // A null from loadData is stored too, clearing what was shown.
                            liveData.value = data
                        }
                    } catch (e: Throwable) {
                        Logger.e("load failed: $e")
                        withContext(Dispatchers.Main) {
                            // A background reload only reports an error while no data is shown.
                            if (!background || liveData.value == null) {
                                error.value = e
                            }
                        }
                    }
                } finally {
                    // Inside finally, so a failed load also clears the flag.
                    withContext(Dispatchers.Main) {
                        loading.value = false
                    }
                }
            }
        }
    }

    abstract suspend fun loadData(): T?

    public override fun onCleared() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2245).isSupported) {
            return
        }
        // Cancels the scope's job, stopping any load still in flight.
        cancel()
    }

    override val coroutineContext: CoroutineContext
        get() {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2246)
            if (result.isSupported) {
                return result.result as CoroutineContext
            }
            return scope.coroutineContext
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
