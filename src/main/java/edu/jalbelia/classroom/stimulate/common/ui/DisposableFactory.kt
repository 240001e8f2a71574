/*
 * Supplies a new CompositeDisposable on every call; as a function object it fits () ->
 * CompositeDisposable parameters.
 */
package edu.jalbelia.classroom.stimulate.common.ui

import io.reactivex.disposables.CompositeDisposable

/**
 * 创建新的CompositeDisposable
 */
object DisposableFactory : () -> CompositeDisposable{
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
