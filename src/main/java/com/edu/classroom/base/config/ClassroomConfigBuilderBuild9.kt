/*
 * Binds to the `_playerNetClientFactory` field of one ClassroomConfig2.Builder, letting callers
 * get the stored factory function or replace it. Each access goes through PatchProxy first.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.ss.ttvideoengine.net.TTVNetClient
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ClassroomConfigBuilderBuild9 internal constructor(receiver: ClassroomConfig2.Builder) :
    MutablePropertyReference0Impl(
        receiver,
        ClassroomConfig2.Builder::class.java,
        "_playerNetClientFactory",
        "get_playerNetClientFactory\$base_release()Lkotlin/jvm/functions/Function0;",
        0
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23382)
        if (result.isSupported) {
            return result.result
        }
        return (this.receiver as ClassroomConfig2.Builder)._playerNetClientFactory
    }

    /**
     * Only the Function0 type survives erasure, so the cast does not check what the function
     * returns, and a wrong result type shows up only when the factory is called. A factory
     * returning null is allowed by the declared type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(p1: Any?) {
        if (PatchProxy.proxy(arrayOf(p1), this, changeQuickRedirect, false, 23383).isSupported) {
            return
        }
        (this.receiver as ClassroomConfig2.Builder)._playerNetClientFactory = p1 as Function0<TTVNetClient?>
    }

}
