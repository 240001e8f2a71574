/*
 * Discards any error passed to it. invoke only offers the call to PatchProxy, which may route it
 * to a Robust patch held in changeQuickRedirect.
 */
package com.edu.android.daliketang.exam.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// Errors raised while moving to a question are ignored.
object GotoQuestionErrorHandler : (Throwable) -> Unit {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(p1: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(p1), this, changeQuickRedirect, false, 7729).isSupported) {
            return
        }
    }

}
