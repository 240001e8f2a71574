/*
 * Singleton factory function that builds a new, empty CompositeDisposable on each call.
 */
package edu.jalbelia.classroom.stimulate.ui

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
