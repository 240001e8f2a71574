package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.Tuple3

internal class MiddlewareSubscriber3(
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val uniqueOnly: Boolean,
    private val force: Boolean,
    private val subscriber: (Any?, Any?, Any?) -> Unit
) : (Any?) -> Unit {
    /**
     * The three-value payload arrives as Tuple3; null or any other type throws before the
     * subscriber runs.
     */
    override fun invoke(p1: Any?) {
        p1 as Tuple3<*, *, *>
        subscriber(
            p1.first,
            p1.second,
            p1.third
        )
    }
}
