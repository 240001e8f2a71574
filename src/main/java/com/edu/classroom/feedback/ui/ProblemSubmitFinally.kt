/*
 * Restores the submit controls once a submission attempt ends, as an RxJava Action. It re-enables
 * the submit view, then hides the loading indicator and stops its animation. Every view access is
 * null-safe, so views that are absent are skipped.
 */
package com.edu.classroom.feedback.ui

import android.view.View
import com.edu.classroom.feedback.monitor.FeedbackLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ProblemSubmitFinally(private val fragment: FeedbackFragment) : io.reactivex.functions.Action {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun run(): kotlin.Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31077).isSupported) return
        FeedbackLogger.i("submitProblemV2 doFinally")
        fragment.problemSubmitView?.setEnabled(true)
        fragment.submitLoading?.setVisibility(View.GONE)
        fragment.submitLoading?.stopAnimation()
    }
}
