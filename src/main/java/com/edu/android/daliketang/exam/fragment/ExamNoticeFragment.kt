/*
 * Runs the notice screen shown before an exam: it loads the user's examination record, fills the
 * notice views according to the exam status and exam type, and opens the exam paper when the enter
 * button is tapped. loadData fetches on an IO thread, then on the main thread stores examination,
 * goldCoin and userExamStatus before setData reads them. For exam type 14, a confirmation dialog
 * comes before the first entry. For that type, a deadline countdown can also end in an automatic
 * submission through autoSubmitExam and submitExam, which sets submittedExam. The paper screen's
 * result comes back through activityResult, and all Rx subscriptions share one CompositeDisposable
 * that is cleared in onDestroy.
 */
package com.edu.android.daliketang.exam.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.daliketang.study.api.MyCourseDependsHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.EventLogger
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.widget.CountdownTimerNoticeView
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.SubmitExamPaperResponse
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.filterImage
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.manager.pop.DialogPopFactory
import com.edu.android.daliketang.study.api.MyCourseDepend
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.exam_fragment_common_notice.*
import org.json.JSONObject
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class ExamNoticeFragment : BaseFragment() {
    /**
     * Passed with the exam paper route and checked again in activityResult, so both uses must keep
     * the same value.
     */
    private val REQUEST_CODE = 1
    private lateinit var examination : UserExamination
    private var goldCoin = 0
    /**
     * Public, and set to true only after a successful automatic submission; a later type-14
     * continue tap reads it and closes the host instead of entering the paper.
     */
    var submittedExam = false
    /**
     * Each argument is read once, on first access; a missing or wrongly typed argument falls back
     * to the default, so an examination_id stored as an Int yields "".
     */
    private val examinationId by lazy {arguments?.get("examination_id") as? String ?: ""}
    private val bankeId by lazy {arguments?.get("banke_id") as? String ?: ""}
    /**
     * A var holding a Lazy so it can be swapped: loadData replaces it with the server value, and
     * gotoExamPaper replaces it with 2 after a first entry, so later taps take the continue path.
     */
    private var userExamStatus: Lazy<Int> = lazy { (arguments?.get("user_exam_status") as? Int ?: 0)}
    private val examType by lazy { arguments?.get("exam_type") as? Int ?: 0}
    private val enterFrom by lazy {arguments?.get("enter_from") as? String ?: ""}
    private val status by lazy {arguments?.get("status") as? String ?: ""}
    private val isSchedule by lazy {arguments?.get("is_schedule") as? String ?: "other"}
    /**
     * Formats timestamps as HH:mm; callers multiply second-based fields by 1000 before wrapping
     * them in Date.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.PRC)
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exam_fragment_common_notice, container, false)
    }

    override fun initView() {
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        // A retry reloads only when the network check passes; otherwise the error view stays.
        errorView.setRetryClickListener {
            if (NetHelper.checkNetwork(true)) {
                loadData()
            }
        }
        btnEnterExam.setOnClickListener {
            // Taps that come within the click interval are dropped.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // examination is assigned only when loadData succeeds, so a tap before that does
            // nothing.
            if(!this::examination.isInitialized || examination == null){
                return@setOnClickListener
            }
            val isFirstEnter = userExamStatus.value == 1
            // The status key put here overrides the default status argument that getTeaParams
            // already set.
            val teaParams = getTeaParams().apply {
                if (examType != 14) {
                    put("status", if (isFirstEnter) "first_enter" else "continue")
                } else {
                    put("status", if (isFirstEnter) "not_started" else "started")
                    put("enter_from", enterFrom)
                }
            }
            TeaEventSender.sendEvent(
                "click_start_exercise", teaParams
            )
            when(examType){
                14->{
                    if(isFirstEnter){
                        val dialog = CommonDialog()
                        // The title takes duration / 60 with integer division, so a duration of
                        // 1830 shows 30.
                        dialog.setDialogType(2)
                            .setTitle(String.format(getString(R.string.exam_period_dialog_will_enter_content), examination.duration / 60))
                            .setLeftBtnText(getString(R.string.exam_period_dialog_will_enter_left))
                            .setRightBtnText(getString(R.string.exam_period_dialog_will_enter_right))
                            .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter(){
                                override fun onLeftClick() {
                                    val params = getTeaParams().apply {
                                        put("text", "放弃开始")
                                        put("enter_from", enterFrom)
                                        put("status", "not_started")
                                    }
                                    TeaEventSender.sendEvent("click_start_exercise_sure", params)
                                    // The left button only logs and dismisses, so the user stays
                                    // on the notice screen.
                                    super.onLeftClick()
                                    dialog.dismissAllowingStateLoss()
                                }

                                override fun onRightClick() {
                                    val params = getTeaParams().apply {
                                        put("text", "确认开始")
                                        put("enter_from", enterFrom)
                                        put("status", "not_started")
                                    }
                                    TeaEventSender.sendEvent("click_start_exercise_sure", params)
                                    super.onRightClick()
                                    dialog.dismissAllowingStateLoss()
                                    gotoExamPaper(isFirstEnter)
                                }
                            })
                        // The cast throws if the host context is not an AppCompatActivity; the
                        // dialog is queued with priority 86 under its own sign.
                        DialogPopFactory.createDialogBuilder(dialog)
                            .setPriority(86)
                            .setDialogSign("exam_will_enter_second_confirm")
                            .setActivity(context as AppCompatActivity).build().show()
                    }else{
                        // Once this fragment has auto-submitted the exam, continuing shows a
                        // message through n.a and closes the host.
                        if(submittedExam){
                            n.a(context, "测试已结束")
                            activity?.finish()
                        }else {
                            gotoExamPaper(isFirstEnter)
                        }
                    }
                }
                else->{
                    gotoExamPaper(isFirstEnter)
                }
            }
        }

        val topMargin = n.e(context)
        val params = ivBackIcon.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = topMargin
        ivBackIcon.layoutParams = params
        ivBackIcon.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            activity?.finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The shared start time is used by both the success log in setData and the failure log in
        // loadData, so durations after a retry also count from here.
        EventLogger.noticeDuration = SystemClock.uptimeMillis()
        loadData()
        if(examType != 14){
            TeaEventSender.sendEvent("enter_exercise", getTeaParams())
        }
    }

    private fun gotoExamPaper(isFirstEnter: Boolean) {
        // Cancelling first keeps a countdown started in setData from calling autoSubmitExam while
        // the paper is being entered.
        countDownView.cancelCountdown()
        showLoadingDialog()
        val startEnterTime = SystemClock.uptimeMillis()
        disposables.add(ExamRepository.enterExam2(examination.examinationId)
            .doOnSuccess {
                // Runs on the IO thread before the switch to main, so the logged time covers only
                // the request.
                ExamReportLogger.sendEnterExam(0, SystemClock.uptimeMillis() - startEnterTime, getMonitorExtra())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // After a first entry the start time is reset and the status is forced to 2, so
                // the next tap skips the dialog and counts as continuing.
                if(isFirstEnter){
                    examination.resetStartTime()
                    userExamStatus = lazy { 2 }
                }
                // The examination travels as the id returned by ExamDataCache.saveExamination, not
                // as the object itself.
                h.a(activity, "//exam/exam_paper")
                    .a("banke_id", bankeId)
                    .a("exam_data_id", ExamDataCache.saveExamination(examination))
                    .a("show_answer", false)
                    .a("enter_from", enterFrom)
                    .a("exam_type", examination.examType)
                    .a(REQUEST_CODE)
                dismissLoadingDialog()
            }, {
                dismissLoadingDialog()
                it.printStackTrace()
                ExamReportLogger.sendEnterExam(1, SystemClock.uptimeMillis() - startEnterTime, getMonitorExtra(), it.message ?: "", (it as? ApiServerException)?.errNo ?: 0)
                // The countdown was cancelled at the top of this method, so a failed continue on a
                // type-14 exam restarts it; if the deadline has already passed, it submits at
                // once.
                if (!isFirstEnter && examination.examType == 14) {
                    startDeadlineCountdown(submitIfPassed = true)
                }
            }))
    }

    /**
     * Counts down to the deadline, then enables the button and submits. When the deadline has
     * already passed, no countdown runs: the button is enabled, and the exam is submitted only if
     * [submitIfPassed].
     */
    private fun startDeadlineCountdown(submitIfPassed: Boolean) {
        // deadlineTimestamp is in seconds; if the deadline is 90 s away, countTime is about 90000
        // ms, and zero or less goes straight to the else branch.
        val countTime = examination.deadlineTimestamp * 1000L - System.currentTimeMillis()
        if(countTime > 0) {
            // Safe calls are used because the synthetic views can be null once the fragment's view
            // is gone when the callback fires.
            countDownView?.startCountdown(countTime, object : CountdownTimerNoticeView.CountdownFinishListener {
                override fun onCountdownFinished() {
                    // 倒计时结束后使按钮可点击并执行自动交卷操作
                    btnEnterExam?.isEnabled = true
                    autoSubmitExam()
                }
            })
        }else {
            btnEnterExam?.isEnabled = true
            if (submitIfPassed) {
                autoSubmitExam()
            }
        }
    }

    private fun loadData() {
        loadingView.visibility = View.VISIBLE
        val startLoadTime = SystemClock.uptimeMillis()
        disposables.add(ExamRepository
            .getUserExamInfo2(examinationId)
            .doOnSuccess {
                ExamReportLogger.sendExamInfo(0, SystemClock.uptimeMillis() - startLoadTime, getMonitorExtra())
                ExamReportLogger.sendPaperParse(0, it.examination.parseDuration, getMonitorExtra())
                ExamResourcePreloader.preloadExamination(it.examination, false)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // These fields must be set before setData, which reads examination, goldCoin and
                // userExamStatus.
                examination = it.examination
                goldCoin = it.goldCoinCnt
                // The server's status replaces the one taken from the arguments.
                userExamStatus = lazy { it.examination.userExamStatus }
                setData()
                btnEnterExam.isEnabled = true
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }, {
                EventLogger.logEnterExamNotice(1, EventLogger.noticeDuration, SystemClock.uptimeMillis() - EventLogger.noticeDuration, getMonitorExtra(), it.message)
                it.printStackTrace()
                loadingView.visibility = View.GONE
                errorView.showErrorState()
                // Parse failures are reported as paper-parse errors with zero duration; all other
                // errors go to the info report with the server errNo, or 0.
                if(it is PaperParseException) {
                    ExamReportLogger.sendPaperParse(1, 0L, getMonitorExtra(), it.message ?: "", 0)
                }else{
                    ExamReportLogger.sendExamInfo(1, SystemClock.uptimeMillis() - startLoadTime, getMonitorExtra(), it.message ?: "", (it as? ApiServerException)?.errNo ?: 0)
                }
            }))
    }

    /**
     * Public, so the host activity has to forward its results here; RESULT_OK closes the host,
     * RESULT_CANCELED reloads, and other codes do nothing.
     */
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode != REQUEST_CODE) return
        when(resultCode){
            Activity.RESULT_OK->{
                activity?.finish()
            }
            Activity.RESULT_CANCELED->{
                refreshData()
            }
        }
    }

    private fun refreshData() {
        // Without a loaded examination there is nothing to refresh, so the host is closed.
        if(!this::examination.isInitialized){
            activity?.finish()
            return
        }
        if (NetHelper.checkNetwork(true)) {
            loadData()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        if(!this::examination.isInitialized){
            activity?.finish()
            return
        }
        // A fresh object each call; current_page is 0 for status 1 and 1 otherwise, and it is
        // logged with code 0 at the end.
        val monitorExtra = getMonitorExtra()
        tvNoticeTitle.text = examination.examName
        // Only status 1 shows the first-entry layout; any other value, including the default 0,
        // takes the entered layout.
        when (userExamStatus.value) {
            1 -> {
                monitorExtra.put("current_page", 0)
                firstEnterGroup.visibility = View.VISIBLE
                countDownView.visibility = View.GONE
                enteredGroup.visibility = View.GONE
                tvQuestionCount.text =
                    String.format(resources.getString(R.string.exam_abilitytest_question_count), examination.totalQues)
                tvTestDuration.text =
                    String.format(
                        resources.getString(R.string.exam_abilitytest_question_duration),
                        examination.duration / 60
                    )
                tvQualifiedScore.text =
                    String.format(
                        resources.getString(R.string.exam_abilitytest_question_qualified),
                        examination.passingScore
                    )
                noticeContainer.text = examination.examTips

                // The button text follows the examType argument, while the note below follows the
                // loaded examination.examType.
                if(examType != 14){
                    btnEnterExam.setText(R.string.exam_baseline_not_enter_btn)
                }else{
                    btnEnterExam.setText(R.string.exam_period_not_enter_btn)
                }

                wholebg.setBackgroundResource(R.drawable.bg_entrance_exam_info)

                if(examination.examType == 14) {
                    enterExamNote.visibility = View.VISIBLE
                    // Colours characters from index 9 up to three before the end; the formatted
                    // text must have at least 12 characters, or setSpan throws.
                    enterExamNote.text = SpannableString(getString(R.string.exam_period_enter_btn_note, goldCoin)).apply {
                        setSpan(ForegroundColorSpan(Color.parseColor("#10A4FF")), 9, length - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            else -> {
                monitorExtra.put("current_page", 1)
                firstEnterGroup.visibility = View.GONE
                if(examination.examType == 14) {
                    enteredGroup.visibility = View.GONE
                    tvExamTime.visibility = View.GONE
                    countDownView.visibility = View.VISIBLE
                    btnEnterExam.setText(R.string.exam_baseline_entered_btn)
                    // Finished and total counts are formatted into the note, then the spans colour
                    // indices 4 to 6 and 12 to one before the end.
                    val userTimes = examination.getFinishedQuesCount()
                    enterExamNote.visibility = View.VISIBLE
                    enterExamNote.text = SpannableString(getString(R.string.exam_period_user_current_status, userTimes, examination.totalQues)).apply {
                        setSpan(ForegroundColorSpan(Color.parseColor("#10A4FF")), 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(ForegroundColorSpan(Color.parseColor("#10A4FF")), 12, length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    // The deadline is shown as HH:mm, using the same seconds-to-milliseconds
                    // conversion as the countdown.
                    timerNote.text = getString(R.string.exam_period_ddl_notice, dateFormat.format(Date(examination.deadlineTimestamp * 1000L)))
                    // When the deadline has already passed, no auto submit is started from here;
                    // the button is only enabled.
                    startDeadlineCountdown(submitIfPassed = false)
                }else{
                    // For other exam types the entered layout hides the title and shows the start
                    // and end times as an HH:mm window.
                    tvNoticeTitle.visibility = View.GONE
                    countDownView.visibility = View.GONE
                    enterExamNote.visibility = View.GONE
                    enteredGroup.visibility = View.VISIBLE
                    tvExamTime.text = "测试时间${dateFormat.format(Date(examination.startTime * 1000L))}-${dateFormat.format(Date(examination.endTime * 1000L))}"
                    btnEnterExam.setText(R.string.exam_baseline_entered_btn)
                    wholebg.setBackgroundResource(R.drawable.bg_entrance_exam_info_notext)
                }
            }
        }
        EventLogger.logEnterExamNotice(0, EventLogger.noticeDuration, SystemClock.uptimeMillis() - EventLogger.noticeDuration, monitorExtra)
    }

    /**
     * Builds a new map on each call, so callers can add or override keys without affecting each
     * other; the exam id goes in under both exam_id and homework_id.
     */
    private fun getTeaParams(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("exam_id", examinationId)
            put("homework_id", examinationId)
            put("position", ExamType.typeName(examType))
            put("bankeId", bankeId)
            put("enter_from", enterFrom)
            put("status", status)
            put("is_schedule", isSchedule)
        }
    }

    fun getMonitorExtra(): JSONObject {
        // A new JSONObject is built from the map on each call, so the put calls in setData do not
        // leak into other reports.
        return JSONObject(getTeaParams())
    }

    private fun autoSubmitExam() {
        // With no host activity, nothing is closed and nothing is submitted.
        if(activity == null){
            return
        }else{
            // Walking from the top, stack [A, notice, paper] finishes paper and stops at notice;
            // if the host is not in the stack, nothing is finished but the submission still runs.
            val activityStack = ActivityStack.getActivities()
            if(activity in activityStack){
                // finish every activity stacked above this one
                for(index in activityStack.lastIndex downTo 0){
                    if(activityStack[index] != activity){
                        activityStack[index].finish()
                    }else{
                        break
                    }
                }
            }
        }
        submitExam(examination)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending load, enter and submit calls, so their callbacks do not touch
        // views after destroy.
        disposables.clear()
    }

    private fun submitExam(userExamination : UserExamination) {
        // Counted inside the flatMap on the IO thread and read later in the main-thread success
        // callback.
        var unansweredCount = 0
        val startSubmitTime = SystemClock.uptimeMillis()
        // The empty map is filled with one filtered answer per question id, then sent in a single
        // submit request.
        disposables.add(Single.just(hashMapOf<String, AnswerNode>())
            .flatMap<SubmitExamPaperResponse> {
                userExamination.sections
                    .flatMap { it.questions }
                    .forEach { q ->
                        val originAnswer = q.quesTree.answerState
                        val externalAnswerModel = originAnswer.filterImage()
                        val answer = externalAnswerModel.answerImages
                        val originAnswerList = originAnswer.answerImages
                        // Adds the number of images dropped by filterImage, and a null list counts
                        // as 0; 3 originals with 1 kept adds 2.
                        unansweredCount += (originAnswerList?.size ?: 0) - (answer?.size ?: 0)
                        // If two questions share a quesId, the later answer replaces the earlier
                        // one in the map.
                        it[q.quesMeta.quesId] = externalAnswerModel
                    }
                ExamRepository
                    .submitExamPaper(userExamination.examinationId, it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: SubmitExamPaperResponse ->
                ExamReportLogger.sendSubmitPaper(0, SystemClock.uptimeMillis() - startSubmitTime, getMonitorExtra())
                ExamReportLogger.logSubmitNormalPaperFailImages(unansweredCount, getMonitorExtra())
                (MyCourseDependsHolder.get() as MyCourseDepend).courseManager.refresh()
                // Set only on success; after a failure it stays false, so a continue tap still
                // enters the paper.
                this.submittedExam = true
            }, {
                it.printStackTrace()
                ExamReportLogger.sendSubmitPaper(1, SystemClock.uptimeMillis() - startSubmitTime, getMonitorExtra(), it.message ?: "" , (it as? ApiServerException)?.errNo ?: 0)
            }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
