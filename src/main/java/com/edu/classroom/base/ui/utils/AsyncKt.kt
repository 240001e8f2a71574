/*
 * Runs a producer on the RxJava io scheduler and hands its result to a consumer on the Android
 * main thread.
 */
package com.edu.classroom.base.ui.utils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Disposing the returned Disposable drops delivery of a result that has not yet reached inMain.
 */
fun <TO> computeAsync(inIo: () -> TO, inMain: (t: TO) -> Unit): Disposable {
    return Observable
        .create(ObservableOnSubscribe<TO> {
            // Emits exactly one value and never completes. If inIo throws, the error consumer only
            // prints the stack trace and inMain is not called.
            it.onNext(inIo())
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer { inMain(it) }, Consumer<Throwable> {
            it.printStackTrace()
        })
}
