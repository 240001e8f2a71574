/*
 * Stateless singleton transformer typed Any to Any, so one instance serves every element type; the
 * subscription happens on the IO dispatcher and items are delivered on Main.
 */
package com.edu.classroom.base.rx

import io.github.mthli.rxcoroutineschedulers.asScheduler

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import kotlinx.coroutines.Dispatchers

/**
 *
 * Description : 在 IO 线程订阅，在主线程观察
 *
 */
 object ObservableIoToMainTransformer : ObservableTransformer<Any, Any> {

    override fun apply(upstream: Observable<Any>): Observable<Any> {
        return upstream.subscribeOn(Dispatchers.IO.asScheduler())
                .observeOn(Dispatchers.Main.asScheduler())
    }
}
