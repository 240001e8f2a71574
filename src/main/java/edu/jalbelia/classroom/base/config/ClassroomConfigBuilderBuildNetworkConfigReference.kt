/*
 * Binds a mutable property reference to one builder's _networkConfig field. get and set share one
 * pattern: a PatchProxy call comes first, and its isSupported flag decides whether the patch
 * result stands in for the field or the builder is read or written as usual.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.network.NetworkConfig

class ClassroomConfigBuilderBuildNetworkConfigReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_networkConfig", "get_networkConfig\$base_release()Ledu/jalbelia/classroom/base/network/NetworkConfig;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18590)

        // Returns the field as stored, which may be null.
        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._networkConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18591).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._networkConfig = value as NetworkConfig?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
