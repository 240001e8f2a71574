/*
 * Returns a fresh, empty CompositeDisposable on every invoke, serving as a zero-argument factory.
 */
package com.edu.classroom.quiz.ui

import io.reactivex.disposables.CompositeDisposable

internal object LiveInteractiveQuizFragmentGroupAnimDisposables2 : Function0<CompositeDisposable> {

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
