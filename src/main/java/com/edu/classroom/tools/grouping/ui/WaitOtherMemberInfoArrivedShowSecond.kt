/*
 * Runs after the second name is shown: it hides the second user's dot view and resets flagLoading
 * to 0.
 */
package com.edu.classroom.tools.grouping.ui

import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.R
import com.meituan.robust.PatchProxy

class WaitOtherMemberInfoArrivedShowSecond(private val outer: WaitOtherMemberInfoArrived): () -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 45588).isSupported) {
            return
        }
        // Either the fragment view or the lookup may be null; in that case only flagLoading is
        // reset.
        val view =outer.fragment.view?.findViewById<TextView>(R.id.second_user_dot_tv)
        view?.visibility = View.INVISIBLE
        outer.fragment.flagLoading = 0
    }
}
