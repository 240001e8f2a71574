/*
 * Most entry points forward to a Kotlin extension (applySchedulers, subscribeIn, subscribeBy,
 * doOnSuccessCost, doOnCompleteCost) so that Java callers can reach it as a static. The Maybe
 * subscribe is built inline: it subscribes with all three callbacks and adds the result to the
 * container itself. The subscribeWithError and subscribeBy overloads forward to a subscribe
 * overload with the same arguments, so those names behave alike. Every subscribe also returns its
 * Disposable, which lets the caller end one subscription before its container is disposed.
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

/**
 * The classroom's Rx helpers as plain calls: work on the IO scheduler with results on the main thread, and
 * subscriptions held by the caller's container, so they end with it.
 */
object RxUtils {

    /**
     * Rx operators return a new stream, so the caller must keep using the returned Observable, not
     * the one passed in.
     */
    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()

    @JvmStatic
    fun <T> applySchedulers(single: Single<T>): Single<T> = single.applySchedulers()

    @JvmStatic
    fun <T> applySchedulers(maybe: Maybe<T>): Maybe<T> = maybe.applySchedulers()

    @JvmStatic
    fun applySchedulers(completable: Completable): Completable = completable.applySchedulers()

    /**
     * The container goes on with the stream to subscribeIn, and the Disposable that subscribeIn
     * returns is passed back to the caller.
     */
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, container: DisposableContainer, onNext: (T) -> Unit): Disposable =
        observable.subscribeIn(container, onNext)

    @JvmStatic
    fun <T> subscribe(
        observable: Observable<T>,
        container: DisposableContainer,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = observable.subscribeBy(container, onNext, onError)

    /**
     * This forwards just as RxHelper.subscribe and DisposableUtils.subscribe do for a Single, so
     * all three give the same result.
     */
    @JvmStatic
    fun <T> subscribe(
        single: Single<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = single.subscribeBy(container, onSuccess, onError)

    /**
     * onComplete and onError are exclusive, because a Completable ends in exactly one of them.
     */
    @JvmStatic
    fun subscribe(
        completable: Completable,
        container: DisposableContainer,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = completable.subscribeBy(container, onComplete, onError)

    /** onComplete runs only when the Maybe ends empty. */
    @JvmStatic
    fun <T> subscribe(
        maybe: Maybe<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit,
        onComplete: () -> Unit = {}
    ): Disposable = maybe.subscribe({ onSuccess(it) }, { onError(it) }, { onComplete() }).also { container.add(it) }

    /**
     * This is only a second name for the Single subscribe above, and the arguments are passed on
     * unchanged.
     */
    @JvmStatic
    fun <T> subscribeWithError(
        single: Single<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = subscribe(single, container, onSuccess, onError)

    /**
     * No onComplete is passed, so the default empty one applies: a Maybe that ends with no value
     * calls neither onSuccess nor onError.
     */
    @JvmStatic
    fun <T> subscribeWithError(
        maybe: Maybe<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = subscribe(maybe, container, onSuccess, onError)

    /**
     * This goes through the three-argument subscribe above and so reaches subscribeIn.
     */
    @JvmStatic
    fun <T> subscribeBy(observable: Observable<T>, container: DisposableContainer, onNext: (T) -> Unit): Disposable =
        subscribe(observable, container, onNext)

    @JvmStatic
    fun subscribeBy(
        completable: Completable,
        container: DisposableContainer,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = subscribe(completable, container, onComplete, onError)
}

/** The same helpers under the name the live screens use. */
object RxHelper {

    @JvmStatic
    fun <T> subscribe(
        single: Single<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = single.subscribeBy(container, onSuccess, onError)
}

/** Subscriptions that their container owns, so disposing the container ends them. */
object DisposableUtils {

    /**
     * subscribeOn moves the subscription and the upstream work to the IO pool, and observeOn after
     * it delivers onNext, onError and onComplete on the main thread.
     */
    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Errors are ignored. */
    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, container: DisposableContainer, onNext: (T) -> Unit): Disposable =
        subscribe(observable, container, onNext, {})

    /**
     * This is the four-argument form that the error-ignoring overload above calls with an empty
     * onError.
     */
    @JvmStatic
    fun <T> subscribe(
        observable: Observable<T>,
        container: DisposableContainer,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = observable.subscribeBy(container, onNext, onError)

    @JvmStatic
    fun subscribe(
        completable: Completable,
        container: DisposableContainer,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = completable.subscribeBy(container, onComplete, onError)

    @JvmStatic
    fun <T> subscribe(
        single: Single<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = single.subscribeBy(container, onSuccess, onError)

    /**
     * This forwards to this object's Single subscribe with its arguments unchanged.
     */
    @JvmStatic
    fun <T> subscribeBy(
        single: Single<T>,
        container: DisposableContainer,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = subscribe(single, container, onSuccess, onError)

    /** onSuccess gets the value and the milliseconds from subscription to success. */
    @JvmStatic
    fun <T> doOnSuccessWithDuration(single: Single<T>, onSuccess: (T, Long) -> Unit): Single<T> =
        single.doOnSuccessCost(onSuccess)

    /** onDuration gets the milliseconds from subscription to completion. */
    @JvmStatic
    fun measureDuration(completable: Completable, onDuration: (Long) -> Unit): Completable =
        completable.doOnCompleteCost(onDuration)
}
