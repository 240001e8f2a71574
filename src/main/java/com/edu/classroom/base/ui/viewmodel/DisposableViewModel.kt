/*
 * View model that owns a CompositeDisposable for subscriptions and clears it when the view model
 * is cleared, unless PatchProxy reports the call as supported.
 */
package com.edu.classroom.base.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.CompositeDisposable

open class DisposableViewModel : ViewModel() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val disposables = CompositeDisposable()
    public override fun onCleared() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25157).isSupported) {
            return
        }
        // clear disposes the current subscriptions but leaves the container usable, unlike
        // dispose.
        disposables.clear()
    }
}
