/*
 * Shows one static quiz question as a keynote image, with an exception view whose retry reloads
 * the keynote. bindQuestion stores the question and starts the keynote load, and startShowing and
 * endShowing bracket the time the question is on screen. Outside live mode, while the quiz has
 * begun, a begin event is reported with a new trace id. An end event is reported once per showing,
 * either when the keynote, content and answer flags all reach zero or when showing ends. Keynote
 * callbacks come back through a weakly held listener that feeds the same flag logic.
 */
package com.edu.classroom.quiz.ui.normal.view.viewpager

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.courseware.api.provider.keynote.BriefQuizInfo
import com.edu.classroom.courseware.api.provider.keynote.KeynoteImageView
import com.edu.classroom.quiz.api.QuizKeynoteConverter
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.QuizStaticState
import edu.drariza.quiz.QuestionType
import java.lang.ref.WeakReference
import java.util.UUID
import org.json.JSONObject

/**
 *
 * Description: 课上题目展示
 */
class QuizQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var rootView: View?
    private var keynoteView: KeynoteImageView?
    private var exceptionView: ExceptionView?
    private var isLive = true
    private var isQuestionShown = false
    private var showStartTime = -1L //defines the ms of elapsedTime when question show begins
    private var quizInfoManager: QuizStaticState = QuizStaticState()
    private var dialogFragment: DialogFragment? = null
    private var quizQuestion: QuizQuestionInfo? = null //当前题目对应的模型
    private var keynoteData: BriefQuizInfo? = null //当前题目对应的keynote模型
    private var keynoteInfo: QuizQuestionInfo.ContentUrlInfo? = null
    private var questionId: String = "" //当前题目的id
    /**
     * Makes sure the end event goes out at most once per showing; startShowing clears it again.
     */
    private var endEventSent = false
    private var traceId: String? = null

    /**
     * Each flag is a distinct not-ready bit and 0 means ready, so their OR names what is still
     * pending: content alone pending gives 8, content and answer pending give 24.
     */
    private var keynoteReadyFlag = 1
    private var contentReadyFlag = 8
    private var answerReadyFlag = 16

    init {
        rootView = View.inflate(context, R.layout.new_courseware_quiz_question_layout, this)
        keynoteView = findViewById(R.id.quiz_keynoteView)
        exceptionView = findViewById(R.id.quiz_exception)
        exceptionView?.setRetryAction {
            refreshKeynote()
        }
        keynoteView?.keynoteImageListener = WeakKeynoteListener(this)
        updateLoadingState(false)
        keynoteView?.visibility = View.INVISIBLE
    }

    /**
     * In live mode this is always false, so no show events are reported and the keynote and answer
     * flags are not marked.
     */
    private fun getSendEvent(): Boolean {
        return if (isLive) false else quizInfoManager.model?.quizStatus == QuizStatus.QuizBegin
    }

    /**
     * 绑定题目和keynote, 加载题目
     */
    fun bindQuestion(quizQuestion: QuizQuestionInfo, keynoteInfo: QuizQuestionInfo.ContentUrlInfo?, isLive: Boolean, quizInfoManager: QuizStaticState) {
        this.quizQuestion = quizQuestion
        questionId = quizQuestion.questionId
        this.isLive = isLive
        this.keynoteInfo = keynoteInfo
        // Only the passed manager's model is used here; the quizInfoManager field is replaced only
        // by setQuizInfoManager.
        this.keynoteData = QuizKeynoteConverter.toKeynoteQuestionInfo(quizInfoManager.model, quizQuestion)
        keynoteView?.showKeynote(keynoteData, keynoteInfo?.pdfUrls, keynoteInfo?.imgUrls)
    }

    /**
     * 开始展示题目
     */
    fun startShowing() {
        isQuestionShown = true
        endEventSent = false
        if (getSendEvent()) {
            // The same trace id is put on the begin and the end event so the two can be matched.
            traceId = UUID.randomUUID().toString()
            quizQuestion?.let {
                // The scene is "live" while the manager is not loaded, otherwise "playback".
                val scene = if (!quizInfoManager.loaded) "live" else "playback"
                showStartTime = SystemClock.elapsedRealtime()
                EventMonitor.reportServiceEvent(
                    "classroom_quiz_service",
                    "quiz_question_show_begin",
                    null, null,
                    JSONObject(hashMapOf("scene" to scene, "trace_id" to traceId)),
                    JSONObject(hashMapOf("room_id" to quizInfoManager.title, "status" to 0, "quiz_id" to quizInfoManager.model?.quizId, "quiz_type" to "static"))
                )
                // The answer counts as ready at once unless the question is single-choice with an
                // empty option list; a null list also passes, since null isEmpty() is not true.
                if (it.questionType != QuestionType.QuestionTypeSingle || it.optionTexts?.isEmpty() != true) {
                    markAnswerReady()
                }
                // A question with no key is treated as having its content ready now; otherwise a
                // caller must invoke markContentReady.
                if (TextUtils.isEmpty(quizQuestion?.questionKey)) {
                    markContentReady()
                }
            }
        }
    }

    fun endShowing() {
        // Returning when nothing is shown stops repeated endShowing or reset calls from reporting
        // twice.
        if (!isQuestionShown) return
        isQuestionShown = false
        reportShowEnd()
    }

    private fun reportShowEnd() {
        if (getSendEvent() && !endEventSent) {
            endEventSent = true
            // The bits that are still set show which parts never became ready; 0 means all three
            // did.
            val status = (contentReadyFlag or keynoteReadyFlag or answerReadyFlag)
            val scene = if (!quizInfoManager.loaded) "live" else "playback"
            val metricJsonObj = JSONObject()
            if (!quizInfoManager.loaded) {
                metricJsonObj.put("quiz_live_question_show_state", status)
            } else {
                metricJsonObj.put("quiz_playback_question_show_state", status)
            }
            val cateJsonObj = JSONObject()
            // status = 0表示成功，才更新这个值
            if (status == 0 && showStartTime > 0) {
                val cost = SystemClock.elapsedRealtime() - showStartTime
                // The cost is sent only when it is under one minute: 2,500 ms is reported, 61,000
                // ms is not.
                if (cost < 60 * 1000) {
                    if (!quizInfoManager.loaded) {
                        cateJsonObj.put("quiz_live_question_show_cost", cost)
                    } else {
                        cateJsonObj.put("quiz_playback_question_show_cost", cost)
                    }
                }
            }
            EventMonitor.reportServiceEvent(
                    "classroom_quiz_service",
                    "quiz_question_show_end",
                    metricJsonObj, cateJsonObj,
                    JSONObject(hashMapOf("scene" to scene, "trace_id" to traceId)),
                    JSONObject(hashMapOf("room_id" to quizInfoManager.title, "status" to status, "quiz_id" to quizInfoManager.model?.quizId, "question_id" to questionId, "quiz_type" to "static", "error_msg" to ""))
            )
            // Only the content and answer flags are restored, so a keynote already marked ready
            // stays ready for the next showing.
            resetFlags()
        }
    }

    fun reset() {
        if (!isQuestionShown) return
        isQuestionShown = false
        quizQuestion = null
        // reportShowEnd reads questionId rather than quizQuestion, so clearing the question first
        // does not change the event.
        reportShowEnd()
        keynoteView?.reset()
    }

    /**
     * 销毁当前view
     */
    fun release() {
        reset()
        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        dialogFragment?.dismissAllowingStateLoss()
        dialogFragment = null
        keynoteView?.clear()
    }

    fun onKeynoteFinished() {
        if (getSendEvent()) {
            markKeynoteReady()
        }
    }

    fun onRenderError(e: Throwable?) {
    }


    private fun updateLoadingState(isLoading: Boolean) {
        exceptionView?.updateLoadingState(isLoading)
        if (isLoading) {
            keynoteView?.visibility = View.INVISIBLE
        }
    }

    private fun showErrorCode(errCode: Int) {
        keynoteView?.visibility = View.INVISIBLE
        exceptionView?.showLoadError(errCode)
    }

    /**
     * Used as the retry action. It does nothing beyond resetting the view when no keynote info was
     * bound, and otherwise reloads with the stored data.
     */
    private fun refreshKeynote() {
        keynoteView?.reset()
        if (keynoteInfo == null) return
        updateLoadingState(true)
        keynoteView?.showKeynote(keynoteData, keynoteInfo?.pdfUrls, keynoteInfo?.imgUrls)
    }

    /**
     * The weak reference keeps the keynote view's listener from holding this view alive; callbacks
     * after collection are dropped.
     */
    private class WeakKeynoteListener(view: QuizQuestionView) : KeynoteImageView.KeynoteImageListener {
        private val viewRef: WeakReference<QuizQuestionView?>
        override fun onProgress(page: Long, total: Long) {
            viewRef.get()?.apply {
                // Any progress callback, whatever the page, marks the keynote ready and hides the
                // loading state.
                onKeynoteFinished()
                updateLoadingState(false)
            }
        }

        override fun onFailure(errCode: Int, error: Throwable?) {
            viewRef.get()?.apply {
                onRenderError(error)
                showErrorCode(errCode)
            }
        }

        init {
            viewRef = WeakReference<QuizQuestionView?>(view)
        }
    }

    private fun resetFlags() {
        contentReadyFlag = 8
        answerReadyFlag = 16
    }

    fun markContentReady() {
        contentReadyFlag = 0
        checkReportReady()
    }

    private fun markKeynoteReady() {
        keynoteReadyFlag = 0
        checkReportReady()
    }

    private fun markAnswerReady() {
        answerReadyFlag = 0
        checkReportReady()
    }

    private fun checkReportReady() {
        // Called after each mark, so the end event can go out early, while the question is still
        // shown, once all three flags are zero.
        if (!endEventSent && (contentReadyFlag or keynoteReadyFlag or answerReadyFlag) == 0) {
            reportShowEnd()
        }
    }

    /**
     * Until this is called, a freshly constructed QuizStaticState supplies the room, quiz id,
     * status and scene used by every event.
     */
    fun setQuizInfoManager(quizInfoManager: QuizStaticState) {
        this.quizInfoManager = quizInfoManager
    }
}
