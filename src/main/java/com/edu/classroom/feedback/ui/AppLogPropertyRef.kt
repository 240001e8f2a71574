/*
 * Exposes FeedbackFragment's appLog as a mutable property reference, so reads and writes through
 * it reach the fragment directly. Each accessor first asks PatchProxy whether a patch handles the
 * call and returns early if so. Otherwise it casts the bound receiver back to FeedbackFragment.
 */
package com.edu.classroom.feedback.ui

import com.edu.classroom.base.applog.EventSink
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AppLogPropertyRef(fragment: FeedbackFragment) : MutablePropertyReference0Impl(
    fragment,
    FeedbackFragment::class.java,
    "appLog",
    "getAppLog()Lcom/edu/drariza/base/applog/IAppLog;",
    0
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31052)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as FeedbackFragment).appLog
    }

    override fun set(value: Any?) {
        // The assigned value must be an EventSink, or the cast below throws ClassCastException.
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 31053).isSupported) return
        (receiver as FeedbackFragment).appLog = value as EventSink
    }
}
