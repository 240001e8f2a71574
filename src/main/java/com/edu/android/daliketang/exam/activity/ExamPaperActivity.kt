/*
 * Shows one cached exam paper in an ExamPaperFragment and handles leaving and handing it in.
 * onPrepare fetches the UserExamination from ExamDataCache by the exam_data_id extra, finishing at
 * once if it is absent, and gives the fragment the extras, the examination and this activity as
 * its listener. submitExam may stop a hand-in through shouldInterceptSubmit or a confirm dialog
 * before submitAnswers uploads every answer on an io thread, routes to a result screen chosen by
 * examType and finishes. onSubmitResult uploads one question, and the leave dialog of a back press
 * does so first. Analytics events share buildCommonParams, which needs examination already
 * assigned.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.SystemClock
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.dialog.AutoSubmitDialog
import com.edu.android.daliketang.exam.dialog.RewardRulerDialog
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.daliketang.exam.fragment.ExamSubmitCallback
import com.edu.android.daliketang.exam.fragment.SubjectiveReportView
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.filterImage
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.network.BaseResponse
import com.edu.android.network.exception.ApiServerException
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import org.json.JSONObject

/**
 * Reached through the router at //exam/exam_paper; every input arrives as an intent extra, and the
 * fragment gets a copy of the same extras bundle.
 */
@RouteUri("//exam/exam_paper")
class ExamPaperActivity : BaseActivity(), SubjectiveReportView, ExamSubmitCallback {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only in onPrepare once the examination is found; it stays null when onPrepare finishes
     * early, so each use goes through ?. and then does nothing.
     */
    private var examFragment: ExamPaperFragment? = null

    /**
     * The AutoSubmitDialog shown by onReportUpdated; it is dismissed when a full-paper submission
     * fails or when the activity pauses while finishing.
     */
    private var loadingDialog: AutoSubmitDialog? = null

    //试卷
    private lateinit var examination: UserExamination

    /**
     * Each extra below is read lazily on first use and falls back to a default when missing or of
     * another type, because as? yields null; for instance an exam_type stored as a Long instead of
     * an Int reads as 1.
     */
    private val examDataId by lazy {
        intent?.extras?.get("exam_data_id") as? String ?: ""
    }

    private val examType by lazy {
        intent?.extras?.get("exam_type") as? Int ?: 1
    }

    private val enterType by lazy {
        intent?.extras?.get("enter_type") as? Int ?: 0
    }

    /**
     * When true the paper is opened for review: the enter event reports type analysis and a back
     * press skips the leave dialog.
     */
    private val showAnswer by lazy {
        intent?.extras?.get("show_answer") as? Boolean ?: false
    }
    private val keciId by lazy {
        intent?.extras?.get("keci_id") as? String ?: ""
    }
    private val keshiId by lazy {
        intent?.extras?.get("keshi_id") as? String ?: ""
    }
    private val bankeId by lazy {
        intent?.extras?.get("banke_id") as? String ?: ""
    }


    /**
     * Read only by getPreviousActivity, to change the transition for that one call.
     */
    private val withoutAnim by lazy {
        intent?.extras?.get("without_anim") as? Boolean ?: false
    }

