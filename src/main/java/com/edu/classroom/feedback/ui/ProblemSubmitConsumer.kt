/*
 * Handles the success value of the problem submission stream. It logs the emitted string, then
 * proceeds only while the fragment's status view is valid. It reports the submitted problems,
 * closes the panel, resets the submit view's drawable level and shows a thank-you toast.
 */
package com.edu.classroom.feedback.ui

import com.edu.classroom.feedback.monitor.FeedbackLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

internal class ProblemSubmitConsumer(private val fragment: FeedbackFragment, private val idWithDescription: List<Pair<Int, String>>) : Consumer<String> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(s: String?) {
        onSubmitResult(s)
    }

    fun onSubmitResult(s: kotlin.String?): kotlin.Unit {
        if (PatchProxy.proxy(arrayOf(s), this, changeQuickRedirect, false, 31078).isSupported) return
        FeedbackLogger.i("submitProblemV2 Consumer ${fragment.mStatusViewValid} $s")
        // When mStatusViewValid is false it returns here, but the log line above has already been
        // written.
        if (!fragment.mStatusViewValid) {
            return
        }

        // The submitted ids and descriptions are reported before handleClose runs.
        fragment.onSubmitProblemEvent(idWithDescription)
        fragment.handleClose()
        fragment.problemSubmitView?.drawable?.setLevel(0)
        fragment.showToast("感谢你的反馈")
    }
}
