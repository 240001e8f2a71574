/*
 * accept forwards each value unchanged to the wrapped lambda, so RxJava subscribe overloads can
 * take plain Kotlin callbacks.
 */
package com.edu.android.common.rxjava

import io.reactivex.functions.Consumer

/**
 * 将单参数 Kotlin 函数包装为 RxJava [Consumer]，方便在链式调用中直接传入函数表达式。
 */
internal class Function1Consumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
