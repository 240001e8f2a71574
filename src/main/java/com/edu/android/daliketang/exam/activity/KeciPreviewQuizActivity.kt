/*
 * Hosts the pre-class preview quiz. It looks up a cached examination by an id from the intent,
 * shows it in an exam paper fragment and acts as that fragment's submit callback. On submit it
 * sends tracking events and asks for confirmation when a non-forced submit leaves questions
 * unanswered. It then posts every answer with the task ids and watch time on an IO thread and
 * opens the result page on success. Launch parameters are read lazily from intent extras with
 * defaults, and all subscriptions share one CompositeDisposable.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import com.bytedance.router.h
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.dialog.CommonDialog.ButtonClickAdapter
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.daliketang.exam.fragment.ExamSubmitCallback
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.provider.PreviewExamRequest
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.exception.ApiServerException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Registered under two route strings, so either one opens this same screen.
 */
@RouteUri("//mycourse/previewquiz", "//mycourse/keci/previewquiz")
class KeciPreviewQuizActivity : BaseActivity(), ExamSubmitCallback {

    //视频观看时长
    private val watchDuration by lazy {
        // Falls back to 0 when the extra is absent or not stored as a Long; an Int extra fails the
        // safe cast. The other lazy extras below follow the same pattern, with an empty string or
        // false as the default.
        intent?.extras?.get(EXTRA_WATCH_DURATION) as? Long ?: 0L
    }

    //视频总时长
    private val videoDuration by lazy {
        intent?.extras?.get(EXTRA_VIDEO_DURATION) as? Long ?: 0L
    }

    //任务id
    private val previewId by lazy {
        intent?.extras?.get(EXTRA_PREVIEW_ID) as? String ?: ""
    }

    //任务record id
    private val previewRecordId by lazy {
        intent?.extras?.get(EXTRA_PREVIEW_RECORD_ID) as? String ?: ""
    }

    //试卷id
    private val examDataId by lazy {
        intent?.extras?.get(EXTRA_EXAM_DATA_ID) as? String ?: ""
    }

    //题目id
    private val questionId by lazy {
        intent?.extras?.get(EXTRA_QUESTION_ID) as? String ?: ""
    }

    //课次id
    private val keciId by lazy {
        intent?.extras?.get(EXTRA_KECI_ID) as? String ?: ""
    }

    /**
     * Assigned only in onPrepare after the cache lookup succeeds, so reading it earlier, or after
     * that early finish, throws.
     */
    private lateinit var examination: UserExamination

    private var examPaperFragment: ExamPaperFragment? = null

    /**
     * Holds the submit and timer subscriptions so onPause can cancel them together when the screen
     * is finishing.
     */
    private val disposables = CompositeDisposable()

