/*
 * Feeds a subclass-supplied Flow into LiveData: load launches in viewModelScope, obtains the flow
 * from loadFlow, and writes each emitted value to data. loading brackets the work, and failures go
 * to error; both are private here.
 */
package edu.jalbelia.classroom.base.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.bb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineFlowViewModel<T> : ViewModel() {
    abstract val data: MutableLiveData<T>
    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Throwable>()
    abstract suspend fun loadFlow(): Flow<T>

    /**
     * 默认的初次加载数据方式
     * @param background 为 true 且已有数据时不上报错误
     */
    private fun load(background: Boolean): Job = viewModelScope.launch {
        loading.value = true
        try {
            // Only creating the flow runs inside bb.d(); collect runs afterwards in the launched
            // coroutine.
            val flow = withContext(bb.d()) {
                loadFlow()
            }
            flow.collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    data.value = value
                    // Cleared on the first value, so loading ends while the flow may keep
                    // emitting.
                    loading.value = false
                }
            })
        } catch (e: Throwable) {
            if (!background || data.value == null) {
                error.value = e
            }
        } finally {
            loading.value = false
        }
    }
}
