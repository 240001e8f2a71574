/*
 * Wraps the builder's _accountInfo field as a bound, mutable Kotlin property reference, so code
 * that expects a KMutableProperty0 can read and write it. Both get and set first offer the call to
 * Robust's PatchProxy, and the builder is touched directly only when no patch handles the call.
 */
package edu.jalbelia.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.account.AccountInfo

class ClassroomConfigBuilderBuildAccountInfoReference internal constructor(builder: ClassroomConfig.Builder) : kotlin.jvm.internal.MutablePropertyReference0Impl(builder, ClassroomConfig.Builder::class.java, "_accountInfo", "get_accountInfo\$base_release()Ledu/jalbelia/classroom/base/account/AccountInfo;", 0) {

    override fun get(): Any? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18596)

        // A handled patch supplies the returned value in place of the field.
        return if (patch.isSupported) patch.result else (receiver as ClassroomConfig.Builder)._accountInfo
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18597).isSupported) {
            return
        }
        (receiver as ClassroomConfig.Builder)._accountInfo = value as AccountInfo?
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
