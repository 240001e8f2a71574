/*
 * Shows the status screen for one exam before, during or after it, and routes the user into the
 * paper page. initData calls loadData, which picks one of three ExamRepository calls by the
 * exam_status argument and logs its timing. On the main thread it stores the examination and gold
 * count, then hands off to updateExamStatus, which sets the button, texts, countdown and optional
 * WeChat follow panel. The button calls gotoExamPaper, which may call enterExam2 before routing.
 * All subscriptions share one CompositeDisposable disposed in onDestroyView, and a follow tap sets
 * needRefreshBankeDetail, which onResume consumes by reloading.
 */
package com.edu.android.daliketang.exam.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.depends.Marker
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.rxjava.subscribeIgnore
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.dialog.RewardDialog
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.widget.CountdownClockView
import com.edu.android.exam.api.ExamStatus
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.exam.support.WechatHelper
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.mycourse.api.CourseTabHost
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.max
import kotlinx.android.synthetic.main.exam_fragment_exam_wait.*
import org.json.JSONObject

/**
 * Relies on launch arguments read through the lazy fields below and on an injected CourseTabHost
 * provider; examination must be loaded before any button or panel handler runs.
 */
class ExamWaitFragment : BaseFragment(), Marker {

    /**
     * Assigned only in the loadData success handler; gotoExamPaper, updateExamStatus,
     * setExamCorrecting and the click listener read it, so reading it before a successful load
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var examination: UserExamination

    /**
     * Set once the post-paper follow-up (reward dialog or course fragment) has been shown, so
     * later reloads through retry or onResume do not show it again.
     */
    private var isResume = false
    /**
     * Gold count from the last loaded response, shown in the missed-reward text for exam type 14.
     */
    private var missGoldCount = 0
    /**
     * Set true only in the missed-exam branch of updateExamStatus; then gotoExamPaper skips the
     * enter call and opens the paper with show_answer true.
     */
    private var showAnswer = false

    /**
     * Written from the mini program result in FollowWechatClickListener and consumed once in
     * onResume.
     */
    private var needRefreshBankeDetail = false

    @Inject
    lateinit var myCourseDepend: Provider<CourseTabHost>

    /**
     * Inflated from wechatTaskViewStub and cached, because a ViewStub can be inflated only once;
     * null until a panel is first needed.
     */
    private var wechatTaskLayout: View? = null

    /**
     * Formats times as hour:minute in the device's default time zone.
     */
    private var dateFormat = SimpleDateFormat("HH:mm", Locale.PRC)

    private var disposables = CompositeDisposable()

    /**
     * Each argument is read on first access; a missing key or a value of another type falls back
     * to the default, e.g. a Long stored under exam_status reads as 0.
     */
    private val keshiId: Lazy<String> = lazy {
        arguments?.get("keshi_id") as? String ?: ""
    }
    private val bankeId: Lazy<String> = lazy {
        arguments?.get("banke_id") as? String ?: ""
    }
    private val examinationId: Lazy<String> = lazy {
        arguments?.get("examination_id") as? String ?: ""
    }
    private val keciId: Lazy<String> = lazy {
        arguments?.get("keci_id") as? String ?: ""
    }
    /**
     * Drives both the load call and the screen state; with the default 0, loadData uses
     * fetchExamInfo and updateExamStatus then finishes the activity through its else branch.
     */
    private var examStatus: Lazy<Int> = lazy {
        arguments?.get("exam_status") as? Int ?: 0
    }
    private var entered: Lazy<Boolean> = lazy {
        arguments?.get("exam_entered") as? Boolean ?: false
    }
    private var submitted: Lazy<Boolean> = lazy {
        arguments?.get("exam_submited") as? Boolean ?: false
    }
    /**
     * True when the host was opened after the paper; with status 3 or 4 it triggers the one-time
     * reward or course fragment.
     */
    private val fromExamPaper: Lazy<Boolean> = lazy {
        arguments?.get("from_exam_paper") as? Boolean ?: false
    }
    /**
     * Above 0, the RewardDialog is shown before the course fragment.
     */
    private val goldCount: Lazy<Int> = lazy {
        arguments?.get("gold_cnt") as? Int ?: 0
    }
    private val enterFrom: Lazy<String> = lazy {
        arguments?.get("enter_from") as? String ?: ""
    }

