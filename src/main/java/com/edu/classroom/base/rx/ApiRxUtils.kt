/*
 * Extension helpers for RxJava 2 sources. The subscribe helpers wrap Kotlin lambdas in
 * Function1Consumer or Function0Action, subscribe, and add the returned Disposable to the caller's
 * DisposableContainer, so clearing that container cancels the work. The timed helpers measure the
 * time from subscription to success or completion. The io2Main helpers route a source through the
 * shared IO-to-Main transformer objects.
 */
package com.edu.classroom.base.rx

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.internal.disposables.DisposableContainer

/**
 *
 * Description : Rx 订阅、耗时统计及线程切换的快捷扩展函数
 *
 */

fun <T : Any> Observable<T>.subscribeNext(container: DisposableContainer, onNext: (value: T) -> Unit) {
    // No error consumer is passed, so an error from this Observable goes to RxJava's global error
    // handler, not to the caller.
    container.add(subscribe(Function1Consumer(onNext)))
}

fun <T : Any> Observable<T>.subscribeObservableWithError(
    container: DisposableContainer,
    onNext: (value: T) -> Unit,
    onError: (throwable: Throwable) -> Unit
) {
    container.add(subscribe(Function1Consumer(onNext), Function1Consumer(onError)))
}

fun <T : Any> Single<T>.subscribeSingle(
    container: DisposableContainer,
    onSuccess: (value: T) -> Unit,
    onError: (throwable: Throwable) -> Unit
) {
    container.add(subscribe(Function1Consumer(onSuccess), Function1Consumer(onError)))
}

fun <T : Any> Maybe<T>.subscribeMaybe(
    container: DisposableContainer,
    onSuccess: (value: T) -> Unit,
    onError: (throwable: Throwable) -> Unit,
    onComplete: () -> Unit
) {
    // Only one of the three callbacks runs: onSuccess with a value, onError, or onComplete when
    // the Maybe ends empty.
    container.add(subscribe(Function1Consumer(onSuccess), Function1Consumer(onError), Function0Action(onComplete)))
}

fun Completable.subscribeCompletable(container: DisposableContainer) {
    // Subscribes with no callbacks and keeps only the Disposable, so the container can still
    // cancel the work.
    container.add(subscribe())
}

fun Completable.subscribeCompletableAction(container: DisposableContainer, onComplete: () -> Unit) {
    container.add(subscribe(Function0Action(onComplete)))
}


fun Completable.subscribeCompletableWithError(
    container: DisposableContainer,
    onComplete: () -> Unit,
    onError: (throwable: Throwable) -> Unit
) {
    container.add(subscribe(Function0Action(onComplete), Function1Consumer(onError)))
}

fun <T : Any> Flowable<T>.subscribeFlowable(
    container: DisposableContainer,
    onNext: (value: T) -> Unit,
    onError: (throwable: Throwable) -> Unit
) {
    container.add(subscribe(Function1Consumer(onNext), Function1Consumer(onError)))
}

inline fun <T : Any> Single<T>.timedSingle(crossinline onResult: (data: T, cost: Long) -> Unit): io.reactivex.Single<T> {
    return compose(object : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> {
            // The transformer's apply runs once, when compose is called, so every subscription to
            // the returned Single shares this variable and each subscribe overwrites it. For
            // example, a subscription at 1000 ms that succeeds at 1250 ms reports a cost of 250.
            var startTime = 0L
            return upstream.doOnSubscribe {
                startTime = System.currentTimeMillis()
            }.doOnSuccess {
                // Fires only on success; an error passes through without reporting a cost.
                onResult(it, System.currentTimeMillis() - startTime)
            }
        }
    })
}

inline fun <T : Any> Observable<T>.timedObservable(crossinline onResult: (cost: Long) -> Unit): io.reactivex.Observable<T> {
    return compose(object : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            var startTime = 0L
            return upstream.doOnSubscribe {
                startTime = System.currentTimeMillis()
            }.doOnComplete {
                // Reports once, when the stream completes, not once per item, and not at all on
                // error or disposal.
                onResult(System.currentTimeMillis() - startTime)
            }
        }
    })
}

inline fun Completable.timedCompletable(crossinline onResult: (cost: Long) -> Unit): Completable {
    return compose(object : CompletableTransformer {
        override fun apply(upstream: Completable): CompletableSource {
            var startTime = 0L
            return upstream.doOnSubscribe {
                startTime = System.currentTimeMillis()
            }.doOnComplete {
                onResult(System.currentTimeMillis() - startTime)
            }
        }
    })
}

inline fun <T : Any> Single<T>.io2MainSingle(): io.reactivex.Single<T> {
    // The shared transformer is typed Any to Any, so the result is cast back to T; the cast is
    // unchecked and relies on generic erasure.
    return compose(SingleIoToMainTransformer) as io.reactivex.Single<T>
}

inline fun <T : Any> Observable<T>.io2MainObservable(): io.reactivex.Observable<T> {
    return compose(ObservableIoToMainTransformer) as io.reactivex.Observable<T>
}

inline fun <T : Any> Maybe<T>.io2MainMaybe(): io.reactivex.Maybe<T> {
    return compose(MaybeIoToMainTransformer) as io.reactivex.Maybe<T>
}

inline fun Completable.io2MainCompletable(): Completable {
    // Completable has no type parameter, so no cast is needed.
    return compose(CompletableIoToMainTransformer)
}
