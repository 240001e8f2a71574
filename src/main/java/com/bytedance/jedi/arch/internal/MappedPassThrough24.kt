/*
 * Wraps subscriber so that each invocation relays its argument, unchanged and possibly null,
 * directly to it.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.StateConfig

internal class MappedPassThrough24(
    private val config: StateConfig<*>,
    private val model: JediViewModel<*>,
    private val mapper: (Any?) -> Any?,
    private val owner: LifecycleOwner?,
    private val subscriber: (Any?) -> Unit
) : (Any?) -> Unit {
    /**
     * Whatever subscriber throws propagates out of this call, since nothing here catches it.
     */
    override fun invoke(p1: Any?) {
        subscriber(p1)
    }
}
