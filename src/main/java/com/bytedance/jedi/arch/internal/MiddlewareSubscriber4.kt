/*
 * Spreads a four-value Tuple4 payload positionally into a four-argument subscriber.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.Tuple4

internal class MiddlewareSubscriber4(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val subscriber: (Any?, Any?, Any?, Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Null or a non-Tuple4 throws here, and the smart cast makes the four fields readable
        // below.
        p1 as Tuple4<*, *, *, *>
        // Each field goes to the parameter with the same position, from first through fourth, and
        // null elements pass through.
        subscriber(
            p1.first,
            p1.second,
            p1.third,
            p1.fourth
        )
    }
}
