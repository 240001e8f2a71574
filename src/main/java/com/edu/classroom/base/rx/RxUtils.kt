/*
 * Groups Rx extension helpers into three families, each built on a few base functions. The
 * scheduler helpers, under many names, call applySchedulers. The subscription helpers call the
 * member subscribe with wrapped lambdas and hand the returned Disposable to the container's add,
 * either directly or through subscribeIn and subscribeBy. The timing helpers wrap the source in
 * defer, and their aliases forward to doOnCompleteCost.
 */
package com.edu.classroom.base.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.schedulers.Schedulers
import android.util.Log

/**
 * Rx helpers of the classroom: work on the IO scheduler with results on the main thread, and subscriptions
 * held by the caller's container, so they end with it. An error without an onError goes to RxJavaPlugins.
 */

fun <T> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * subscribeOn acts on the source wherever it sits in the chain, and when upstream already has a
 * subscribeOn, the one nearest the source wins. observeOn moves only the signals after it.
 */
fun <T> Single<T>.applySchedulers(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.applySchedulers(): Maybe<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun Completable.applySchedulers(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.rxSchedule(): Single<T> = applySchedulers()

/**
 * Subscription starts before the Disposable is added, so a synchronous source can emit all its
 * items into onNext before the container tracks it. Only onNext is given, so an error reaches
 * RxJavaPlugins.
 */
fun <T> Observable<T>.subscribeIn(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribe { onNext(it) }.also { container.add(it) }

fun <T> Observable<T>.subscribeWith(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribeIn(container, onNext)

/**
 * With the default no-op onError, a stream error is dropped silently and never reaches
 * RxJavaPlugins.
 */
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

/**
 * Forwards to subscribeBy with its no-op onComplete, so completion is ignored.
 */
fun <T> Observable<T>.subscribeIn(
    container: DisposableContainer,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = subscribeBy(container, onNext, onError)

/**
 * Only onSuccess is given, so an error here goes to RxJavaPlugins. The Single helpers whose
 * onError defaults to a no-op drop it instead.
 */
fun <T> Single<T>.subscribeIn(
    container: DisposableContainer,
    onSuccess: (T) -> Unit
): Disposable = subscribe { value -> onSuccess(value) }.also { container.add(it) }

/**
 * The container as first argument matches no member subscribe, so this extension is picked.
 */
fun <T> Observable<T>.subscribe(
    container: DisposableContainer,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribeBy(container, onNext, onError)

fun <T> Single<T>.subscribe(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribeBy(container, onSuccess, onError)

fun Completable.subscribe(
    container: DisposableContainer,
    onComplete: () -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribeBy(container, onComplete, onError)

fun <T> Single<T>.subscribeInto(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribeBy(container, onSuccess, onError)

fun <T> Observable<T>.subscribeInto(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribeIn(container, onNext)

fun <T> Single<T>.subscribeAutoDispose(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = subscribeBy(container, onSuccess, onError)

fun <T> Single<T>.subscribeAndAdd(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable = subscribeBy(container, onSuccess, onError)

fun <T> Observable<T>.subscribeOnNext(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribeIn(container, onNext)

fun <T> Observable<T>.subscribeNextWithin(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribeIn(container, onNext)

/** Errors are logged, so a failing stream does not reach RxJavaPlugins' handler. */
fun <T> Observable<T>.subscribeWithLog(container: DisposableContainer, onNext: (T) -> Unit): Disposable =
    subscribeBy(container, onNext, { Log.e("RxUtils", "stream failed", it) })

/**
 * With no callbacks, items and completion are discarded and an error goes to RxJavaPlugins.
 */
fun <T> Observable<T>.subscribeWithin(container: DisposableContainer): Disposable =
    subscribe().also { container.add(it) }

fun Completable.completeWithin(container: DisposableContainer): Disposable =
    subscribe().also { container.add(it) }

fun Completable.subscribeCompletable(
    container: DisposableContainer,
    onComplete: () -> Unit,
    onError: (Throwable) -> Unit
): Disposable = subscribeBy(container, onComplete, onError)

/**
 * These three do the same as completeWithin and subscribe at once.
 */
fun Completable.disposedBy(container: DisposableContainer): Disposable = completeWithin(container)

fun Completable.disposeBy(container: DisposableContainer): Disposable = completeWithin(container)

fun Completable.bind(container: DisposableContainer): Disposable = completeWithin(container)

/**
 * Returns the same Disposable, so the call can end a chain that has already subscribed.
 */
fun Disposable.disposedBy(container: DisposableContainer): Disposable = also { container.add(it) }

fun Disposable.bindDisposable(container: DisposableContainer): Disposable = also { container.add(it) }

/**
 * Each forwards to applySchedulers for its type; they differ only in name.
 */
fun <T> Observable<T>.io2Main(): Observable<T> = applySchedulers()
fun <T> Single<T>.io2Main(): Single<T> = applySchedulers()
fun <T> Observable<T>.ioMain(): Observable<T> = applySchedulers()
fun <T> Single<T>.ioMain(): Single<T> = applySchedulers()
fun <T> Single<T>.ioToMain(): Single<T> = applySchedulers()
fun <T> Observable<T>.ioToMain(): Observable<T> = applySchedulers()
fun <T> Single<T>.ioToMainSingle(): Single<T> = applySchedulers()
fun <T> Single<T>.ioToUi(): Single<T> = applySchedulers()
fun <T> Observable<T>.ioToUi(): Observable<T> = applySchedulers()
fun <T> Observable<T>.withSchedulers(): Observable<T> = applySchedulers()
fun <T> Single<T>.schedule(): Single<T> = applySchedulers()
fun Completable.schedule(): Completable = applySchedulers()
fun <T> Single<T>.rxSchedulerHelper(): Single<T> = applySchedulers()
fun <T> Single<T>.applyApiSingle(): Single<T> = applySchedulers()
fun <T> Single<T>.applyApiDefaults(): Single<T> = applySchedulers()
fun <T> Observable<T>.applyApiDefaults(): Observable<T> = applySchedulers()

/**
 * Only observeOn is applied, so upstream work runs on the subscribing thread unless upstream sets
 * its own subscribeOn.
 */
fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())

/** Milliseconds from subscription to completion go to onCost; an error or a dispose reports nothing. */
fun Completable.doOnCompleteCost(onCost: (Long) -> Unit): Completable = Completable.defer {
    // Reading the clock inside defer gives each subscription its own start. Assembled at 0 ms,
    // subscribed at 5000 and completed at 5200, onCost gets 200. Read outside defer, it would give
    // 5200, and a retry would keep the first start.
    val start = System.currentTimeMillis()
    doOnComplete { onCost(System.currentTimeMillis() - start) }
}

fun <T> Single<T>.doOnSuccessCost(onCost: (T, Long) -> Unit): Single<T> = Single.defer {
    // Uses the same per-subscription start as doOnCompleteCost. onCost gets the success value and
    // the milliseconds, and an error reports nothing.
    val start = System.currentTimeMillis()
    doOnSuccess { onCost(it, System.currentTimeMillis() - start) }
}

/**
 * These are aliases of doOnCompleteCost with the same timing rules.
 */
fun Completable.time(onCost: (Long) -> Unit): Completable = doOnCompleteCost(onCost)
fun Completable.measure(onCost: (Long) -> Unit): Completable = doOnCompleteCost(onCost)
fun Completable.measureTimeCost(onCost: (Long) -> Unit): Completable = doOnCompleteCost(onCost)
fun Completable.cLogCost(onCost: (Long) -> Unit): Completable = doOnCompleteCost(onCost)

/** The block runs on completion with the milliseconds since subscription as its receiver. */
fun Completable.toUnitUploadSuccess(block: Long.() -> Unit): Completable = doOnCompleteCost { it.block() }
