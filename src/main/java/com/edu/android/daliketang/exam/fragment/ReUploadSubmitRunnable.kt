/*
 * Submits the fragment's examination when run, passing the callback's silent flag through to
 * submitExam. ReUploadCompleteCallback posts it on the pager after a delay, and PatchProxy may
 * short-circuit it first.
 */
package com.edu.android.daliketang.exam.fragment

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Submits the examination after the re-upload finished.
 */
class ReUploadSubmitRunnable(private val outer: ReUploadCompleteCallback) : Runnable {

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7720).isSupported) {
            return
        }

        outer.fragment.examListener?.submitExam(outer.fragment.examination, outer.silent)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
