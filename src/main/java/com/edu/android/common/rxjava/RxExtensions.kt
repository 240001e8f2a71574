/*
 * These helpers subscribe Observable, Single, Maybe and Completable sources. Each subscription's
 * Disposable goes into a caller-supplied DisposableContainer, so disposing or clearing that
 * container cancels all of them together. Kotlin lambdas are adapted through Function1Consumer and
 * Function0Action. The file also applies the shared io-to-main transformers and adds a timer that
 * reports completion time. Its zip variant tags each source's error with a channel label.
 */
package com.edu.android.common.rxjava

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.internal.disposables.DisposableContainer

// 订阅Observable并只处理成功数据
fun <T> Observable<T>.subscribeNext(
    container: DisposableContainer,
    onNext: (T) -> Unit
) {
    // Only onNext is passed, so an error goes to RxJava's global error handler and never reaches
    // the caller.
    container.add(subscribe(Function1Consumer(onNext)))
}

// 订阅Observable并同时接收成功数据与错误回调
fun <T> Observable<T>.subscribeNextError(
    container: DisposableContainer,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    container.add(subscribe(Function1Consumer(onNext), Function1Consumer(onError)))
}

// 订阅Single并忽略所有回调
fun <T> Single<T>.subscribeIgnore(
    container: DisposableContainer
) {
    container.add(subscribe())
}

// Single成功时消费数据
fun <T> Single<T>.subscribeSuccess(
    container: DisposableContainer,
    onSuccess: (T) -> Unit
) {
    container.add(subscribe(Function1Consumer(onSuccess)))
}

// Single成功与错误双回调
fun <T> Single<T>.subscribeSuccessError(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    container.add(subscribe(Function1Consumer(onSuccess), Function1Consumer(onError)))
}

// Maybe成功或错误回调（不处理空结果）
fun <T> Maybe<T>.subscribeMaybeSuccessError(
    container: DisposableContainer,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
) {
    // A Maybe that completes empty calls neither lambda, because no onComplete is passed.
    container.add(subscribe(Function1Consumer(onSuccess), Function1Consumer(onError)))
}

// 订阅Completable并忽略所有回调
fun Completable.subscribeCompletable(
    container: DisposableContainer
) {
    container.add(subscribe())
}

// Completable完成与错误回调
fun Completable.subscribeCompleteError(
    container: DisposableContainer,
    onComplete: () -> Unit,
    onError: (Throwable) -> Unit
) {
    container.add(subscribe(Function0Action(onComplete), Function1Consumer(onError)))
}

// 统计 Completable 链路耗时（毫秒）并回调给调用方
fun Completable.measureDuration(callback: (Long) -> Unit): Completable {
    return compose(
        object : CompletableTransformer {
            override fun apply(upstream: Completable): CompletableSource {
                // apply runs once, when compose is called, so this one-element array is the
                // mutable slot both lambdas share. For example, subscribing at 1000 ms and
                // completing at 1250 ms calls callback(250). On error the callback is never
                // called.
                val startTs = longArrayOf(0L)
                return upstream
                    .doOnSubscribe { startTs[0] = System.currentTimeMillis() }
                    .doOnComplete { callback(System.currentTimeMillis() - startTs[0]) }
            }
        }
    )
}

/**
 * Single 统一指定io线程和主线程
 */
@Suppress("UNCHECKED_CAST")
fun <T> Single<T>.ioToMainSingle(): Single<T> {
    // The shared transformer is typed Any, and the cast only reinterprets the generics. The
    // transformer changes schedulers and not items, so T passes through unchanged.
    return compose(IoToMainSingleTransformer as SingleTransformer<T, T>)
}

/**
 * Observable 统一指定io线程和主线程
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<T>.ioToMainObservable(): Observable<T> {
    return compose(IoToMainObservableTransformer as ObservableTransformer<T, T>)
}

/**
 * Maybe 统一指定io线程和主线程
 */
@Suppress("UNCHECKED_CAST")
fun <T> Maybe<T>.ioToMainMaybe(): Maybe<T> {
    return compose(IoToMainMaybeTransformer as MaybeTransformer<T, T>)
}

/**
 * Completable 统一指定io线程和主线程
 */
fun Completable.ioToMainCompletable(): Completable {
    return compose(IoToMainCompletableTransformer)
}

/** The short name the callers use for ioToMainSingle, ioToMainObservable and ioToMainMaybe. */
fun <T> Single<T>.io2Main(): Single<T> = ioToMainSingle()

fun <T> Observable<T>.io2Main(): Observable<T> = ioToMainObservable()

fun <T> Maybe<T>.io2Main(): Maybe<T> = ioToMainMaybe()

// 将错误包装为带线路标识的RxZipException
private fun <T> Single<T>.withZipError(zipChannel: String): Single<T> {
    // Any error from this Single is replaced by an error that carries the original error plus the
    // channel label, so a failed zip shows which source broke.
    return this.onErrorResumeNext { error ->
        Single.error(RxZipException(error, zipChannel))
    }
}

/**
 * 扩展zipWith函数，出错时以RxZipException标明出错的线路
 * @param firstChannel 第一条线路唯一标识
 * @param secondChannel 第二条线路唯一标识
 * @param other 第二条线
 * @param zipper 两条线zip返回的数据
 */
fun <T, U, R> Single<T>.zipWithError(
    firstChannel: String,
    secondChannel: String,
    other: Single<U>,
    zipper: BiFunction<in T, in U, out R>
): Single<R> {
    val upstream = withZipError(firstChannel)
    val downstream = other.withZipError(secondChannel)
    // zipWith subscribes to both sources and emits once each has succeeded. The first error ends
    // the zip, and it arrives already tagged by withZipError.
    return upstream.zipWith(downstream, zipper)
}
