/*
 * Hosts a subjective paper. On load it takes the examination from ExamDataCache under the
 * exam_data_id extra, hands it to a SubjectivePaperFragment and registers itself as that
 * fragment's ExamSubmitCallback. Whole-paper submission goes through submitExam and single answers
 * through onSubmitResult. Both pass answers through filterImage, count the images it drops, and
 * pick the redo or normal SubjectiveProvider call by examType. A successful paper submit opens the
 * report route and finishes, and back presses go through a confirmation dialog unless showAnswer
 * is set.
 */
package com.edu.android.daliketang.exam.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.ExamBaseActivity
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CustomizedDialog
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.fragment.AbsSubjectivePaperFragment
import com.edu.android.daliketang.exam.fragment.ExamSubmitCallback
import com.edu.android.daliketang.exam.fragment.SubjectivePaperFragment
import com.edu.android.daliketang.exam.provider.SubjectiveProvider
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamToastHelper
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.filterImage
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.edu.android.widget.LoadingDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.Serializable

@RouteUri("//subjective/paper")
class SubjectivePaperActivity : ExamBaseActivity(), ExamSubmitCallback {

    /**
     * Each extra is read once, on first access. A missing key or a value of another type falls
     * back to the default, so examId becomes "" and examType becomes 10 when absent.
     */
    private val examId: String by lazy { intent?.extras?.get("examination_id") as? String ?: "" }
    private val examDataId: String by lazy { intent?.extras?.get("exam_data_id") as? String ?: "" }

    private val showAnswer: Boolean by lazy { intent?.extras?.get("show_answer") as? Boolean ?: false }
    private val kecId: String by lazy { intent?.extras?.get("keci_id") as? String ?: "" }
    private val keshiId: String by lazy { intent?.extras?.get("keshi_id") as? String ?: "" }
    private val bankeId: String by lazy { intent?.extras?.get("banke_id") as? String ?: "" }
    private val withoutAnim: Boolean by lazy { intent?.extras?.get("without_anim") as? Boolean ?: false }
    private val enterFrom: String by lazy { intent?.extras?.get("enter_from") as? String ?: "" }
    private val examType: Int by lazy { intent?.extras?.get("exam_type") as? Int ?: 10 }
    /**
     * Uptime in milliseconds, set when the paper loads; submitExam turns the elapsed time into
     * whole seconds for the duration parameter.
     */
    private var startTime: Long = 0
    private var hasSubmit = false
    /**
     * examination and fragment are assigned only in shouldLoadData after a successful cache
     * lookup; onBackPressed, onSubmitResult and submitExam read them, so they rely on that lookup
     * having succeeded.
     */
    private lateinit var examination: UserExamination
    private lateinit var fragment: AbsSubjectivePaperFragment
    /**
     * Holds the whole-paper submission subscription; onPause disposes it once the activity is
     * finishing.
     */
    private val disposables = CompositeDisposable()
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onPrepare() {
        setContentView(R.layout.exam_fragment_activity)
    }

    /**
     * If the cache has no examination for examDataId the activity finishes at once. Both paths
     * return false.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        val exam = ExamDataCache.findExamination(examDataId)
        if (exam == null) {
            finish()
            return false
        }
        startTime = SystemClock.uptimeMillis()
        hasSubmit = false
        this.examination = exam
        fragment = SubjectivePaperFragment()
        // The fragment receives a copy of the intent extras, so it sees the same keys without
        // sharing the intent's Bundle.
        val bundle = Bundle(intent.extras)
        fragment.arguments = bundle
        fragment.examination = exam
        fragment.examListener = this
        // commitAllowingStateLoss lets the replace go through even if the instance state was
        // already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "subjective_paper_fragment")
            .commitAllowingStateLoss()
        return false
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    /**
     * With withoutAnim, transitionType is 1 only for the parent call and is then restored, so
     * later transitions keep the earlier value.
     */
    override fun getPreviousActivity() {
        if (withoutAnim) {
            val currentTransitionType = transitionType
            transitionType = 1
            super.getPreviousActivity()
            transitionType = currentTransitionType
            hasSubmit = false
            return
        }
        super.getPreviousActivity()
    }

