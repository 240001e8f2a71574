/*
 * Presents the `_quizConfig` field of a single BusinessConfig.Builder as a mutable property
 * reference typed QuizConfig. Reading and writing go through PatchProxy first; only an unsupported
 * result lets them reach the builder.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.internal.MutablePropertyReference0Impl

class QuizConfigProperty internal constructor(builder: BusinessConfig.Builder) :
    MutablePropertyReference0Impl(builder, BusinessConfig.Builder::class.java,
        "_quizConfig", "get_quizConfig\$base_release()Ledu/jalbelia/classroom/base/config/QuizConfig;", 0) {

    override fun get(): Any? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18538)
        return if (result.isSupported) result.result else (receiver as BusinessConfig.Builder)._quizConfig
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18539).isSupported) {
            return
        }
        (receiver as BusinessConfig.Builder)._quizConfig = value as QuizConfig?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
