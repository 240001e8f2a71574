/*
 * Loads data from a channel that subclasses supply, and publishes each item, a loading flag and
 * errors as LiveData. The ViewModel is its own coroutine scope, backed by a main-thread scope, so
 * it drains the channel on the IO dispatcher and switches to Main for every LiveData write.
 * Clearing the ViewModel cancels that scope.
 */
package com.edu.android.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.android.network.exception.ApiServerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * 基于协程 Channel 实现接收数据
 */
abstract class CoroutineChannelViewModel<T : Any> : ViewModel(), CoroutineScope {
    private var lastLoadTime = 0L
    private val coroutineScope = MainScope()
    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Throwable>()

    fun getLoading(): LiveData<Boolean> = loading
    fun getError(): LiveData<Throwable> = error
    fun getData(): LiveData<T> = getMutableData()
    abstract fun getMutableData(): MutableLiveData<T>

    @JvmOverloads
    @ObsoleteCoroutinesApi
    open fun load(background: Boolean = false): Job = launch {
        // Ignore repeated loads within one second
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return@launch
        }
        // The time is stamped before fetching, so failed loads throttle too: a load at 0 ms runs,
        // one at 600 ms returns at once, one at 1200 ms runs.
        lastLoadTime = System.currentTimeMillis()
        loading.value = true
        withContext(Dispatchers.IO) {
            try {
                val receiveChannel = fetchData()
                receiveChannel.consumeEach { item ->
                    withContext(Dispatchers.Main) {
                        getMutableData().value = item
                        // Loading turns off at the first item, while later items keep replacing
                        // the data.
                        loading.value = false
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    // In background loads, keep existing data unless the error must be shown
                    if (!background || getMutableData().value == null || isIgnorableError(e)) {
                        error.value = e
                    }
                }
            } finally {
                withContext(Dispatchers.Main) {
                    // Resets the flag after the channel is drained or fetching fails, including
                    // when no item arrived.
                    loading.value = false
                }
            }
        }
    }

    /**
     * Called on the IO dispatcher, and each item the channel delivers becomes the new data value
     * in order.
     */
    abstract suspend fun fetchData(): ReceiveChannel<T>

    private fun isIgnorableError(e: Throwable): Boolean =
        e is ApiServerException && e.errNo == 20000

    override fun onCleared() {
        // Cancels the MainScope job behind coroutineContext, which stops a running load and its
        // channel consumption.
        cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

}
