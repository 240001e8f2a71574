/*
 * Unpacks a Tuple5 payload and calls a five-argument subscriber with its fields in order.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.Tuple5

internal class MiddlewareSubscriber5(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val subscriber: (Any?, Any?, Any?, Any?, Any?) -> Unit
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // A null or non-Tuple5 argument throws before the call, and the element types are not
        // checked.
        p1 as Tuple5<*, *, *, *, *>
        // Fields are passed positionally, first through fifth, so reordering them here would swap
        // values in the subscriber.
        subscriber(
            p1.first,
            p1.second,
            p1.third,
            p1.fourth,
            p1.fifth
        )
    }
}
