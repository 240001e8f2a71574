/*
 * Adapts an Rx consumer of untyped triples to a three-argument callback, casting each element
 * unchecked to its type parameter and passing them in order.
 */
package com.edu.classroom.message.fsm

import io.reactivex.functions.Consumer

class TripleConsumer<A, B, C>(
    private val subscriber: (A, B, C) -> Unit
) : Consumer<Triple<Any?, Any?, Any?>> {

    override fun accept(t: Triple<Any?, Any?, Any?>) {
        handleTriple(t)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleTriple(t: Triple<Any?, Any?, Any?>) {
        subscriber.invoke(t.first as A, t.second as B, t.third as C)
    }
}
