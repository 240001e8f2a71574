package com.edu.android.daliketang.exam.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Ignores errors raised while moving to a question.
 */
object GotoQuestionErrorHandler : (Throwable) -> Unit {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Drops every Throwable without logging, so a failed jump goes unnoticed.
     */
    override fun invoke(p1: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(p1), this, changeQuickRedirect, false, 7729).isSupported) {
            return
        }
    }
}
