/*
 * Builds a new, empty CompositeDisposable on every call, so callers never share one container.
 */
package com.edu.android.daliketang.exam.viewmodel

import io.reactivex.disposables.CompositeDisposable

/**
 * 录音 Disposable 容器的初始化器（函数对象，便于独立理解与复用）
 */
object AudioDisposablesInitializer : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
