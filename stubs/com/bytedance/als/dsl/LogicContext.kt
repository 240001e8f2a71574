// Stand-in for the logic-component DSL's context (com.bytedance.als.dsl), outside code that can't be had: what one
// activity or scene holds for its logic components: its lifecycle, the API center, the object container set up
// through d.a, and the logic containers its builders made. Its container finds a type in the set-up container,
// then in each logic container's own bindings, then among the registered scopes; the owner itself (the activity or
// scene) is found under its own types. A scene's context then asks its activity's, as a scene's container sits under
// its activity's.
package com.bytedance.als.dsl

import androidx.lifecycle.LifecycleOwner
import com.bytedance.livedata.AlsLogicContainer
import com.bytedance.livedata.ApiCenter
import com.bytedance.scene.Scene
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.f

class LogicContext(val owner: LifecycleOwner) {
    val apiCenter = ApiCenter()
    var configured: e? = null
    val logicContainers = mutableListOf<AlsLogicContainer>()

    val container: e = object : e(null, emptyMap()) {
        override fun <T> find(clazz: Class<T>, name: String?): T? =
            configured?.find(clazz, name)
                ?: logicContainers.firstNotNullOfOrNull { it.containerBuilder.a().findOwn(clazz, name) }
                ?: (if (name == null) apiCenter.find(clazz) else null)
                ?: (if (name == null && clazz.isInstance(owner)) clazz.cast(owner) else null)
                ?: ((owner as? Scene)?.J() as? LifecycleOwner)?.let { b.b(it) }?.find(clazz, name)
    }

    /** Sets up the context's own object container. */
    fun configure(block: f.() -> Unit) {
        configured = f().apply(block).a()
    }
}
