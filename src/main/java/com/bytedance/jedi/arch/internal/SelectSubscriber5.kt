/*
 * Unpacks a Tuple5 of already selected values and hands the five fields, in order, to a
 * five-argument subscriber. The held properties and config take no part in this call.
 */
package com.bytedance.jedi.arch.internal

import androidx.lifecycle.LifecycleOwner
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.StateConfig
import com.bytedance.jedi.arch.Tuple5
import kotlin.reflect.KProperty1

internal class SelectSubscriber5(
    private val config: StateConfig<*>,
    private val model: JediViewModel<*>,
    private val owner: LifecycleOwner?,
    private val prop1: KProperty1<*, *>,
    private val prop2: KProperty1<*, *>,
    private val prop3: KProperty1<*, *>,
    private val prop4: KProperty1<*, *>,
    private val prop5: KProperty1<*, *>,
    private val subscriber: (Any?, Any?, Any?, Any?, Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // A null or non-Tuple5 argument throws here, before the subscriber is reached, and the
        // element types stay unchecked.
        p1 as Tuple5<*, *, *, *, *>
        // Fields map positionally from first to fifth, and null values inside the tuple are
        // forwarded unchanged rather than filtered.
        subscriber(
            p1.first,
            p1.second,
            p1.third,
            p1.fourth,
            p1.fifth
        )
    }
}
