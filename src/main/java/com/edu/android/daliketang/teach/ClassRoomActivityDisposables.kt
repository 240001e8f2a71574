/*
 * Hands out a new, empty CompositeDisposable on every invoke, so no two callers share one
 * container.
 */
package com.edu.android.daliketang.teach

import io.reactivex.disposables.CompositeDisposable

object ClassRoomActivityDisposables : Function0<CompositeDisposable> {

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
