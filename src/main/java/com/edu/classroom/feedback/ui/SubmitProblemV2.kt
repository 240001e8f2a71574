/*
 * Submits classroom feedback. It reports a click event and walks the content view hierarchy when
 * the feedback setting is enabled. It then uploads screenshots and logs concurrently and sends
 * both lists with the problem ids and description. The request runs on the io scheduler, and its
 * result is delivered on the main thread to ProblemSubmitConsumer or ErrorConsumer, followed by
 * ProblemSubmitFinally.
 */
package com.edu.classroom.feedback.ui

import android.view.View
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.feedback.monitor.FeedbackLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

internal suspend fun FeedbackFragment.submitProblemV2(path: String?, ids: List<Int>, otherProblemDesc: CharSequence, idWithDescription: List<Pair<Int, String>>): Boolean {
    return coroutineScope {
        // 上报
        MonitorReporter.monitorEvent("classroom_feedback_service", JSONObject().apply {
            put("feedback_v2_click", 0)
        })
        // 上传是否开关
        val isReportHierarchy = CoreSettingsManager.getSettings().feedbackSettings()?.enabled == true
        FeedbackLogger.i("submitProblemV2 isReportHierarchy ${isReportHierarchy}")
        if (isReportHierarchy) {
            val view = this@submitProblemV2.activity?.window?.decorView?.findViewById<View>(android.R.id.content)
            depthFirst(view)
        }
        val imageUrlListDeferred = async {
            uploadImage()
        }
        val logUrlListDeferred = async {
            submitLog(path)
        }
        // Both async blocks start before either await, so the two uploads overlap. A null image
        // list is only logged and is still passed on.
        val imageUrlList = imageUrlListDeferred.await()
        val logUrlList = logUrlListDeferred.await()
        if (imageUrlList.isNullOrEmpty()) {
            FeedbackLogger.e("submitProblemV2 image is null")
        }
        // The returned Boolean is the result of compositeDisposable.add, not whether the
        // submission succeeded; that outcome arrives later through the consumers.
        compositeDisposable.add(provider.submitProblemV2(ids, otherProblemDesc.toString(), imageUrlList, logUrlList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(ProblemSubmitFinally(this@submitProblemV2))
                .subscribe(ProblemSubmitConsumer(this@submitProblemV2, idWithDescription), /*Toast异常的错误上报*/ErrorConsumer(this@submitProblemV2)))
    }
}
