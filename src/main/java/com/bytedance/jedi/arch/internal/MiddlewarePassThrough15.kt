/*
 * Relays each argument unchanged to subscriber, so it behaves like calling subscriber directly.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel

internal class MiddlewarePassThrough15(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val subscriber: (Any?) -> Unit
) : (Any?) -> Unit {
    /**
     * There is no cast, so values of any type reach subscriber.
     */
    override fun invoke(p1: Any?) {
        subscriber(p1)
    }
}
