/*
 * Completion callback for the third name: it resets flagLoading2 to 0 and then calls showSuccess
 * on the fragment.
 */
package com.edu.classroom.tools.grouping.ui

import com.meituan.robust.PatchProxy

class WaitOtherMemberInfoTimeoutShowThird(private val outer: WaitOtherMemberInfoTimeout): () -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 45592).isSupported) {
            return
        }
        outer.fragment.flagLoading2 = 0
        outer.fragment.showSuccess()
    }
}
