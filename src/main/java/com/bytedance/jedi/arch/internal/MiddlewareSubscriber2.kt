/*
 * Spreads a Tuple2 payload into a two-argument subscriber, keeping first and second in their
 * positions.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.Tuple2

internal class MiddlewareSubscriber2(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val subscriber: (Any?, Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // This cast also smart-casts p1 for the reads below, and null or any other type throws
        // before subscriber runs.
        p1 as Tuple2<*, *>
        // Order is kept: first fills the subscriber's first parameter and second its second.
        subscriber(
            p1.first,
            p1.second
        )
    }

}