    private val enterFrom by lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }

    /**
     * Replaces the built-in reward text in showRewardRules when non-empty.
     */
    private val goldDesc by lazy {
        intent?.extras?.get("gold_desc") as? String ?: ""
    }

    /**
     * The examination must already be in ExamDataCache when this activity starts; otherwise it
     * finishes without inflating a layout and the lateinit examination stays unassigned, so later
     * code that reads it would throw UninitializedPropertyAccessException.
     */
    override fun onPrepare() {
        // PatchProxy.proxy is consulted first in every method and callback here: when its result
        // isSupported, the method returns at once, or returns the cast result when it has a value
        // to give, and its own body never runs; each site passes its own distinct number.
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6508).isSupported) {
            return
        }
        val exam = ExamDataCache.findExamination(examDataId)
        if (exam == null) {
            finish()
            return
        }
        examination = exam
        setContentView(R.layout.exam_fragment_activity)
        val fragment = ExamPaperFragment()
        examFragment = fragment
        // The fragment gets the extras, then the examination object itself and this activity as
        // listener, all before the transaction is committed.
        fragment.arguments = Bundle(intent.extras)
        fragment.setExamination(exam)
        fragment.setExamListener(this)
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of the transaction not being in that saved state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "exam_paper_fragment")
            .commitAllowingStateLoss()

        this.setSlideable(false)
        // Sent only after examination is assigned, since reportEnterEvent reads
        // examination.examinationId.
        reportEnterEvent()
    }


    override fun getPreviousActivity() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6509).isSupported) {
            return
        }
        // With without_anim set, transitionType is switched to 1 only around the super call and
        // then restored, so later transitions keep the original type; slideability is turned off
        // again afterwards.
        if (withoutAnim) {
            val origin = transitionType
            transitionType = 1
            super.getPreviousActivity()
            transitionType = origin
            this.setSlideable(false)
        } else {
            super.getPreviousActivity()
        }
    }

    /**
     * 显示金币奖励规则
     */
    fun showRewardRules(rulers: List<String>?) {
        if (PatchProxy.proxy(
                arrayOf(rulers),
                this,
                patchRedirect,
                false,
                6510
            ).isSupported
        ) {
            return
        }
        // A null or empty list falls back to a CommonDialog showing the gold_desc extra, or two
        // built-in lines of reward rules when that extra is empty; its single button only
        // dismisses the dialog.
        if (rulers.isNullOrEmpty()) {
            val goldDesc = if (goldDesc.isEmpty()) "当天提交：+30  按时提交：+20\n" +
                    "取得满分：+30  成绩及格：+20" else goldDesc
            val dialog = CommonDialog()
            dialog.setDialogType(1)
                .setTitle("金币奖励规则")
                .setContent(goldDesc)
                .setSingleBtnText("我知道了")
                .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onSingleClick() {
                        if (PatchProxy.proxy(
                                arrayOfNulls(0),
                                this,
                                patchRedirect,
                                false,
                                6542
                            ).isSupported
                        ) {
                            return
                        }
                        dialog.dismissAllowingStateLoss()
                    }
                }).show(supportFragmentManager)
        } else {
            val dialog = RewardRulerDialog()
            val bundle = Bundle()
            // A non-empty list goes to RewardRulerDialog under the rulers argument; the cast
            // requires the caller to pass an ArrayList, since putStringArrayList accepts no other
            // List.
            bundle.putStringArrayList("rulers", rulers as ArrayList<String>)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "RewardRulerDialog")
        }
    }

    private fun reportEnterEvent() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6511).isSupported) {
            return
        }
        // The event name starts as enter_detail_exam and is replaced for examType 2 and 13
        // (enter_detail_ability_test) and 3 (enter_detail_homework); only type 1 adds enter_from.
        // Example: examType 2 with show_answer true sends enter_detail_ability_test with type
        // analysis plus examination_id.
        var reportEvent = "enter_detail_exam"
        val params = HashMap<String, Any>()
        when (examType) {
            1 -> {
                params["enter_from"] = enterFrom
            }
            2 -> {
                reportEvent = "enter_detail_ability_test"
            }
            3 -> {
                reportEvent = "enter_detail_homework"
            }
            13 -> {
                reportEvent = "enter_detail_ability_test"
            }
        }
        params["examination_id"] = examination.examinationId
        params["type"] = if (!showAnswer) "exam" else "analysis"
        TeaEventSender.sendEvent(reportEvent, params)
    }

    /**
     * Shows a new AutoSubmitDialog and keeps it in loadingDialog so the failure path of
     * submitAnswers and onPause can close it.
     */
    override fun onReportUpdated() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6512).isSupported) {
            return
        }
        loadingDialog = AutoSubmitDialog(this).apply { show() }
    }

    /**
     * needCommit true uploads at once with no checks or dialog. needCommit false first runs
     * shouldInterceptSubmit, which may stop here, then asks for confirmation in a CommonDialog
     * whose title and buttons depend on examType (3, 13 or any other) and on whether every
     * question has an answer; only its right button calls submitAnswers.
     */
    override fun submitExam(exam: UserExamination, needCommit: Boolean, autoSubmit: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(exam, (if (needCommit) 1 else 0).toByte(), (if (autoSubmit) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                6513
            ).isSupported
        ) {
            return
        }
        // isComplete turns false as soon as any question tree in any section reports isUnanswered;
        // a paper with no sections or questions counts as complete.
        var isComplete = true
        exam.sections.forEach { sec ->
            sec.questions.forEach { q ->
                if (q.quesTree.isUnanswered) {
                    isComplete = false
                }
            }
        }
        if (!needCommit) {
            if (shouldInterceptSubmit(exam, autoSubmit)) {
                return
            }
            val dialog = CommonDialog().apply { setCancelable(true) }
            when (examType) {
                3 -> {
                    if (isComplete) {
                        dialog.setTitle("提交练习")
                            .setContent("提交后不可更改，确认提交吗？")
                            .setLeftBtnText("检查一下")
                            .setRightBtnText("继续提交")
                    } else {
                        dialog.setTitle("还有题目未作答，确认提交？")
                            .setLeftBtnText("取消")
                            .setRightBtnText("提交")
                    }
                }
                13 -> {
                    if (isComplete) {
                        dialog.setTitle("试卷提交后不可更改")
                            .setLeftBtnText("检查一下")
                            .setRightBtnText("交卷")
                    } else {
                        dialog.setTitle("还有题目未作答，确认交卷？")
                            .setLeftBtnText("取消")
                            .setRightBtnText("交卷")
                    }
                }
                else -> {
                    if (isComplete) {
                        dialog.setTitle("提交试卷")
                            .setContent("试卷提交后不可更改")
                            .setLeftBtnText("检查一下")
                            .setRightBtnText("继续提交")
                    } else {
                        dialog.setTitle("还有题目未作答，确认提交？")
                            .setLeftBtnText("取消")
                            .setRightBtnText("交卷")
                    }
                }
            }
            // A per-exam preference with default 1 records whether this dialog was shown before;
            // it is written to 0 just before the first showing, so is_first_time is 1 only the
            // first time for this exam in these prefs.
            val key = "submit_dialog_is_first_" + exam.examinationId
            val isFirst = PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance())
                .getInt(key, 1)
            // The autoSubmit field carries needCommit, which is false on this branch; the buttons
            // later add text as cancel or submit to these same params before sending
            // click_submit_exercise.
            val params = buildCommonParams().apply {
                put("autoSubmit", needCommit)
                put("is_complete", if (isComplete) 1 else 0)
                put("is_first_time", isFirst)
            }
            dialog.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    if (PatchProxy.proxy(
                            arrayOfNulls(0),
                            this,
                            patchRedirect,
                            false,
                            6543
                        ).isSupported
                    ) {
                        return
                    }
                    dialog.dismissAllowingStateLoss()
                    params.put("text", "cancel")
                    TeaEventSender.sendEvent(
                        "click_submit_exercise",
                        params
                    )
                }

                override fun onRightClick() {
                    if (PatchProxy.proxy(
                            arrayOfNulls(0),
                            this,
                            patchRedirect,
                            false,
                            6544
                        ).isSupported
                    ) {
                        return
                    }
                    dialog.dismissAllowingStateLoss()
                    // The dialog closes before uploading, and the event is sent once submitAnswers
                    // has only started the request, not after it completes.
                    submitAnswers(exam)
                    params.put("text", "submit")
                    TeaEventSender.sendEvent(
                        "click_submit_exercise",
                        params
                    )
                }
            })
            if (isFirst == 1) {
                PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
                    .putInt(key, 0).commit()
            }
            dialog.show(supportFragmentManager)
        } else {
            submitAnswers(exam)
        }
    }

    /**
     * 提交试卷
     *
     * @param exam 整套作答数据
     */
    private fun submitAnswers(exam: UserExamination) {
        if (PatchProxy.proxy(arrayOf(exam), this, patchRedirect, false, 6514).isSupported) {
            return
        }
        // The fragment's loading dialog stays up until the activity finishes on success or the
        // error callback dismisses it.
        examFragment?.showLoadingDialog()
        // failImageCount and submitStartTime are captured by the callbacks: the count is added to
        // on the io thread inside flatMap and read on the main thread after the response, and the
        // start time gives the elapsed milliseconds logged either way.
        var failImageCount = 0
        val submitStartTime = SystemClock.uptimeMillis()
        // Starting from an empty map puts the answer collection and filterImage work inside the
        // chain, so it runs on the io scheduler instead of the main thread.
        val disposable = Single.just(HashMap<String, AnswerNode>()).flatMap(object : Function<HashMap<String, AnswerNode>, SingleSource<out SubmitExamPaperResponse>> {
            override fun apply(it: HashMap<String, AnswerNode>): SingleSource<out SubmitExamPaperResponse> {
                val redirectParams = arrayOf(it)
                val redirectResult = PatchProxy.proxy(
                    redirectParams,
                    this,
                    patchRedirect,
                    false,
                    6545
                )
                // In callbacks that return a value, a supported PatchProxy result is cast and
                // returned in place of the normal work.
                if (redirectResult.isSupported) {
                    return redirectResult.result as SingleSource<SubmitExamPaperResponse>
                }
                exam.sections.forEach { sec ->
                    sec.questions.forEach { q ->
                        val currentAnswer = q.quesTree.answerState
                        // filterImage may return an answer with fewer answerImages, and the drop
                        // is counted. Example: 3 images of which the filtered copy keeps 2 add 1
                        // to failImageCount; a null image list counts as 0.
                        val filteredAnswer = currentAnswer.filterImage()
                        // 提交错误图片数统计
                        failImageCount += (currentAnswer.answerImages?.size ?: 0) -
                                (filteredAnswer.answerImages?.size ?: 0)
                        // Filtered answers are keyed by quesId; if two questions shared an id, the
                        // later one would replace the earlier in the map.
                        it[q.quesMeta.quesId] = filteredAnswer
                    }
                }
                // Every question's answer goes to ExamRepository in one request, including those
                // left unanswered.
                return ExamRepository.submitExamPaper(exam.examinationId, it)
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SubmitExamPaperResponse> {
            override fun accept(it: SubmitExamPaperResponse) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        patchRedirect,
                        false,
                        6546
                    ).isSupported
                ) {
                    return
                }
                // Status 0 marks success; the error callback sends 1 with the message and the
                // server error number.
                ExamReportLogger.sendSubmitPaper(
                    0,
                    SystemClock.uptimeMillis() - submitStartTime,
                    buildReportJson()
                )
                //统计提交正常题目，图片失败数
                ExamReportLogger.logSubmitNormalPaperFailImages(failImageCount, buildReportJson())
                // examType picks the result screen: 1, 3 and 14 also refresh the course list, 7
                // and 14 set RESULT_OK for the caller, and any value not listed opens nothing but
                // still finishes.
                when (examType) {
                    1 -> {
                        Router.route(this@ExamPaperActivity, "//exam/exam_wait")
                            .put("exam_status", 3)
                            .put("exam_submited", true)
                            .put("examination_id", exam.examinationId)
                            .put("from_exam_paper", true)
                            .put("gold_cnt", it.goldCoinCnt).put("desc", it.honorContent)
                            .put("exam_type", it.examType)
                            .put("keci_id", keciId)
                            .open()
                        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                    }

                    2 -> {
                        Router.route(this@ExamPaperActivity, "//exam/AbilityTest/report")
                            .put("examination_id", exam.examinationId)
                            .open()
                    }

                    3 -> {
                        // For examType 3, correctType 1 opens the homework report with the full
                        // set of ids; any other correctType opens the homework wait screen.
                        if (it.correctType != 1) {
                            Router.route(this@ExamPaperActivity, "//exam/homework/wait")
                                .put("examination_id", exam.examinationId)
                                .put("banke_id", bankeId)
                                .put("gold_cnt", it.goldCoinCnt)
                                .put("gold_coin_reward", it.goldCoinReward as Serializable)
                                .put("desc", it.honorContent)
                                .open()
                        } else {
                            Router.route(this@ExamPaperActivity, "//exam/homework/report")
                                .put("examination_id", exam.examinationId)
                                .put("banke_id", bankeId)
                                .put("keci_id", keciId)
                                .put("keshi_id", keshiId)
                                .put("gold_cnt", it.goldCoinCnt)
                                .put("gold_coin_reward", it.goldCoinReward as Serializable)
                                .put("desc", it.honorContent)
                                .put("rewardtype", it.examType)
                                .put("enter_from", enterFrom)
                                .open()
                        }
                        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                    }

                    7 -> {
                        Router.route(this@ExamPaperActivity, "//exam/baseline_report")
                            .put("examination_id", exam.examinationId)
                            .put("banke_id", bankeId)
                            .put("gold_coin_reward", it.goldCoinReward as Serializable)
                            .open()
                        this@ExamPaperActivity.setResult(RESULT_OK)
                    }
                    13 -> {
                        Router.route(this@ExamPaperActivity, "//exam/AbilityTest/reportV2")
                            .put("enter_from", enterFrom)
                            .put("enter_type", enterType)
                            .put("banke_id", bankeId)
                            .put("examination_id", exam.examinationId)
                            .open()
                    }
                    14 -> {
                        Router.route(this@ExamPaperActivity, "//exam/homework/report")
                            .put("examination_id", exam.examinationId)
                            .put("banke_id", bankeId)
                            .put("keci_id", keciId)
                            .put("keshi_id", keshiId)
                            .put("gold_cnt", it.goldCoinCnt)
                            .put("gold_coin_reward", it.goldCoinReward as Serializable)
                            .put("desc", it.honorContent)
                            .put("rewardtype", it.examType)
                            .put("enter_from", enterFrom)
                            .put("exam_type", 14)
                            .open()
                        this@ExamPaperActivity.setResult(RESULT_OK)
                        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                    }
                }
                // Reached after routing for every examType, so this screen closes once any
                // successful response arrives.
                finish()
            }
        }, object : Consumer<Throwable> {
            override fun accept(it: Throwable) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        patchRedirect,
                        false,
                        6547
                    ).isSupported
                ) {
                    return
                }
                it.printStackTrace()
                // Nothing is retried and the activity stays open with the answers in memory; both
                // loading dialogs are closed.
                examFragment?.dismissLoadingDialog()
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.dismiss()
                }
                // errNo comes only from ApiServerException; other throwables report 0, and a null
                // message is sent as an empty string.
                ExamReportLogger.sendSubmitPaper(
                    1,
                    SystemClock.uptimeMillis() - submitStartTime,
                    buildReportJson(),
                    it.message ?: "",
                    (it as? ApiServerException)?.errNo ?: 0
                )
            }
        })
        // Keeping the request in disposables lets onPause cancel it, so none of the callbacks
        // above run once the activity is finishing.
        disposables.add(disposable)
    }

    /**
     * Uploads a single question's answer. Null nodes and nodes that report isCompleted are
     * ignored; otherwise the node is marked active and its filtered answerState is sent, with the
     * outcome only logged. A success replaces examEntered with a value of true, which the leave
     * path of onBackPressed later passes on as exam_entered.
     */
    override fun onSubmitResult(node: QuestionNode?) {
        if (PatchProxy.proxy(arrayOf(node), this, patchRedirect, false, 6515).isSupported) {
            return
        }
        if (node != null && !node.isCompleted()) {
            val submitStartTime = SystemClock.uptimeMillis()
            var failImageCount = 0
            node.setActive(true)
            Single.just(node.answerState).flatMap(object : Function<AnswerNode, SingleSource<out BaseResponse>> {
                override fun apply(t: AnswerNode): SingleSource<out BaseResponse> {
                    val arrayOfNulls = arrayOf(t)
                    val patch = PatchProxy.proxy(
                        arrayOfNulls,
                        this,
                        patchRedirect,
                        false,
                        6548
                    )
                    if (patch.isSupported) {
                        return patch.result as SingleSource<BaseResponse>
                    }
                    // Same lost-image count as in submitAnswers, for this one answer.
                    val filteredAnswer = t.filterImage()
                    // 提交错误图片数统计
                    failImageCount += (t.answerImages?.size ?: 0) -
                            (filteredAnswer.answerImages?.size ?: 0)
                    // examination is read here on the io thread, so this path also depends on
                    // onPrepare having found the exam.
                    return ExamRepository.submitExamQuestion(examination.examinationId, filteredAnswer)
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<BaseResponse> {
                override fun accept(t: BaseResponse) {
                    if (PatchProxy.proxy(
                            arrayOf(t),
                            this,
                            patchRedirect,
                            false,
                            6549
                        ).isSupported
                    ) {
                        return
                    }
                    //提交正常图片的错误数
                    ExamReportLogger.logSubmitNormalQuestionFailImages(
                        failImageCount,
                        buildReportJson()
                    )

                    ExamReportLogger.sendSubmitQuestion(
                        0,
                        SystemClock.uptimeMillis() - submitStartTime,
                        buildReportJson()
                    )
                    // Swapping in a new Lazy keeps examEntered's type while overriding the
                    // exam_entered extra from now on.
                    examEntered = lazy { true }
                }

            }, object : Consumer<Throwable> {
                override fun accept(it: Throwable) {
                    if (PatchProxy.proxy(
                            arrayOf(it),
                            this,
                            patchRedirect,
                            false,
                            6550
                        ).isSupported
                    ) {
                        return
                    }
                    ExamReportLogger.sendSubmitQuestion(
                        1,
                        SystemClock.uptimeMillis() - submitStartTime,
                        buildReportJson(),
                        it.message ?: "",
                        (it as? ApiServerException)?.errNo ?: 0
                    )
                }

            })
        }
    }

    /**
     * Holds the full-paper submission and is disposed in onPause when finishing; an RxJava
     * CompositeDisposable disposes anything added to it after it was itself disposed.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts from the exam_entered extra, default false, and becomes true after any
     * single-question upload succeeds.
     */
    private var examEntered: Lazy<Boolean> =
        lazy { intent?.extras?.get("exam_entered") as? Boolean ?: false }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6516).isSupported) {
            return
        }
        // The fragment handles the press first; if it consumes it, nothing else happens.
        if (examFragment?.onFragmentBackPressed() == true) {
            return
        }
        // In review mode the press goes to the normal back behaviour; otherwise a leave dialog
        // appears whose title depends on examType, with the left button leaving and the right one
        // staying.
        if (!showAnswer) {
            val dialog = CommonDialog().apply { setCancelable(true) }
            // Same first-time pattern as in submitExam with its own per-exam key: read with
            // default 1 and set to 0 just before the first display.
            val key = "first_quit_period_" + examination.examinationId
            val isFirst = PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance())
                .getInt(key, 1)
            val params = buildCommonParams().apply {
                put("is_first_time", isFirst)
                put("enter_from", enterFrom)
            }
            dialog.setTitle(
                when (examType) {
                    3 -> "练习尚未完成，确定要离开？"
                    7 -> "还未交卷哦，确认离开测试？"
                    13 -> "测试中途退出，计时不会暂停哦"
                    14 -> "测试中途退出，计时不会暂停"
                    else -> "还未交卷哦，确认离开考试？"
                }
            )
                .setLeftBtnText("坚持离开")
                .setRightBtnText("继续作答")
                .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onLeftClick() {
                        if (PatchProxy.proxy(
                                arrayOfNulls(0),
                                this,
                                patchRedirect,
                                false,
                                6540
                            ).isSupported
                        ) {
                            return
                        }
                        // Leaving first starts an upload of the question on screen through
                        // onSubmitResult, then finishes without waiting for it; examEntered.value
                        // is read at route time, so it reflects only uploads that have already
                        // succeeded.
                        val currQuestionNode = examFragment?.getCurrQuestionNode()
                        onSubmitResult(currQuestionNode)
                        // examType 1 opens the exam wait screen with status 2 and all current
                        // extras; 7 and 14 report RESULT_CANCELED; every type except 7 refreshes
                        // the course list.
                        when (examType) {
                            1 -> {
                                Router.route(this@ExamPaperActivity, "//exam/exam_wait")
                                    .withExtras(intent.extras)
                                    .put("examination_id", examination.examinationId)
                                    .put("exam_status", 2)
                                    .put("exam_entered", examEntered.value)
                                    .open()
                            }
                            14 -> {
                                this@ExamPaperActivity.setResult(RESULT_CANCELED)
                            }
                            7 -> {
                                this@ExamPaperActivity.setResult(RESULT_CANCELED)
                            }
                        }
                        if (examType != 7) {
                            GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                        }
                        TeaEventSender.sendEvent(
                            "quit_exercise_confirm",
                            params
                        )
                        finish()
                    }

                    override fun onRightClick() {
                        if (PatchProxy.proxy(
                                arrayOfNulls(0),
                                this,
                                patchRedirect,
                                false,
                                6541
                            ).isSupported
                        ) {
                            return
                        }
                        // Staying only closes the dialog and logs quit_exercise_cancel; the paper
                        // stays as it was.
                        dialog.dismissAllowingStateLoss()
                        TeaEventSender.sendEvent(
                            "quit_exercise_cancel",
                            params
                        )
                    }
                })
            if (isFirst == 1) {
                PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
                    .putInt(key, 0).commit()
            }
            dialog.show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cleanup runs only when the activity is really finishing, not on every pause, so a submission
     * keeps running while the activity is merely in the background.
     */
    override fun onPause() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6517).isSupported) {
            return
        }
        super.onPause()
        if (isFinishing) {
            disposables.dispose()
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Returns true when the hand-in must stop, after sending exercise_submit_button_click with
     * submit_result and, on a stop, fail_reason. Checks run in order: autoSubmit always stops; for
     * examType 3 a paper with no answers or only some answers stops; anything else passes.
     * Example: examType 3 with some but not all question trees answered stops with part_empty,
     * while the same paper with examType 1 returns false.
     */
    private fun shouldInterceptSubmit(exam: UserExamination, autoSubmit: Boolean): Boolean {
        val arrayOfNulls =
            arrayOf<Any>(exam, (if (autoSubmit) 1 else 0).toByte())
        val patch = PatchProxy.proxy(
            arrayOfNulls,
            this,
            patchRedirect,
            false,
            6518
        )
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        val params = buildCommonParams()
        // Unlike the dialog keys, this one is set to 0 on every call, so only the first check per
        // exam reports is_first_time 1.
        val key = "submit_answersheet_is_first_" + exam.examinationId
        val isFirstTime = PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance())
            .getInt(key, 1)
        PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
            .putInt(key, 0).commit()
        params.put("is_first_time", isFirstTime)
        params.put("question_num", exam.totalQues)
        // empty_num is totalQues minus the finished count; 10 questions with 7 finished give 3.
        params.put("empty_num", exam.totalQues - exam.getFinishedQuesCount())
        if (autoSubmit) {
            params.put("submit_result", "fail")
            params.put("fail_reason", "photo_reupload_fail")
            TeaEventSender.sendEvent("exercise_submit_button_click", params)
            return true
        }
        // allEmpty stays true only when every question tree is unanswered, and also when there are
        // no questions at all.
        var allEmpty = true
        exam.sections.forEach { sec ->
            sec.questions.forEach { q ->
                if (!q.quesTree.isUnanswered) {
                    allEmpty = false
                }
            }
        }
        if (allEmpty && examType == 3) {
            ToastUtils.show(this, "还没有作答题目呢，先作答再来提交吧")
            params.put("submit_result", "fail")
            params.put("fail_reason", "all_empty")
            TeaEventSender.sendEvent("exercise_submit_button_click", params)
            return true
        }
        // hasEmpty turns true on the first unanswered question tree; with no questions it stays
        // false.
        var hasEmpty = false
        exam.sections.forEach { sec ->
            sec.questions.forEach { q ->
                if (q.quesTree.isUnanswered) {
                    hasEmpty = true
                }
            }
        }
        if (examType == 3 && hasEmpty) {
            ToastUtils.show(this, "有题目未作答，答完再来提交吧")
            params.put("submit_result", "fail")
            params.put("fail_reason", "part_empty")
            TeaEventSender.sendEvent("exercise_submit_button_click", params)
            return true
        }
        params.put("submit_result", "success")
        TeaEventSender.sendEvent("exercise_submit_button_click", params)
        return false
    }

    /**
     * Common event fields: exam_id and homework_id both carry examinationId, position is
     * ExamType.typeName of examType, and missing extras come through as empty strings. Reading
     * examination means onPrepare must have assigned it.
     */
    private fun buildCommonParams(): HashMap<String, Any> {
        val arrayOfNulls = arrayOfNulls<Any>(0)
        val patch = PatchProxy.proxy(
            arrayOfNulls,
            this,
            patchRedirect,
            false,
            6519
        )
        if (patch.isSupported) {
            return patch.result as HashMap<String, Any>
        }
        val params = HashMap<String, Any>()
        params["exam_id"] = examination.examinationId
        params["homework_id"] = examination.examinationId
        params["lesson_id"] = keshiId
        params["banke_id"] = bankeId
        params["keci_id"] = keciId
        params["position"] = ExamType.typeName(examType)
        params["enter_from"] = enterFrom
        return params
    }

    private fun buildReportJson(): JSONObject {
        val arrayOfNulls = arrayOfNulls<Any>(0)
        val patch = PatchProxy.proxy(
            arrayOfNulls, this, patchRedirect, false, 6520
        )
        if (patch.isSupported) {
            return patch.result as JSONObject
        }
        // Built from a fresh buildCommonParams map on every call, so each log gets its own
        // JSONObject.
        return JSONObject(buildCommonParams() as Map<String, Any>)
    }

    /**
     * onStop hands the activity to ExamPaperActivityHook.hookEnterTransition and does not call
     * super itself.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6526).isSupported) {
            return
        }
        ExamPaperActivityHook.hookEnterTransition(this)
    }

    /**
     * Public entry to the base onStop, which onStop in this class does not reach directly.
     */
    fun callSuperOnStop() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6527).isSupported) {
            return
        }
        super.onStop()
    }
}
