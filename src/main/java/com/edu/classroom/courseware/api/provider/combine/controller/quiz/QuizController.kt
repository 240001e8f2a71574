/*
 * Base for quiz web pages: it turns LegoPageController page, swipe, error and submission callbacks
 * into QuizListener calls and reports page events to a QuizInteractiveLogCollector. Each
 * swipeToIndex records the page type and arms a timeout of delaySeconds. When that timeout fires,
 * the listener is told the page changed whether or not it became ready. Only a ready, shown page
 * gets a blank-page check, which is skipped when the index equals the last checked one. Subclasses
 * supply quizMode and reload and may override the open hooks, which here do nothing or return
 * fixed defaults.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.quiz

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.edu.classroom.courseware.api.provider.combine.controller.base.LegoPageController
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.webview.WebControllerType
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizListener
import com.edu.classroom.courseware.api.provider.keynote.monitor.PageEventListener
import com.edu.classroom.courseware.api.provider.keynote.monitor.QuizInteractiveLogCollector
import org.json.JSONException
import org.json.JSONObject

abstract class QuizController(private val dataSource: LegoInteractiveProvider) : LegoPageController() {

    /**
     * 答题统计
     */
    override fun pageEventListener(): PageEventListener = quizModel

    var swiping: Boolean = false
    var ready = false
    var listener: QuizListener? = null
    open val quizModel: QuizInteractiveLogCollector = QuizInteractiveLogCollector()

    private var pendingIndex: Int = -1
    /**
     * -1 means no index has had its blank check (blankPageDetect(3)) yet, so any real index passes the check in
     * updateIndex.
     */
    private var activeIndex: Int = -1
    var canSwipe: Boolean = true

    abstract val quizMode: LegoQuizMode

    @Throws(JSONException::class)
    override fun notifyStatusChange(index: Int, status: String, type: String) {
        // Only successful statuses are logged, but every status is forwarded, with an empty third
        // argument.
        if (status == "success") {
            QuizLogger.d("coursebridge onDynamicPageSwipeStatus index:${index} status:$status")
        }
        onLegoSwipeStatus(index, status, "")
    }

    open fun onShownChanged(shown: Boolean) {}

    abstract fun reload(interactiveUrl: String, index: Int)

    open fun onPageTypeChanged(index: Int, pageType: LegoWebPageType) {}

    override fun swipeToIndex(index: Int, interactive: Boolean, type: LegoWebPageType) {
        // The parent handles the swipe first, and pageType is overwritten only afterwards.
        super.swipeToIndex(index, interactive, type)
        pageType = type
        CoursewareLogger.i("${tag()}#swipeToIndex index:$index")
        // Captured before scheduling so the callback can log elapsed time; if it runs 5000 ms
        // after this line, interval is 5000.
        val requestTime = System.currentTimeMillis()
        trySwipeTimeOutCheck(delaySeconds(), {
            val interval = System.currentTimeMillis() - requestTime
            // Both branches notify the listener, but only a ready page goes on to updateIndex and
            // its blank check.
            if (isPageReady()) {
                CoursewareLogger.i("${tag()}#swipeToIndex timeout index:$index interval=$interval")
                listener?.onPageChanged(index)
                updateIndex(index)
            } else {
                onSwipeTimeout(index, interval)
            }
        }, {
            // Clearing activeIndex lets the next ready swipe run the blank check again, even for
            // the same index.
            activeIndex = -1
        })
    }

    open fun runOnFinish(onFinish: () -> Unit) {
        // Runs the callback immediately; subclasses can override it to delay the call.
        onFinish.invoke()
    }

    open fun onProgress(current: Long, absolute: Boolean) {}

    override fun getControllerType(): WebControllerType = WebControllerType.Quiz

    /** Whether the quiz page syncs its state with other students (group quizzes). */
    open val isInteractive: Boolean
        get() = false

    open fun shouldShowResult(): Boolean {
        return false
    }

    open fun onInteractiveEvent(type: InteractiveEventMessageType, msg: Any) {}

    /**
     * No-op when there is no web view, the view is hidden, or the index is already active. This
     * keeps the blank check to once per index.
     */
    private fun updateIndex(index: Int) {
        val webView = webView ?: return
        if (!webView.isShown) {
            return
        }
        if (index == activeIndex) {
            return
        }
        blankPageDetect(3)
        activeIndex = index
    }

    private fun onSwipeTimeout(index: Int, interval: Long) {
        CoursewareLogger.i("${tag()}#swipeToIndex timeout index:$index interval=$interval")
        listener?.onPageChanged(index)
    }

    override fun onError(url: String?, code: Int?, description: String?) {
        // Starts as whether the page was already ready. It is forced to false when the
        // page-load-error setting is off; otherwise the listener is moved to page 0.
        var retryByDefault = isPageReady()
        // The !! throws if coursewareSettings() returns null.
        if (CoreSettingsManager.getSettings().coursewareSettings()!!.enablePageloadError) {
            listener?.onPageChanged(0)
        } else {
            retryByDefault = false
        }
        // -1 is reported when useOfflineFile has never been posted.
        quizModel.onPageError(url, code, description, useOfflineFile.value ?: -1, getReportScene(),
                retryByDefault, getPageStatus())
    }

    override fun release() {
        // The parent releases first, and only then is the listener told the quiz is ready.
        super.release()
        listener?.onQuizReady()
    }

    open fun onDataReceived(data: JSONObject) {}

    open fun enableSwipe() {
        canSwipe = true
    }

    override fun onPageStart(index: Int) {
        listener?.onFinish()
    }

    override fun onPageEnd(index: Int) {
        listener?.onReset()
    }

    open fun canAutoSwipe(): Boolean {
        return false
    }

    open fun shouldShowLoading(): Boolean {
        return true
    }

    override fun submitAnswer(answerResult: LegoAnswerResult, callback: (Boolean) -> Unit) {
        // Only the exact string "force" marks a forced submission; any other value counts as a
        // normal submission.
        val isForceSubmit = answerResult.submitType == "force"
        // With no listener, the elvis invokes callback(false), so the caller still gets a result.
        listener?.onAnswerSubmit(
                true, isForceSubmit,
                answerResult, callback) ?: callback.invoke(false)
    }

    override fun submitQuizResult(answer: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?) {
        // With no listener, nothing is shown and the callback is never invoked.
        listener?.showDialog(answer, callback)
    }

    override fun sendEvent(event: String, data: JSONObject?) {
        // Events are dropped while no listener is set.
        listener?.onEvent(event, data)
    }
}
