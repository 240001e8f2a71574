/*
 * Contract for a holder of RxJava disposables: add a nullable Disposable, or clear the held ones.
 */
package com.edu.android.common.mvp

import io.reactivex.disposables.Disposable

interface DisposableContainer2 {
    fun addDisposable(disposable: Disposable?)
    fun clear()
}