    /**
     * Only used to build the position value in getTeaParams through ExamType.typeName.
     */
    private val examType: Lazy<Int> = lazy {
        arguments?.get("exam_type") as? Int ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.exam_fragment_exam_wait, container, false)

    override fun initView() {
        // Throttled by ClickIntervalChecker so quick repeat taps do not start a second enter
        // request.
        apply_btn.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            gotoExamPaper(examination)
        }

        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        // Retry hides the error view and reloads only when NetHelper reports a network; otherwise
        // the error view stays.
        errorView.setRetryClickListener {
            if (NetHelper.checkNetwork(true)) {
                errorView.visibility = View.GONE
                loadData()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData()
        // Since && binds tighter than ||, the event fires for status 1 or 5 always and for status
        // 2 only when not submitted; it is sent whether or not the load succeeds.
        if (examStatus.value == 1 ||
            examStatus.value == 5 ||
            examStatus.value == 2 &&
            !submitted.value) {
            TeaEventSender.sendEvent("enter_exercise", getTeaParams())
        }
    }

    private fun loadData() {
        // The loading view is hidden again on both the success and the error path.
        loadingView.visibility = View.VISIBLE
        val startTime = SystemClock.uptimeMillis()
        // Status 2 uses getUserExamInfo2; status 3 uses fetchUserExamInfo with the banke id only
        // if the user entered or submitted; every other status, including 3 with neither flag and
        // 4, uses fetchExamInfo.
        val disposable = (if (examStatus.value == 2) {
            ExamRepository.getUserExamInfo2(examinationId.value)
        } else if (examStatus.value == 3
            && (entered.value || submitted.value)) {
            ExamRepository.fetchUserExamInfo(examinationId.value, bankeId.value)
        } else {
            ExamRepository.fetchExamInfo(examinationId.value)
        })
            .doOnSuccess { response ->
                ExamReportLogger.sendExamInfo(
                    0,
                    SystemClock.uptimeMillis() - startTime,
                    getMonitorExtra()
                )
                ExamReportLogger.sendPaperParse(
                    0,
                    response.examination.parseDuration,
                    getMonitorExtra()
                )
                // These success reports and the image preload run on the io thread, since
                // observeOn comes after them; code 0 marks success, with elapsed uptime since
                // startTime.
                ExamResourcePreloader.preloadImages(response.examination)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Fields are set before updateExamStatus because it reads both examination and
                    // missGoldCount.
                    examination = it.examination
                    missGoldCount = it.goldCoinCnt
                    // The status comes from the launch argument, not from the response.
                    updateExamStatus(examStatus.value, it.followWechatPublicTask)
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.GONE
                },
                {
                    it.printStackTrace()
                    loadingView.visibility = View.GONE
                    errorView.showErrorState()
                    // Paper parse failures are reported as paper-parse events with code 1; any
                    // other error is reported as an exam-info event, with errNo only for
                    // ApiServerException and 0 otherwise.
                    if (it is PaperParseException) {
                        ExamReportLogger.sendPaperParse(
                            1,
                            0,
                            getMonitorExtra(),
                            it.message ?: "",
                            0
                        )
                    } else {
                        ExamReportLogger.sendExamInfo(
                            1,
                            SystemClock.uptimeMillis() - startTime,
                            getMonitorExtra(),
                            it.message ?: "",
                            if (it is ApiServerException) it.errNo else 0
                        )
                    }
                }
            )
        // Tied to disposables so leaving the view cancels a pending load.
        disposables.add(disposable)
    }

