/*
 * Adapts the event callbacks of both the web and the native-engine renderer for one question into
 * InteractiveStateListener calls. Every callback logs with the question id. The page-finished and
 * finish callbacks report readiness. The report, progress and both error callbacks report failure.
 * Both submit paths go through evaluateAnswer. Nothing is forwarded until the listener property is
 * set, so earlier events are only logged.
 */
package com.edu.android.daliketang.exam.listener

import com.bytedance.common.utility.Logger
import com.edu.android.cocosinteractive.core.CocosError
import com.edu.android.cocosinteractive.core.CocosEventListener
import com.edu.android.cocosinteractive.renderunit.RenderListener
import com.edu.android.h5interactive.api.H5EventListener
import com.edu.android.h5interactive.api.PageLoadError
import com.edu.android.h5interactive.api.TimeoutCallback
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.legobase.bean.LegoAnswerResult
import edu.drariza.quiz.AnswerState

class QuestionRenderListener(private val questionId: String) : CocosEventListener, RenderListener, TimeoutCallback,
    H5EventListener {
    /**
     * Nullable target; every forward uses a safe call, so events arriving while it is null are
     * dropped.
     */
    var listener: InteractiveStateListener? = null

    override fun onPageFinished(status: String) {
        Logger.e("xqdebug", "web" + questionId + "  onPageLoaded:status:" + status)
        listener?.onPageReady()
    }

    override fun onMessage(dataUrl: String, status: String) {
        Logger.e("xqdebug", "web" + questionId + "  onDataLoaded " + dataUrl + "  status:" + status)
    }

    override fun onReport(code: String, message: String, extra: String, errorType: Int) {
        Logger.e("xqdebug", "web" + questionId + "  onFailed code:" + code + "  message:" + message)
        listener?.onFailed(code, message, extra, errorType)
    }

    override fun onItemLoaded(webRenderUnit: WebRenderUnit, status: String) {
        Logger.e("xqdebug", "web" + questionId + "  onPageSwiped:status:" + status)
    }

    override fun onEvent(submitType: String, legoAnswerResult: LegoAnswerResult) {
        Logger.e("xqdebug", "web" + questionId + "  onSubmit:legoAnswerResult:" + legoAnswerResult)
        evaluateAnswer(legoAnswerResult)
    }

    /**
     * Forwards its four arguments as a failure, in the same order as onReport.
     */
    override fun onProgress(code: String, message: String, extra: String, errorType: Int) {
        Logger.e("xqdebug", "Cocos" + questionId + "  onLoadFailed code:" + code + " message:" + message)
        listener?.onFailed(code, message, extra, errorType)
    }

    override fun onFinish(status: String) {
        Logger.d("xqdebug", "Cocos" + questionId + "  onPageSwiped:" + status + " ")
        listener?.onPageReady()
    }

    override fun onPageLoad(status: String) {
        Logger.d("xqdebug", "Cocos" + questionId + "  onDataLoaded status:" + status + " ")
    }

    override fun onSubmit(dataId: String, submitType: String, legoAnswerResult: LegoAnswerResult) {
        Logger.d("xqdebug", "Cocos" + questionId + "  onSubmit submitType:" + submitType + " ")
        evaluateAnswer(legoAnswerResult)
    }

    override fun onEvent(pageLoadError: CocosError) {
        Logger.e("xqdebug", "Cocos" + questionId + "  renderError pageLoadError:" + pageLoadError)
        // Only the error is logged; the listener gets empty status, type and point with reason -1,
        // the same as onError.
        listener?.onFailed("", "", "", -1)
    }

    override fun onLoadStart() {
        Logger.e("xqdebug", "Cocos" + questionId + "  renderStart")
    }

    /**
     * Only the duration is logged; the timeout flag is ignored.
     */
    override fun onLoadTimeout(duration: Long, timeout: Boolean) {
        Logger.e("xqdebug", "Cocos" + questionId + "  renderSuccess duration:" + duration)
    }

    override fun onComplete() {
        Logger.e("xqdebug", "onLoadingStart")
    }

    override fun onTimeout(duration: Long) {
        Logger.e("xqdebug", "onLoadingSuccess : $duration")
    }

    override fun onError(error: PageLoadError) {
        Logger.e("xqdebug", "onLoadingFailed:" + error)
        listener?.onFailed("", "", "", -1)
    }

    /**
     * 解析C端答案，提交答案
     */
    private fun evaluateAnswer(legoAnswerResult: LegoAnswerResult) {
        // Right only if every user answer has the right state: three answers with one wrong give
        // false. A null list gives false, while an empty list gives true, because all() on an
        // empty list is true.
        val isRight = legoAnswerResult.getUserAnswer()?.all {
            it.getAnswerState() == AnswerState.AnswerStateRight.value
        } ?: false
        listener?.onAnswerChecked(isRight)
    }
}
