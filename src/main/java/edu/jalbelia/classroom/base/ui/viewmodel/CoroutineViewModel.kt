/*
 * Loads one value for a subclass: load launches in viewModelScope, runs fetchData inside bb.d(),
 * and stores the result in data. loading is true for the duration, and failures are logged and may
 * reach error. loadingLive, errorLive and result expose the same objects as LiveData.
 */
package edu.jalbelia.classroom.base.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import edu.jalbelia.classroom.base.log.BusinessConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.bb
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineViewModel<T> : ViewModel() {
    abstract val data: MutableLiveData<T>

    val loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> get() = loading

    val error = MutableLiveData<Throwable>()
    val errorLive: LiveData<Throwable> get() = error

    val result: LiveData<T>
        get() = data

    abstract suspend fun fetchData(): T?

    /**
     * 在后台线程获取数据；background 为 true 且已有数据时不上报错误
     */
    @JvmOverloads
    open fun load(background: Boolean = false): Job = viewModelScope.launch {
        loading.value = true
        try {
            // A null from fetchData is stored as well and replaces earlier data.
            data.value = withContext(bb.d()){
                fetchData()
            }
        } catch (e: Throwable) {
            BusinessConfig.error("load failed", e)
            // So load(true) after a success keeps the old data and reports nothing.
            if (!background || data.value == null) {
                error.value = e
            }
        } finally {
            loading.value = false
        }
    }


}