    private fun gotoExamPaper(examination: UserExamination) {
        if (!showAnswer) {
            showLoadingDialog()
            val startTime = SystemClock.uptimeMillis()
            // The status is wrapped in a Single so the enter decision and any request run on the
            // io scheduler.
            disposables.add(Single.just(examStatus.value)
                .flatMap {
                    // endTimestamp is in seconds, so it is scaled to ms before comparing; status 1
                    // with the end still ahead skips the network call, while status 5, status 2,
                    // or status 1 past the end calls enterExam2.
                    val duration = examination.endTimestamp * 1000 - System.currentTimeMillis()
                    if (it == 1 && duration > 0) {
                        Single.just("")
                    } else {
                        ExamRepository.enterExam2(examination.examinationId).map { "" }
                            .doOnSuccess {
                                ExamReportLogger.sendEnterExam(
                                    0,
                                    SystemClock.uptimeMillis() - startTime,
                                    getMonitorExtra()
                                )
                            }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                // On success the paper page opens with the ids, the value returned by
                // ExamDataCache.saveExamination and exam_entered, then the host activity finishes;
                // the loading dialog is dismissed only on the error path.
                com.bytedance.router.h.a(context, "//exam/exam_paper")
                    .a("keshi_id", keshiId.value)
                    .a("banke_id", bankeId.value)
                    .a("keci_id", keciId.value)
                    .a("exam_data_id", ExamDataCache.saveExamination(examination))
                    .a(
                        "show_answer",
                        showAnswer
                    )
                    .a("exam_entered", entered.value)
                    .a("enter_from", enterFrom.value)
                    .a()
                activity?.finish()
            }, {
                // On failure the user stays on this screen and the enter attempt is reported with
                // code 1.
                dismissLoadingDialog()
                it.printStackTrace()
                ExamReportLogger.sendEnterExam(
                    1,
                    SystemClock.uptimeMillis() - startTime,
                    getMonitorExtra(),
                    it.message ?: "",
                    if (it is ApiServerException) it.errNo else 0
                ) }))
        } else {
            // The show-answer path routes at once without a loading dialog or enter call, and
            // leaves this screen open.
            com.bytedance.router.h.a(context, "//exam/exam_paper")
                .a("keshi_id", keshiId.value)
                .a("banke_id", bankeId.value)
                .a("keci_id", keciId.value)
                .a("exam_data_id", ExamDataCache.saveExamination(examination))
                .a(
                    "show_answer",
                    showAnswer
                )
                .a("enter_from", enterFrom.value)
                .a()
        }
    }

