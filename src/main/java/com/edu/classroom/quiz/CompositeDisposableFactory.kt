/*
 * Returns a new, empty RxJava CompositeDisposable each time this factory function is invoked.
 */
package com.edu.classroom.quiz

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
