/*
 * Runs the upstream Single's subscription on an IO-dispatcher scheduler, then hands its result or
 * error to the Main-dispatcher scheduler for the downstream observer.
 */
package com.edu.classroom.base.rx

import io.github.mthli.rxcoroutineschedulers.asScheduler

import io.reactivex.Single
import io.reactivex.SingleTransformer

import kotlinx.coroutines.Dispatchers

/**
 *
 * Description : 在 IO 线程订阅，在主线程观察
 *
 */
 object SingleIoToMainTransformer : SingleTransformer<Any, Any> {

    override fun apply(upstream: Single<Any>): Single<Any> {
        return upstream.subscribeOn(Dispatchers.IO.asScheduler())
                .observeOn(Dispatchers.Main.asScheduler())
    }
}