    /**
     * Maps each status to a screen state; status 1 or 5 waits for start, 2 is in progress, 3 or 4
     * is over, any other status finishes the activity.
     */
    @SuppressLint("SetTextI18n")
    private fun updateExamStatus(@ExamStatus status: Int, task: FollowWechatPublicTask?) {
        when(status) {
            1, 5 -> {
                clockView.visibility = View.VISIBLE
                apply_btn.visibility = View.VISIBLE
                apply_btn.text = "开始考试"
                apply_btn.isEnabled = false
                tvExamDate.visibility = View.VISIBLE
                // Start and duration are in seconds; e.g. start 36000 and duration 5400 give end
                // 41400, shown in UTC as 10:00-11:30.
                val date = examination.startTime + examination.duration
                tvExamDate.text = "考试时间${dateFormat.format(Date(examination.startTime * 1000L))}-${dateFormat.format(Date(date * 1000L))}"
                // Counts down to startTimestamp with the button disabled; if the start has already
                // passed, the button is enabled at once.
                val durationMs = examination.startTimestamp * 1000 - System.currentTimeMillis()
                if (durationMs > 0) {
                    clockView.startCountdown(durationMs, object : CountdownClockView.CountdownFinishListener {
                        override fun onCountdownFinished() {
                            // Safe call, so a countdown that ends after the view is gone does
                            // nothing.
                            apply_btn?.isEnabled = true
                        }
                    })
                } else {
                    apply_btn.isEnabled = true
                }
            }
            2 -> {
                // Submitted takes priority over entered.
                if (submitted.value) {
                    setExamCorrecting(task)
                } else if (entered.value) {
                    clockView.visibility = View.GONE
                    apply_btn.visibility = View.VISIBLE
                    apply_btn.text = "继续考试"
                    tvExamStatusTitle.text = "继续考试"
                    tvExamStatusDesc.text = "考试尚未结束，可以继续作答"
                    ivExamStatusImg.setImageResource(R.drawable.exam_status_examining_img)
                    apply_btn.isEnabled = true
                    // The end time here comes from endTimeByDuration, unlike the status 1 and 5
                    // branch, which adds duration to startTime.
                    tvExamDate.text = "考试时间${dateFormat.format(Date(examination.startTime * 1000L))}-${dateFormat.format(Date(examination.endTimeByDuration * 1000L))}"
                } else {
                    clockView.visibility = View.VISIBLE
                    apply_btn.visibility = View.VISIBLE
                    apply_btn.text = "开始考试"
                    apply_btn.isEnabled = true
                    tvExamDate.visibility = View.VISIBLE
                    tvExamDate.text = "考试时间${dateFormat.format(Date(examination.startTime * 1000L))}-${dateFormat.format(Date(examination.endTimeByDuration * 1000L))}"
                }
            }
            3, 4 -> {
                // Neither entered nor submitted means the exam was missed, so the paper is offered
                // read-only with answers.
                if (!entered.value && !submitted.value) {
                    showAnswer = true
                    clockView.visibility = View.GONE
                    apply_btn.visibility = View.VISIBLE
                    apply_btn.text = "查看试卷"
                    if (examination.examType == 14) {
                        tvExamStatusTitle.text = "未按时参加测试，建议查看试卷自主练习"
                        tvExamStatusTitle.textSize = 16f
                        tvExamStatusDesc.visibility = View.GONE
                        tvMissScore.visibility = View.VISIBLE
                        tvMissScore.text = "错过了 $missGoldCount 金币的奖励"
                    } else {
                        tvExamStatusTitle.text = "考试结束"
                        tvExamStatusDesc.text = "未能按时参加考试，建议查看试卷自主练习"
                        tvMissScore.visibility = View.GONE
                    }
                    ivExamStatusImg.setImageResource(R.drawable.exam_status_finished_img)
                    apply_btn.isEnabled = true
                    TeaEventSender.sendEvent("exam_export_untested", getTeaParams())
                    showWechatTaskLayout(true, task)
                } else {
                    setExamCorrecting(task)
                }
                // Runs once per fragment instance, only when opened from the paper.
                if (!isResume && fromExamPaper.value) {
                    isResume = true
                    if (goldCount.value > 0) {
                        TeaEventSender.sendEvent("exam_reward_show",  mapOf("exam_id" to examination.examinationId))
                        RewardDialog(requireContext(), goldCount.value, "", R.drawable.task_finish_exam).show()
                        // After a 4000 ms delay the course fragment is shown on the main thread;
                        // the delay is tied to disposables, so leaving the view cancels it.
                        Single.just("")
                            .delay(4000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess {
                                myCourseDepend.get().showFragment(childFragmentManager, keciId.value)
                            }
                            .subscribeIgnore(disposables)
                    } else {
                        myCourseDepend.get().showFragment(childFragmentManager, keciId.value)
                    }
                }
            }
            else -> activity?.finish()
        }
    }

    /**
     * Shared by status 2 after submit and by status 3 or 4 after entering or submitting.
     */
    private fun setExamCorrecting(task: FollowWechatPublicTask?) {
        clockView.visibility = View.GONE
        apply_btn.visibility = View.GONE
        tvExamStatusTitle.text = "试卷正在批改"
        ivExamStatusImg.setImageResource(R.drawable.exam_status_correcting_img)
        // Integer seconds-to-hours, at least 1; e.g. 1800 gives 1 hour, 86400 gives 24 hours and
        // so 1 day, 90000 gives 25 hours and so 2 days, since a partial day rounds up.
        val hour = max(examination.reportDelayTime / 3600, 1)
        if (hour >= 24) {
            val day = hour / 24 + if (hour % 24 == 0) 0 else 1
            tvExamStatusDesc.text = "考试成绩和报告预计在${day}天内公布"
        } else {
            tvExamStatusDesc.text = "考试成绩和报告预计在${hour}小时内公布"
        }
        TeaEventSender.sendEvent("exam_report_correcting", getTeaParams())
        showWechatTaskLayout(false, task)
    }

    private fun showWechatTaskLayout(
        isMiss: Boolean,
        task: FollowWechatPublicTask?
    ) {
        // Without a task, or with followStatus other than 1, any earlier panel is hidden.
        if (task == null || task.followStatus != 1) {
            wechatTaskLayout?.visibility = View.GONE
            return
        }

        // Reuses the cached panel; the stub is looked up and inflated only the first time.
        val viewStub = wechatTaskLayout
            ?: view!!.findViewById<ViewStub>(R.id.wechatTaskViewStub).inflate()
        this.wechatTaskLayout = viewStub
        val tvTitle = viewStub.findViewById<TextView>(R.id.tvTaskTitle)
        val tvDesc = viewStub.findViewById<TextView>(R.id.tvTaskDesc)

        if (isMiss) {
            if(examination.examType == 14) {
                TeaEventSender.sendEvent("exercise_notice_show",  getTeaParams())
                tvTitle.setText(R.string.exam_period_overdue_notice_text)
                tvDesc.visibility = View.GONE
            } else {
                tvTitle.setText(R.string.exam_task_exam_not_submit_title)
                tvDesc.setText(R.string.exam_task_exam_not_submit_desc)
            }
        } else {
            tvTitle.setText(R.string.exam_task_exam_correcting_title)
            tvDesc.setText(R.string.exam_task_exam_correcting_desc)
        }

        // A new listener replaces the previous one on each call, so it always carries the latest
        // isMiss and task.
        viewStub.findViewById<View>(R.id.btnFollowWechat)
            .setOnClickListener(FollowWechatClickListener(this, isMiss, task))
    }

    /**
     * 1.跳转完成关注公众号
     * 2.尝试点亮公众号任务
     */
    class FollowWechatClickListener(
        private val fragment: ExamWaitFragment,
        private val isMiss: Boolean,
        private val task: FollowWechatPublicTask
    ) : View.OnClickListener {

        /**
         * The same value picks both the mini program type and the reported scene: 5 when missed, 4
         * when correcting.
         */
        override fun onClick(v: View?) {
            val type = if (isMiss) {
                5
            } else {
                4
            }
            val clickFrom =
                if (isMiss) {
                    5 // 错过考试
                } else {
                    4 // 已提交考试，批改中
                }
            // A successful launch stores its refresh flag for onResume and an error clears it;
            // both events below are sent right away, whatever the launch result.
            WechatHelper.launchMiniProgram(fragment.requireContext(),
                    task,
                    type,
                    fragment.bankeId.value
                ).subscribeSuccessError(
                fragment.disposables,
                { refresh ->
                    fragment.needRefreshBankeDetail = refresh
                },
                {
                    fragment.needRefreshBankeDetail = false
                }
            )
            TeaEventSender.sendEvent("follow_wechat_account", mapOf(
                "exam_id" to fragment.examination.examinationId,
                "vx_show_scene" to clickFrom.toString()
            ))
            TeaEventSender.sendEvent("exercise_notice_click",  fragment.getTeaParams())
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads once after returning from the mini program, then releases the course host from
        // the graph.
        if(needRefreshBankeDetail) {
            needRefreshBankeDetail = false
            loadData()
            GraphHolder.getGraph<CourseProvider2>().getCourseHost().release()
        }
    }

    override fun onDestroyView() {
        // Cancels every pending load, enter, delay and mini program subscription before the view
        // goes.
        disposables.dispose()
        super.onDestroyView()
    }

    /**
     * exam_id and homework_id both carry the examination id; shared by all event sends in this
     * fragment.
     */
    private fun getTeaParams(): HashMap<String, Any> {
        val params: HashMap<String, Any> = hashMapOf()
        params["exam_id"] = examinationId.value
        params["homework_id"] = examinationId.value
        params["lesson_id"] = keshiId.value
        params["position"] = ExamType.typeName(examType.value)
        params["enter_from"] = enterFrom.value
        return params
    }

    /**
     * Extra payload for every ExamReportLogger call, with position always "exam".
     */
    private fun getMonitorExtra(): JSONObject {
        return JSONObject().apply {
            put("exam_id", examinationId.value)
            put("lesson_id", keshiId.value)
            put("position", "exam")
            put("enter_from", enterFrom.value)
        }
    }
}
