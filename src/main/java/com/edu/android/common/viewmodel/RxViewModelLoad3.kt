package com.edu.android.common.viewmodel

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Success callback for an Rx load: stores the emitted value as the view model's data and clears
 * the loading flag.
 */
class RxViewModelLoad3<T>(private val viewModel: RxViewModel<T>) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 2269).isSupported) {
            return
        }
        // Unchecked cast; a value of another type is not caught here.
        viewModel.liveData.value = it as T
        // The error holder is left unchanged on success.
        viewModel.loading.value = false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
