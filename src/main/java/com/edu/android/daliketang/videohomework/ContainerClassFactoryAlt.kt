/*
 * Works like ContainerClassFactory: it passes clazz to the container's a method, casts the result
 * to LogicComponent and returns that scope.
 */
package com.edu.android.daliketang.videohomework

import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.LogicScope

class ContainerClassFactoryAlt(private val clazz: Class<*>) :
    com.bytedance.objectcontainer.i<LogicScope>() {

    override fun a(container: com.bytedance.objectcontainer.e): LogicScope {
        return (container.a(clazz) as LogicComponent<*>).scope
    }

}
