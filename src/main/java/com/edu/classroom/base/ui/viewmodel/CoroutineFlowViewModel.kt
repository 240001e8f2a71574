/*
 * Base view model that loads a flow of values and pushes each emitted value into a LiveData the
 * subclass supplies, tracking loading and error state alongside it. The subclass provides the data
 * holder and fetch, and load starts a coroutine in the view model scope that calls fetch and then
 * collects the flow.
 */
package com.edu.classroom.base.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineFlowViewModel<T : Any> : ViewModel() {

    abstract val data: MutableLiveData<T>

    private val loading = MutableLiveData<Boolean>()

    private val error = MutableLiveData<Throwable>()


    private fun load(background: Boolean) = viewModelScope.launch {
        loading.value = true

        try {
            // Only the call to fetch runs on the IO dispatcher; the returned flow is collected in
            // the launching context, where the LiveData setters below run.
            val result = withContext(Dispatchers.IO) {
                fetch()
            }
            result.collect {
                data.value = it
                // Loading is cleared at the first emission, so data can show while later values
                // keep arriving.
                loading.value = false
            }
        } catch (e: Throwable) {
            // A background load only reports the error while there is no data yet
            if (!background || data.value == null) {
                error.value = e
            }
        } finally {
            loading.value = false
        }
    }

    abstract suspend fun fetch(): Flow<T>
}