    /**
     * Used for the delayed result timer, where a failure is only printed and the user sees
     * nothing.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onPrepare() {
        val userExamination = ExamDataCache.findExamination(examDataId)
        // Without a cached examination there is nothing to show, so the screen closes before any
        // layout or fragment is set up.
        if (userExamination == null) {
            finish()
            return
        }
        examination = userExamination
        setContentView(R.layout.exam_fragment_activity)
        examPaperFragment = ExamPaperFragment().apply {
            // Copies every launch extra into the fragment arguments and adds exam type 5 on top of
            // them.
            arguments = Bundle(intent.extras).apply {
                putInt("exam_type", 5)
            }
            examination = userExamination
            examListener = this@KeciPreviewQuizActivity
        }
        // Allowing state loss means the commit does not throw if the state was already saved, but
        // the fragment may then be missing after a restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, examPaperFragment!!, "exam_paper_fragment")
            .commitAllowingStateLoss()
        setSlideable(false)
        trackEnterPreview()
        // Jumps straight to a given question only when one was passed in; otherwise the fragment
        // keeps its own starting position.
        if (questionId.isNotEmpty()) {
            examPaperFragment!!.gotoQuestion(questionId to -1)
        }
    }

    private fun trackEnterPreview() {
        TeaEventSender.sendEvent("enter_detail_preview", hashMapOf<String, Any>().apply {
            put("examination_id", examination.examinationId)
            // Reports "analysis" when answers are being shown, otherwise "exam".
            put("type", if (!showAnswer) "exam" else "analysis")
        })
    }

    override fun submitExam(exam: UserExamination, isForce: Boolean, autoCommit: Boolean) {
        // True only when no question in any section is unanswered; an examination with no sections
        // counts as fully answered.
        val allAnswered = !exam.sections.any { section -> section.questions.any { it.quesTree.isUnanswered } }
        val examParams = buildExamParams()
        examParams["autoSubmit"] = isForce
        TeaEventSender.sendEvent("click_submit_exercise", examParams)
        // A zero video length gives 0 instead of dividing by zero. For example, 48000 watched of
        // 60000 gives 0.8, which is at least 0.8, so is_finished is "yes".
        val playPercent = if (videoDuration == 0L) 0f else watchDuration.toFloat() / videoDuration
        TeaEventSender.sendEvent("finish_excercise_click", mapOf(
            "keci_id" to keciId,
            "is_excercise" to "no",
            "is_first_time" to if (isFirstPreview) "yes" else "no",
            "is_drag" to if (hasSeeked) "yes" else "no",
            "play_percent" to playPercent.toString(),
            "is_finished" to if (playPercent >= 0.8f) "yes" else "no",
            "is_finished_excercise" to if (allAnswered) "yes" else "no"
        ))
        //非强制提交,只要有题未做,都弹窗确认
        if (!isForce) {
            val commonDialog = CommonDialog()
            commonDialog.isCancelable = true
            if (!allAnswered) {
                var titleContent = "你的第"
                var isFirstUnAnswer = true
                // Positions are 1-based across all sections in order. If questions 2 and 5 are
                // unanswered, the content reads 你的第2、5题还未作答.
                exam.sections.flatMap { it.questions }
                    .forEachIndexed { index, question ->
                        if (question.quesTree.isUnanswered) {
                            titleContent += "${if (isFirstUnAnswer) (index + 1).toString() else "、${index + 1}"}"
                            isFirstUnAnswer = false
                        }
                    }
                titleContent += "题还未作答"
                commonDialog.setTitle("还有题目未作答，确认交卷？")
                commonDialog.setTitle("确认要交卷吗？")
                commonDialog.setContent(titleContent)
                commonDialog.setLeftBtnText("取消")
                commonDialog.setRightBtnText("交卷")
                commonDialog.setOnClickAdapter(object : ButtonClickAdapter() {
                    override fun onLeftClick() {
                        commonDialog.dismissAllowingStateLoss()
                    }
                    override fun onRightClick() {
                        commonDialog.dismissAllowingStateLoss()
                        submitExamination(exam)
                    }
                })
                commonDialog.show(supportFragmentManager)
                // Returning here means submission happens only if the user taps the right button.
                return
            }
        }
        // Reached for forced submits and for non-forced ones where every question is answered.
        submitExamination(exam)
    }

    private fun submitExamination(exam: UserExamination) {
        examPaperFragment?.showLoadingDialog()
        // Answers are keyed by question stem, so two questions with an equal stem leave only the
        // later answer in the map.
        val disposable = Single.just(HashMap<String, AnswerNode>())
            .flatMap { answerMap ->
                exam.sections.forEach { section ->
                    section.questions.forEach { question ->
                        answerMap[question.quesTree.stem] = question.quesTree.answerState
                    }
                }
                // The watch time is sent as whole seconds after truncation. For example, 48500
                // becomes 48.
                ExamRepository.submitPreview(
                    PreviewExamRequest(
                        id = previewId,
                        recordId = previewRecordId,
                        watchDur = watchDuration.toInt() / 1000,
                        userAnswersMap = answerMap
                    )
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success it opens the result page with the reward detail, asks the course host
                // to refresh its courses, and then closes this screen.
                openPreviewResult(it.rewardDetail)
                GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                finish()
            }, {
                it.printStackTrace()
                examPaperFragment?.dismissLoadingDialog()
                // The loading dialog is dismissed on every failure. Only server error number 30008
                // still leads to the result page, after a delay and without a reward detail.
                if (it is ApiServerException && it.errNo == 30008) {
                    scheduleRewardResult()
                }
            })
        disposables.add(disposable)
    }

    /**
     * Left empty; this screen reacts to submission in submitExamination instead.
     */
    override fun onSubmitResult(result: QuestionNode?) {
    }

