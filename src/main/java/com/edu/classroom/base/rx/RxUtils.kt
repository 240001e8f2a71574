package com.edu.classroom.base.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.schedulers.Schedulers

/**
 * Rx helpers of the classroom: work on the IO scheduler with results on the main thread, and subscriptions
 * held by the caller's container, so they end with it. An error without an onError goes to RxJavaPlugins.
 */

fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.applySchedulers(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.rxSchedule(): Single<T> = applySchedulers()

fun <T> Observable<T>.subscribeIn(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribe { onNext(it) }.also { container.add(it) }

fun <T> Observable<T>.subscribeWith(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribeIn(container, onNext)

fun <T> Observable<T>.subscribeBy(
    container: DisposableContainer,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable = subscribe({ onNext(it) }, { onError(it) }, { onComplete() }).also { container.add(it) }

fun <T> Single<T>.subscribeBy(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribe({ onSuccess(it) }, { onError(it) }).also { container.add(it) }

fun Completable.subscribeBy(
    container: DisposableContainer,
    onComplete: () -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribe({ onComplete() }, { onError(it) }).also { container.add(it) }
