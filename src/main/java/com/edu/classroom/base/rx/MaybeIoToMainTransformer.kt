/*
 * Stateless singleton transformer: the upstream subscription runs on a scheduler built from
 * Dispatchers.IO, and success, error and completion signals are observed on Dispatchers.Main.
 */
package com.edu.classroom.base.rx

import io.github.mthli.rxcoroutineschedulers.asScheduler

import io.reactivex.Maybe
import io.reactivex.MaybeTransformer

import kotlinx.coroutines.Dispatchers

/**
 *
 * Description : 在 IO 线程订阅，在主线程观察
 *
 */
 object MaybeIoToMainTransformer : MaybeTransformer<Any, Any> {

    override fun apply(upstream: Maybe<Any>): Maybe<Any> {
        return upstream.subscribeOn(Dispatchers.IO.asScheduler())
                .observeOn(Dispatchers.Main.asScheduler())
    }
}