    private fun scheduleRewardResult() {
        // Waits 2000 ms off the main thread, then opens the result page on the main thread. It is
        // cancelled if the screen finishes first.
        val disposable = Single.timer(2000L, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                openPreviewResult(null)
            }, ErrorConsumer)
        disposables.add(disposable)
    }

    /**
     * Passes the task id, keci id, a refresh flag and an empty template id with this route string,
     * then closes the screen.
     */
    private fun openPreviewInfo() {
        h.a(this, "//mycourse/keci/previewinfo")
            .a(EXTRA_PREVIEW_ID, previewId)
            .a("preview_template_id", "")
            .a("need_refresh", true)
            .a(EXTRA_KECI_ID, keciId)
            .a()
        finish()
    }

    /**
     * The reward detail may be null, as on the delayed 30008 path, so the cast keeps it nullable.
     */
    private fun openPreviewResult(rewardDetail: GoldCoinRewardDetail?) {
        h.a(this, "//mycourse/keci/previewresult")
            .a(EXTRA_PREVIEW_ID, previewId)
            .a("reward_detail", rewardDetail as Serializable?)
            .a("need_refresh", true)
            .a(EXTRA_KECI_ID, keciId)
            .a()
        finish()
    }

    override fun onBackPressed() {
        // The fragment gets the first chance to handle back, and its true result stops any further
        // handling here.
        if (examPaperFragment?.onFragmentBackPressed() == true) {
            return
        }
        if (!showAnswer) {
            // A quit confirmation appears only when at least one question has been answered, since
            // leaving means starting the warm-up again.
            if (examPaperFragment?.examFinishAtLeastOne == true) {
                val commonDialog = CommonDialog()
                commonDialog.isCancelable = true
                commonDialog.setTitle("要退出答题吗？")
                commonDialog.setContent("退出后需要重新开始课前热身")
                commonDialog.setLeftBtnText("退出")
                commonDialog.setRightBtnText("继续练习")
                commonDialog.setOnClickAdapter(object : ButtonClickAdapter() {
                    override fun onLeftClick() {
                        openPreviewInfo()
                        finish()
                    }
                    override fun onRightClick() {
                        commonDialog.dismissAllowingStateLoss()
                    }
                })
                commonDialog.show(supportFragmentManager)
                return
            }
            // With nothing answered, back returns to the preview info page without asking.
            openPreviewInfo()
            finish()
        } else {
            // In answer-review mode, back behaves as the base activity defines.
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling only while finishing keeps a running submit alive when another screen merely
        // covers this one.
        if (isFinishing) {
            disposables.dispose()
        }
    }

    /**
     * The examination id is sent under both exam_id and homework_id, and lesson_id is always empty
     * here.
     */
    private fun buildExamParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("exam_id", examination.examinationId)
            put("homework_id", examination.examinationId)
            put("lesson_id", "")
            put("position", "preview")
        }
    }


    private val examType = 5

    private val showAnswer by lazy {
        intent?.extras?.get(EXTRA_SHOW_ANSWER) as? Boolean ?: false
    }
    private val isFirstPreview by lazy {
        intent?.extras?.get(EXTRA_IS_FIRST_PREVIEW)as? Boolean ?: false
    }
    private val hasSeeked by lazy {
        intent?.extras?.get(EXTRA_HAS_SEEKED)as? Boolean ?: false
    }
    private val enterFrom by lazy {
        intent?.extras?.get(EXTRA_ENTER_FROM)as? String ?: ""
    }
    companion object {
        //是否展示答案和解析
        const val EXTRA_SHOW_ANSWER = "show_answer"
        //是否为首次观看课程预习
        const val EXTRA_IS_FIRST_PREVIEW = "is_first_preview"
        //是否在本次观看中拖动过视频进度条
        const val EXTRA_HAS_SEEKED = "has_seeked"
        //从哪里进入课程预习页
        const val EXTRA_ENTER_FROM = "enter_from"
        //视频观看时长
        const val EXTRA_WATCH_DURATION = "watch_duration"
        //视频总时长
        const val EXTRA_VIDEO_DURATION = "video_duration"
        //任务id
        const val EXTRA_PREVIEW_ID = "preview_id"
        //任务record id
        const val EXTRA_PREVIEW_RECORD_ID = "preview_record_id"
        //试卷id
        const val EXTRA_EXAM_DATA_ID = "exam_data_id"
        //题目id
        const val EXTRA_QUESTION_ID = "question_id"
        //课次id
        const val EXTRA_KECI_ID = "keci_id"
    }

    /**
     * Hands the stop event to the patch object with this activity and does not call super.onStop
     * itself.
     */
    override fun onStop() {
        KeciPreviewQuizActivityPatch.finishAndDispatchPreDraw(this)
    }

    /**
     * Lets outside code run the base onStop, which the overridden onStop above does not call.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
