/*
 * Adapts a one-argument Kotlin lambda to RxJava's Consumer so it can be passed to subscribe.
 */
package com.edu.classroom.base.rx

import io.reactivex.functions.Consumer

/**
 *
 * Description : 有参数函数包装类
 *
 */
class Function1Consumer<T>(private val callback : (value : T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
