/*
 * Wraps the builder's _playerNetClientFactory field, a nullable lambda that produces an
 * IPlayerNetClientFactory, as a bound mutable property reference. PatchProxy may take over either
 * accessor; when it does not, get and set reach the field directly.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomConfigBuilderBuildPlayerNetClientFactoryReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_playerNetClientFactory", "get_playerNetClientFactory\$base_release()Lkotlin/jvm/functions/Function0;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18600)

        // Reading yields the lambda itself, and no factory is created here.
        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._playerNetClientFactory
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18601).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._playerNetClientFactory = value as Function0<com.ss.ttm.player.IPlayerNetClientFactory>?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
