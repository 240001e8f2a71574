/*
 * Each call of the override builds a new CompileComponent typed on CompileHost, and no instance is
 * cached between calls.
 */
package com.edu.android.daliketang.videohomework

import com.bytedance.livedata.LogicComponent
import com.edu.android.daliketang.videohomework.compile.CompileComponent
import com.edu.android.daliketang.videohomework.compile.CompileHost

class CompileComponentFactory(private val dsl: com.bytedance.als.dsl.c) :
    com.bytedance.objectcontainer.i<LogicComponent<*>>() {

    override fun a(container: com.bytedance.objectcontainer.e): LogicComponent<*> {
        return CompileComponent<CompileHost>()
    }

}
