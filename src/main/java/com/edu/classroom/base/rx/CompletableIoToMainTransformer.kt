/*
 * Shared transformer that moves a Completable's subscription onto a scheduler backed by the
 * coroutine IO dispatcher and delivers its completion or error on the Main dispatcher.
 */
package com.edu.classroom.base.rx

import io.github.mthli.rxcoroutineschedulers.asScheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer

import kotlinx.coroutines.Dispatchers

/**
 *
 * Description : 在 IO 线程订阅，在主线程观察
 *
 */
 object CompletableIoToMainTransformer : CompletableTransformer {

    override fun apply(upstream: Completable): CompletableSource {
        return upstream.subscribeOn(Dispatchers.IO.asScheduler())
                .observeOn(Dispatchers.Main.asScheduler())
    }
}
