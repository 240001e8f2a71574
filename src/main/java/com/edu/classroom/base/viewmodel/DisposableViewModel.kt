/*
 * Base ViewModel that gathers Rx subscriptions in a single CompositeDisposable, which subclasses
 * reach through getDisposables. When the ViewModel is cleared, it clears that container, disposing
 * every subscription added so far. It also unregisters itself from the app's battery listener.
 */
package com.edu.classroom.base.viewmodel

import androidx.lifecycle.ViewModel
import com.edu.classroom.base.AppContextProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.CompositeDisposable

/**
 * viewModel 负责管理订阅关系 需要做到 onCleared 中取消
 */
open class DisposableViewModel : ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    public override fun onCleared() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, patchRedirect, false, 12685, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, patchRedirect, false, 12685, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // 自动反注册订阅
        disposables.clear()
        // A null battery listener skips the unregister step; the disposables are cleared first in
        // either case.
        AppContextProvider.getInstance().getBatteryListener()?.let {
            it.unregister(this)
        }
    }


    companion object {
        @JvmStatic
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
