/*
 * Adapts a one-argument callback to an RxJava Consumer of Results, passing the success value or
 * null, cast unchecked.
 */
package com.edu.classroom.message.fsm

import io.reactivex.functions.Consumer

class ResultCallbackConsumer<A>(private val function: (A) -> Unit) : Consumer<Result<Any?>> {
    override fun accept(t: Result<Any?>) {
        invokeWithResult(t)
    }

    @Suppress("UNCHECKED_CAST")
    private fun invokeWithResult(result: Result<Any?>) {
        function(result.getOrNull() as A)
    }
}
