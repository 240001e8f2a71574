/*
 * Error callback for the timeout path; apart from the PatchProxy check, it discards the throwable
 * and leaves the fragment unchanged.
 */
package com.edu.classroom.tools.grouping.ui

import com.meituan.robust.PatchProxy

object WaitOtherMemberInfoTimeoutError: (Throwable) -> Unit {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 45593).isSupported) {
            return
        }
    }

}
