/*
 * Lazily creates a CompositeDisposable on the first add. On clear, it disposes that composite and
 * drops the reference, so a later add starts a fresh one.
 */
package com.edu.android.common.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * RxJava disposable容器。
 */
abstract class DisposableHost : DisposableContainer2{

    private var disposables: CompositeDisposable? = null

    override fun addDisposable(disposable: Disposable?) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        // A null disposable is ignored.
        disposable?.let { disposables?.add(disposable) }
    }

    override fun clear() {
        clearDisposables()
    }

    private fun clearDisposables() {
        disposables?.dispose()
        disposables = null
    }
}
