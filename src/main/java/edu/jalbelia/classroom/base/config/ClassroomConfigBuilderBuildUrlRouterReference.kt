/*
 * Exposes the builder's _urlRouter field, a nullable function of a String, a nullable Boolean and
 * a nullable String that returns a String, as a bound mutable property reference. Each accessor
 * defers to PatchProxy when it reports support, and otherwise uses the field.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassroomConfigBuilderBuildUrlRouterReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_urlRouter", "get_urlRouter\$base_release()Lkotlin/jvm/functions/Function3;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18585)

        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._urlRouter
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18586).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._urlRouter = value as Function3<String, Boolean?, String?, String>?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
