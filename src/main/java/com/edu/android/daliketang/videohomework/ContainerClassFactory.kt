package com.edu.android.daliketang.videohomework

class ContainerClassFactory(private val clazz: Class<*>) :
    com.bytedance.objectcontainer.i<com.bytedance.als.b>() {

    /**
     * Resolves clazz through the container on each call; this factory caches nothing.
     */
    override fun a(container: com.bytedance.objectcontainer.e): com.bytedance.als.b {
        return container.a(clazz).a()
    }

}
