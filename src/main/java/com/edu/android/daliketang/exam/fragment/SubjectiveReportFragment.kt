/*
 * A subjective report fragment that adds nothing to AbsSubjectiveReportFragment except sending
 * onDestroyView through PatchProxy first.
 */
package com.edu.android.daliketang.exam.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SubjectiveReportFragment : AbsSubjectiveReportFragment() {

    override fun onDestroyView() {
        // When PatchProxy reports the call as supported, super.onDestroyView is skipped entirely.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8002).isSupported) return
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
