package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.Tuple3
import com.bytedance.jedi.arch.StateConfig
import kotlin.reflect.KProperty1

internal class SelectSubscriber3(
    private val config: StateConfig<*>,
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val prop1: KProperty1<*, *>,
    private val prop2: KProperty1<*, *>,
    private val prop3: KProperty1<*, *>,
    private val subscriber: (Any?, Any?, Any?) -> Unit
) : (Any?) -> Unit {
    /**
     * Values arrive already selected as a Tuple3 and are spread positionally. Null or any
     * other type throws before the subscriber runs.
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
