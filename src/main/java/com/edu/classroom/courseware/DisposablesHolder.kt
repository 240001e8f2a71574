/*
 * Each call builds a new, empty CompositeDisposable, so nothing is shared between callers.
 */
package com.edu.classroom.courseware

import io.reactivex.disposables.CompositeDisposable

object DisposablesHolder : Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
