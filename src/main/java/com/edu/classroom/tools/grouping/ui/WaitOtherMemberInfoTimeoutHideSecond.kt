/*
 * Completion callback for the second name on the timeout path; it clears flagLoading and hides the
 * second user's dot, the same work as WaitOtherMemberInfoArrivedShowSecond in the opposite order.
 */
package com.edu.classroom.tools.grouping.ui

import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.R
import com.meituan.robust.PatchProxy

class WaitOtherMemberInfoTimeoutHideSecond(private val outer: WaitOtherMemberInfoTimeout): () -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 45591).isSupported) {
            return
        }
        outer.fragment.flagLoading = 0
        // A missing fragment view skips the hide, but flagLoading has already been reset above.
        val view = outer.fragment.view?.findViewById<TextView>(R.id.second_user_dot_tv)
        view?.visibility = View.INVISIBLE
    }
}
