// Stand-in for the logic-component DSL's builder (com.bytedance.als.dsl, obfuscated `a`): b() adds a logic
// container to the context, bound to the owner's lifecycle and the context's container; a() makes the components
// each container lists, in the order they were added, once every container's bindings are known.
package com.bytedance.als.dsl

import com.bytedance.livedata.AlsLogicContainer

class a_2(private val context: LogicContext) {
    private val containers = mutableListOf<AlsLogicContainer>()

    fun b(): AlsLogicContainer =
        AlsLogicContainer(context.owner.lifecycle, context.apiCenter, context.container).also {
            containers.add(it)
            context.logicContainers.add(it)
        }

    fun a() {
        containers.forEach { it.instantiateComponents() }
    }
}
