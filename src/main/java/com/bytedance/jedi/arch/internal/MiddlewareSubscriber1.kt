/*
 * Unwraps the value held in a SelectConfig and passes it alone to a one-argument subscriber.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.SelectConfig

internal class MiddlewareSubscriber1(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val subscriber: (Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Null or a non-SelectConfig argument throws here, before subscriber runs, and the element
        // type is not verified.
        @Suppress("UNCHECKED_CAST")
        val value = (p1 as SelectConfig<Any?>).value
        // The value itself may be null and is forwarded as is.
        subscriber(value)
    }
}
