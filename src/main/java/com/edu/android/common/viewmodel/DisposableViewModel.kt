/*
 * Base ViewModel that gathers RxJava subscriptions in one CompositeDisposable and, on clearing,
 * disposes them all and hands itself to an ObjectWatcher, if ModuleLocator provides one, under its
 * canonical class name.
 */
package com.edu.android.common.viewmodel

import androidx.lifecycle.ViewModel
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.watcher.ObjectWatcher
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.CompositeDisposable

open class DisposableViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    public override fun onCleared() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2262).isSupported) {
            return
        }
        disposables.dispose()
        val canonicalName: String = javaClass.canonicalName
        // Runs after dispose, so the watched instance no longer holds live subscriptions.
        ModuleLocator.getInstance(ObjectWatcher::class.java)?.watch(this, canonicalName)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
