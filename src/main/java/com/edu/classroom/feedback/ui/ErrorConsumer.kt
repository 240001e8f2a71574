/*
 * Reports a failed feedback submission as an RxJava error consumer. accept forwards to
 * handleError, which logs the throwable and the fragment's mStatusViewValid flag. Only while that
 * flag is true does it set the submit view's drawable level to 1 and show a toast.
 */
package com.edu.classroom.feedback.ui

import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.feedback.monitor.FeedbackLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

class ErrorConsumer(private val fragment: FeedbackFragment) : Consumer<Throwable> {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun accept(t: Throwable) {
        handleError(t)
    }


    fun handleError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 31079).isSupported) {
            return
        }
        FeedbackLogger.e("submitProblemV2 throwable " + fragment.mStatusViewValid + " " + e)
        // A server error with a non-empty message shows that message, and every server error
        // reports monitorClassFeedback(1, 0L); any other throwable shows showMyToast.
        if (fragment.mStatusViewValid) {
            fragment.problemSubmitView?.drawable?.level = 1
            if (e is ApiServerException) {
                if (!e.message.isNullOrEmpty()) {
                    fragment.showToast(e.message ?: "")
                }
                fragment.monitorClassFeedback(1, 0L)
            } else {
                fragment.showMyToast()
            }
        }
    }

}
