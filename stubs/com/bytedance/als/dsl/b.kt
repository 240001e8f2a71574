// Stand-in for the logic-component DSL's lookups (com.bytedance.als.dsl, obfuscated `b`): the logic context of an
// activity or scene (a), made on first use and dropped when its owner is destroyed, and its object container (b),
// null while it has no logic context.
package com.bytedance.als.dsl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.objectcontainer.e
import java.util.WeakHashMap

object b {
    private val contexts = WeakHashMap<LifecycleOwner, LogicContext>()

    @JvmStatic
    fun a(owner: LifecycleOwner): LogicContext = synchronized(contexts) {
        contexts.getOrPut(owner) {
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) synchronized(contexts) { contexts.remove(owner) }
            })
            LogicContext(owner)
        }
    }

    @JvmStatic
    fun b(owner: LifecycleOwner): e? = synchronized(contexts) { contexts[owner]?.container }
}