    override fun submitExam(examination: UserExamination, autoSubmitCondition: Boolean, isExternalInteraction: Boolean) {
        // True only when no question in any section reports isUnanswered, so a paper with no
        // questions also counts as complete.
        val isComplete = examination.sections.none { section -> section.questions.any { it.quesTree.isUnanswered } }
        if (!autoSubmitCondition) {

            // The third argument, isExternalInteraction, is what shouldInterceptSubmit receives as
            // its autoSubmitCondition.
            if (shouldInterceptSubmit(examination, isExternalInteraction)) {
                return
            }

            val dialog = CustomizedDialog()
            dialog.setHeadImgSrc(R.drawable.exam_subjective_dialog_img)
            if (isComplete) {
                dialog.setTitle("完成提交")
                dialog.setContent("提交后结果不可更改")
                dialog.setLeftBtnText("检查一下")
                dialog.setRightBtnText("继续提交")
            } else {
                dialog.setTitle("还有题目没有完成，\n真的要提交吗？")
                dialog.setLeftBtnText("确认提交")
                dialog.setRightBtnText("继续作答")
            }

            val preferenceStore = PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance())
            // The key is per examination. The default 1 means the dialog has not been shown for
            // this exam, and it is stored as 0 just before the dialog is shown.
            val isFirst = preferenceStore.getInt("submit_dialog_is_first_" + examination.examinationId, 1)
            val params = buildParams()
            params["autoSubmit"] = autoSubmitCondition
            params["is_complete"] = if (isComplete) 1 else 0
            params["is_first_time"] = isFirst
            // Integer division gives whole seconds: 125400 ms elapsed becomes 125.
            val duration = (SystemClock.uptimeMillis() - startTime) / 1000
            params["duration"] = duration
            dialog.setOnClickAdapter(object : CustomizedDialog.OnClickAdapter {
                override fun onLeftButtonClick() {
                    // The left button passes !isComplete and the right passes isComplete. On a
                    // complete paper the right button submits and the left cancels; on an
                    // incomplete one the left button submits.
                    handleSubmitChoice(!isComplete)
                }

                override fun onRightButtonClick() {
                    handleSubmitChoice(isComplete)
                }

                private fun handleSubmitChoice(choice: Boolean) {
                    if (choice) {
                        params["text"] = "submit" //点击提交
                        dialog.dismissAllowingStateLoss()
                        submitExamWithRequest(examination)
                    } else {
                        params["text"] = "cancel"
                        dialog.dismissAllowingStateLoss()
                    }
                    // Sent after either choice, with text set to submit or cancel.
                    TeaEventSender.sendEvent("click_submit_exercise", params)
                }
            })
            if (isFirst == 1) {
                PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
                    .putInt("submit_dialog_is_first_" + examination.examinationId, 0)
                    .commit()
            }
            dialog.show(supportFragmentManager, "submit_dialog")
        } else {
            // When autoSubmitCondition is true, the checks and the dialog are skipped and the
            // paper is sent directly.
            submitExamWithRequest(examination)
        }
    }

    // 返回 true 表示拦截本次提交
    private fun shouldInterceptSubmit(examination: UserExamination, autoSubmitCondition: Boolean): Boolean {
        val params = buildParams()
        val preferenceStore = PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance())
        // The first-time flag is read and then stored as 0 before any check, so an intercepted
        // attempt still uses up the first time.
        val isFirstTime = preferenceStore.getInt("submit_answersheet_is_first_" + examination.examinationId, 1)
        PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
            .putInt("submit_answersheet_is_first_" + examination.examinationId, 0)
            .commit()

        params["is_first_time"] = isFirstTime
        params["question_num"] = examination.totalQues
        // For example, totalQues 10 with 7 finished gives empty_num 3.
        params["empty_num"] = examination.totalQues - examination.getFinishedQuesCount()

        // When this flag is true, every call is intercepted and logged as photo_reupload_fail, and
        // no toast is shown.
        if (autoSubmitCondition) {
            params["submit_result"] = "fail"
            params["fail_reason"] = "photo_reupload_fail"
            TeaEventSender.sendEvent("exercise_submit_button_click", params)
            return true
        }

        // This check comes before the partial one because an all-unanswered paper also passes the
        // any-unanswered test; the order decides which fail_reason is logged.
        if (examination.sections.all { section -> section.questions.all { it.quesTree.isUnanswered } }) {//全空提交
            ToastUtils.showToast(this, "还没有作答题目呢，先作答再来提交吧")
            params["submit_result"] = "fail"
            params["fail_reason"] = "all_empty"
            TeaEventSender.sendEvent("exercise_submit_button_click", params)
            return true
        }

        if (examination.sections.any { section -> section.questions.any { it.quesTree.isUnanswered } }) {//答题情况：有空有不空
            ToastUtils.showToast(this, "有题目未作答，答完再来提交吧")
            params["submit_result"] = "fail"
            params["fail_reason"] = "part_empty"
            TeaEventSender.sendEvent("exercise_submit_button_click", params)
            return true
        }
        // Reaching here means no question is unanswered.
        params["submit_result"] = "success"

        TeaEventSender.sendEvent("exercise_submit_button_click", params)
        return false
    }

    private fun submitExamWithRequest(examination: UserExamination) {
        loadingDialog.show()
        var failImageCnt = 0
        val start = SystemClock.uptimeMillis()
        // The flatMap body runs on the io scheduler, so answers are collected off the main thread.
        // failImageCnt is updated there and read later in the main-thread callbacks.
        val observable = Single.just(HashMap<String, AnswerNode>())
            .flatMap { answers ->
                examination.sections.forEach { section ->
                    section.questions.forEach { questionNode ->
                        val nodeDupe = questionNode.quesTree.answerState
                        val tmpAnswerNode = nodeDupe.filterImage()
                        // For example, 3 images before filterImage and 1 after adds 2 to
                        // failImageCnt.
                        failImageCnt += (nodeDupe.answerImages?.size
                                ?: 0) - (tmpAnswerNode.answerImages?.size ?: 0)
                        // The map is keyed by quesId; if two questions share an id, the later one
                        // overwrites the earlier.
                        answers[questionNode.quesMeta.quesId] = tmpAnswerNode
                    }
                }
                // examType 12 selects the redo endpoint; any other value uses the normal one.
                if (examType == 12) {
                    SubjectiveProvider.submitRedoExamPaper(examination.examinationId, answers)
                } else {
                    SubjectiveProvider.submitExamPaper(examination.examinationId, answers)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Adding the subscription to disposables lets onPause drop it when the activity finishes.
        observable.subscribeSuccessError(disposables, { //success
            loadingDialog.dismiss()
            ExamEventLogger.instance.sendSubmitPaper(
                0,
                SystemClock.uptimeMillis() - start,
                buildJsonParams()
            )
            ExamReportLogger.logSubmitNormalPaperFailImages(failImageCnt, buildJsonParams())
            // If the activity directly below is a SubjectiveReportActivity, it is finished before
            // a new report opens, so only one report stays behind this flow.
            val previousActivity = ActivityStack.findPreviousActivity(this)
            if (previousActivity is SubjectiveReportActivity) {
                previousActivity.finish()
            }
            // Forwards all original extras plus banke_id, examination_id and the gold coin count;
            // a null goldCoinReward passes null.
            Router.build(this, "//subjective/report")
                .withExtras(intent.extras)
                .withString("banke_id", bankeId)
                .withString("examination_id", examId)
                .withSerializable("gold_coin_cnt", it.goldCoinReward?.gotCoinCnt as Serializable?)
                .open()
            ExamToastHelper.refreshMyCourse()
            finish()
        }, { //error
            loadingDialog.dismiss()
            it.printStackTrace()
            // On error only the loading dialog closes and the activity stays open. errNo comes
            // from ApiServerException, and any other error reports 0.
            ExamReportLogger.sendSubmitPaper(
                1,
                SystemClock.uptimeMillis() - start,
                buildJsonParams(),
                it.message ?: "",
                if (it is ApiServerException) it.errNo else 0
            )
        })
    }

    /**
     * The result of subscribe is discarded, so this request is not tracked in disposables and
     * onPause does not cancel it.
     */
    @SuppressLint("CheckResult")
    override fun onSubmitResult(questionNode: QuestionNode?) {
        // Null nodes and nodes that are already completed are not sent.
        if (questionNode == null || questionNode.isCompleted()) return

        val start = SystemClock.uptimeMillis()
        var failImageCnt = 0
        // The node is marked active before its answer is sent.
        questionNode.setActive(true)
        Single.just(questionNode.answerState)
            .flatMap {
                val tmpAnswerState = it.filterImage()
                failImageCnt += (it.answerImages?.size ?: 0) - (tmpAnswerState.answerImages?.size ?: 0)
                if (examType == 12) {
                    SubjectiveProvider.submitRedoExamQuestion(examination.examinationId, tmpAnswerState)
                } else {
                    SubjectiveProvider.submitExamQuestion(examination.examinationId, tmpAnswerState)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ExamReportLogger.logSubmitNormalQuestionFailImages(failImageCnt, buildJsonParams())
                ExamReportLogger.sendSubmitQuestion(
                    0,
                    SystemClock.uptimeMillis() - start,
                    buildJsonParams()
                )
            }, {
                ExamReportLogger.sendSubmitQuestion(
                    1,
                    SystemClock.uptimeMillis() - start,
                    buildJsonParams(),
                    it.message ?: "",
                    if (it is ApiServerException) it.errNo else 0
                )
            })
    }

    override fun onBackPressed() {
        // The fragment gets the back press first; a true result consumes it.
        if (fragment.onFragmentBackPressed()) {
            return
        }
        // In showAnswer mode the parent handles back directly, with no dialog.
        if (!showAnswer) {
            val dialog = CustomizedDialog()
            dialog.setHeadImgSrc(R.drawable.exam_subjective_dialog_img)
            val typeTitle = if (examType == 12) {
                "确定离开吗？\n题目还没有订正完成哦！"
            } else "完成会获得金币哦，\n真的要离开吗？"
            dialog.setTitle(typeTitle)
            dialog.setLeftBtnText("坚持离开")
            dialog.setRightBtnText("继续作答")
            dialog.setOnClickAdapter(object : CustomizedDialog.OnClickAdapter {
                override fun onLeftButtonClick() {

                    // The current question is sent without waiting. Images with a nonzero status
                    // are then counted across questions not yet completed, logged, and the
                    // activity finishes.
                    onSubmitResult(fragment.currQuestionNode)
                    //埋点前先遍历获取一下未提交成功的图片数量
                    var failImageCnt = 0
                    examination.sections.forEach { section ->
                        section.questions.forEach {
                            if (!it.quesTree.isCompleted()) {
                                // For example, images with statuses 0, 2 and 0 add 1.
                                failImageCnt += it.quesTree.answerState.answerImages?.filter { image ->
                                    image.status != 0
                                }?.size ?: 0
                            }
                        }
                    }
                    ExamReportLogger.logSubmitNormalQuestionFailImages(failImageCnt, buildJsonParams())
                    ExamToastHelper.refreshMyCourse()
                    TeaEventSender.sendEvent("quit_exercise_confirm", buildParams())
                    finish()
                }

                override fun onRightButtonClick() {
                    dialog.dismissAllowingStateLoss()
                    TeaEventSender.sendEvent("quit_exercise_cancel", buildParams())
                }
            })
            dialog.show(supportFragmentManager, "exit_dialog")
        } else {
            super.onBackPressed()
        }
    }


    /**
     * onStop does not call super itself; it hands the activity to
     * SubjectivePaperActivityHook.hookEnterTransition.
     */
    public override fun onStop() {
        SubjectivePaperActivityHook.hookEnterTransition(this)
    }

    // 直接执行父类的 onStop
    fun callSuperOnStop() {
        // This is the only path in this class to the parent onStop.
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Disposing only while finishing keeps a running submission alive across an ordinary
        // pause.
        if (isFinishing) {
            disposables.dispose()
        }
    }

    /**
     * Each call builds a new map, so callers can add their own keys without affecting other
     * events.
     */
    private fun buildParams(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            this["homework_id"] = examId
            this["keshi_id"] = keshiId
            this["banke_id"] = bankeId
            this["keci_id"] = kecId
            // position holds ExamType.typeName of examType, not the raw number.
            this["position"] = ExamType.typeName(examType)
            this["enter_from"] = enterFrom
        }
    }

    private fun buildJsonParams(): JSONObject {
        // A JSON copy of the same keys, for the loggers that take a JSONObject.
        return JSONObject(buildParams())
    }

}
