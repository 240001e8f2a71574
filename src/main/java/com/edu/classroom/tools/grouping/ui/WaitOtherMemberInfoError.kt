/*
 * Error callback for the member-info wait; apart from the PatchProxy check, it discards the
 * throwable and changes no state.
 */
package com.edu.classroom.tools.grouping.ui

import com.meituan.robust.PatchProxy

object WaitOtherMemberInfoError: (Throwable) -> Unit {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    override fun invoke(it: Throwable) {
        if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 45589).isSupported) {
            return
        }
    }
}
