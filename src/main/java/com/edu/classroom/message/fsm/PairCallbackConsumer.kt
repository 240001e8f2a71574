/*
 * Adapts a two-argument callback to an RxJava Consumer of pairs, casting each element unchecked to
 * the callback's types.
 */
package com.edu.classroom.message.fsm

import io.reactivex.functions.Consumer

class PairCallbackConsumer<A, B>(private val function: (A, B) -> Unit) : Consumer<Pair<Any?, Any?>> {

    override fun accept(t: Pair<Any?, Any?>) {
        invokeWithPair(t)
    }

    @Suppress("UNCHECKED_CAST")
    private fun invokeWithPair(pair: Pair<Any?, Any?>) {
        function(pair.first as A, pair.second as B)
    }
}
