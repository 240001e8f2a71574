/*
 * Adapts an Rx consumer of Result values to a one-argument callback, passing the success value, or
 * null on failure, cast unchecked to T.
 */
package com.edu.classroom.message.fsm

import io.reactivex.functions.Consumer
import kotlin.Result

class ResultConsumer<T>(
    private val subscriber: (T) -> Unit
) : Consumer<Result<Any?>> {

    override fun accept(t: Result<Any?>) {
        handleResult(t)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleResult(t: Result<Any?>) {
        subscriber.invoke(t.getOrNull() as T)
    }
}
