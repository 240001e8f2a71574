/*
 * Error callback for an Rx load, with the same rule as the coroutine version: a background
 * reload's failure is dropped while data is shown, and the loading flag is not touched.
 */
package com.edu.android.common.viewmodel

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RxViewModelLoad4<T>(private val viewModel: RxViewModel<T>,
                          private val background: Boolean) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 2270).isSupported) {
            return
        }
        // Example: background true with data present drops the error; background false always
        // records it.
        if (!background || viewModel.liveData.value == null) {
            viewModel.error.value = e
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
