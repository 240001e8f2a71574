/*
 * Wraps RxJava sources in a companion of static helpers for Java and Kotlin callers. The
 * applySchedulers overloads put subscription on the IO scheduler and delivery on the Android main
 * thread, and ioToMain, rxSchedule and rxSingle only forward to them. The subscribe family
 * subscribes with the given lambdas, adds the resulting Disposable to the caller's container and
 * returns it. The subscribeIn extensions and subscribeSingle forward to that family with defaults
 * filled in. No helper keeps state of its own.
 */
package com.edu.classroom.base

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.schedulers.Schedulers

/**
 * Rx helpers for the classroom's API calls: the request runs on the IO scheduler and its result comes on the
 * main thread; a subscription made here is held by the caller's container, so it ends with it.
 */
class ApiRxUtils {

    companion object {

        @JvmStatic
        fun <T> applySchedulers(single: Single<T>): Single<T> =
            single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        @JvmStatic
        fun <T> applySchedulers(observable: Observable<T>): Observable<T> =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        @JvmStatic
        fun <T> applySchedulers(maybe: Maybe<T>): Maybe<T> =
            maybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        @JvmStatic
        fun applySchedulers(completable: Completable): Completable =
            completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        @JvmStatic
        fun <T> ioToMain(single: Single<T>): Single<T> = applySchedulers(single)

        @JvmStatic
        fun <T> rxSchedule(single: Single<T>): Single<T> = applySchedulers(single)

        @JvmStatic
        fun <T> rxSchedule(maybe: Maybe<T>): Maybe<T> = applySchedulers(maybe)

        @JvmStatic
        fun <T> rxSingle(single: Single<T>): Single<T> = applySchedulers(single)

        /** Only the subscription moves to IO; the result stays on the thread that produced it. */
        @JvmStatic
        fun <T> subscribeOnIo(maybe: Maybe<T>): Maybe<T> = maybe.subscribeOn(Schedulers.io())

        /** onResult gets the value and the milliseconds from subscription to success. */
        @JvmStatic
        fun <T> withDuration(single: Single<T>, onResult: (T, Long) -> Unit): Single<T> =
            Single.defer {
                // Read inside defer, so each subscription takes its own start time. For example,
                // subscribing at 1000 ms and succeeding at 1250 ms passes 250, and a second
                // subscription measures afresh.
                val start = System.currentTimeMillis()
                // doOnSuccess fires only on success, so a failed Single never calls onResult;
                // onResult runs on whatever thread emits the value.
                single.doOnSuccess { onResult(it, System.currentTimeMillis() - start) }
            }

        @JvmStatic
        fun <T> subscribe(observable: Observable<T>, container: DisposableContainer, onNext: (T) -> Unit): Disposable =
            observable.subscribe { onNext(it) }.also { container.add(it) }

        @JvmStatic
        fun <T> subscribe(
            single: Single<T>,
            container: DisposableContainer,
            onSuccess: (T) -> Unit,
            onError: (Throwable) -> Unit
        ): Disposable = single.subscribe({ onSuccess(it) }, { onError(it) }).also { container.add(it) }

        @JvmStatic
        fun subscribe(
            completable: Completable,
            container: DisposableContainer,
            onComplete: () -> Unit,
            onError: (Throwable) -> Unit
        ): Disposable = completable.subscribe({ onComplete() }, { onError(it) }).also { container.add(it) }

        /** onComplete runs only when the Maybe ends empty. */
        @JvmStatic
        fun <T> subscribe(
            maybe: Maybe<T>,
            container: DisposableContainer,
            onSuccess: (T) -> Unit,
            onError: (Throwable) -> Unit,
            onComplete: () -> Unit = {}
        ): Disposable = maybe.subscribe({ onSuccess(it) }, { onError(it) }, { onComplete() }).also { container.add(it) }

        @JvmStatic
        fun <T> subscribeBy(
            observable: Observable<T>,
            container: DisposableContainer,
            onNext: (T) -> Unit,
            onError: (Throwable) -> Unit
        ): Disposable = observable.subscribe({ onNext(it) }, { onError(it) }).also { container.add(it) }

        /**
         * These are member extensions of the companion, so Kotlin callers need the companion in
         * scope to use them. The empty onError default means an error is dropped without any
         * callback.
         */
        @JvmName("subscribeInOn")
        fun <T> Observable<T>.subscribeIn(
            container: DisposableContainer,
            onNext: (T) -> Unit,
            onError: (Throwable) -> Unit = {}
        ): Disposable = subscribeBy(this, container, onNext, onError)

        /**
         * The three extensions share one JVM name but differ in receiver type, so their JVM
         * signatures stay distinct.
         */
        @JvmName("subscribeInOn")
        fun <T> Maybe<T>.subscribeIn(
            container: DisposableContainer,
            onSuccess: (T) -> Unit,
            onError: (Throwable) -> Unit = {},
            onComplete: () -> Unit = {}
        ): Disposable = subscribe(this, container, onSuccess, onError, onComplete)

        @JvmName("subscribeInOn")
        fun Completable.subscribeIn(
            container: DisposableContainer,
            onComplete: () -> Unit,
            onError: (Throwable) -> Unit = {}
        ): Disposable = subscribe(this, container, onComplete, onError)

        @JvmStatic
        fun <T> subscribeSingle(
            single: Single<T>,
            container: DisposableContainer,
            onSuccess: (T) -> Unit,
            onError: (Throwable) -> Unit
        ): Disposable = subscribe(single, container, onSuccess, onError)
    }
}
