/*
 * Streams values from a subclass-supplied channel into LiveData while tracking loading and error
 * state. A subclass supplies data and fetch, then calls load. Each received value is set on the
 * main thread, and a thrown failure may become the error value.
 */
package com.edu.classroom.base.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.network.ApiServerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineChannelViewModel<T> : ViewModel(), CoroutineScope {
    /**
     * Coroutines started by launch use this MainScope's context, so they begin on the main
     * dispatcher.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext get() = scope.coroutineContext

    abstract val data: MutableLiveData<T>

    private val loading = MutableLiveData<Boolean>()

    private val error = MutableLiveData<Throwable>()

    abstract suspend fun fetch(): ReceiveChannel<T>

    // A background load keeps the current data on failure unless the error must be reported
    protected fun load(background: Boolean) {
        launch {
            loading.value = true
            // Fetching and consuming the channel run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                try {
                    val channel = fetch()
                    channel.consumeEach { value ->
                        withContext(Dispatchers.Main) {
                            data.value = value
                            loading.value = false
                        }
                    }
                } catch (t: Throwable) {
                    withContext(Dispatchers.Main) {
                        // A foreground load always reports. A background load with existing data
                        // reports only when shouldReportError matches.
                        if (!background || data.value == null || shouldReportError(t)) {
                            error.value = t
                        }
                    }
                } finally {
                    // This runs after both success and failure, so loading still ends false when
                    // the channel closes without any value.
                    withContext(Dispatchers.Main) {
                        loading.value = false
                    }
                }
            }
        }
    }

    // Server errors with code 20000 are always reported
    private fun shouldReportError(t: Throwable) = t is ApiServerException && t.errNo == 20000
}
