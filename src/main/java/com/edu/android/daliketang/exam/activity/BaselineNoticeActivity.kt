/*
 * Shows the notice screen for one examination and lets the user enter it. The exam info is loaded
 * through ExamRepository, and the layout shown depends on the status passed in the intent. Tapping
 * the button asks the server to enter the exam, then opens the paper screen with request code 1.
 * The result from that screen either refreshes this screen or closes it. Every network call is
 * timed and logged, and all subscriptions share one CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.edu.android.daliketang.exam.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.exam_activity_baseline_info.*
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

@RouteUri
class BaselineNoticeActivity : BaseActivity() {
    /**
     * Matched in onActivityResult, so results from any other request code are ignored.
     */
    private val requestCode = 1
    /**
     * A missing extra, or one that is not a String, becomes an empty string instead of failing.
     */
    private val examId by lazy { intent?.extras?.get("examination_id") as? String ?: "" }

    private val bankeId by lazy { intent?.extras?.get("banke_id") as? String ?: "" }

    /**
     * A var holding a Lazy, so enterExam can swap in lazy { 2 } after the first entry. A missing
     * extra gives 0, which is treated like any status other than 1: the entered layout and the
     * "continue" event.
     */
    private var userExamStatus = lazy { intent?.extras?.get("user_exam_status") as? Int ?: 0 }

    internal lateinit var examination: UserExamination

    private var loadingDialog: LoadingDialog? = null

    private var timeFormat = SimpleDateFormat("HH:mm", Locale.PRC)
    private val disposables = CompositeDisposable()

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_baseline_info)
    }

    override fun initViews() {
        setTitleText(getString(R.string.exam_baseline_exam_title))

        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        errorView.setRetryClickListener {
            if (NetHelper.checkNetwork(true)) {
                loadExamination()
            }
        }
        btnEnterExam.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // Read at tap time, so after a first entry has switched the status to 2, the next tap
            // reports "continue" and skips the reset.
            val isFirstEnter = userExamStatus.value == 1

            val paramsMap = buildExamParams()
            paramsMap["status"] = if (isFirstEnter) "first_enter" else "continue"
            TeaEventSender.sendEvent("click_start_exercise", paramsMap)
            this.enterExam(isFirstEnter)
        }
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    /**
     * Starts the load and sends the enter event on every call.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        loadExamination()
        TeaEventSender.sendEvent("enter_exercise", buildExamParams())
        return false
    }

    private fun loadExamination() {
        loadingView.visibility = View.VISIBLE
        val startTime = SystemClock.uptimeMillis()
        // doOnSuccess sits before subscribeOn/observeOn, so the timing logs and image preloading
        // run on the io thread, not the main thread.
        val disposable = ExamRepository.fetchExamInfo(examId)
            .doOnSuccess { response: ExamInfoResponse ->
                ExamEventLogger.sendExamInfo(
                    0, SystemClock.uptimeMillis() - startTime, buildExamJson()
                )
                ExamEventLogger.sendPaperParse(
                    0, response.examination.parseDuration, buildExamJson()
                )
                ExamResourcePreloader.preloadImages(response.examination)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ examInfoResponse: ExamInfoResponse ->
                this.examination = examInfoResponse.examination
                // examination is assigned just before this call, so the isInitialized check in
                // refreshView passes on this path.
                refreshView()
                // In the shown code, this is the only place the enter button is enabled, which
                // keeps enterExam from reading an unset examination.
                btnEnterExam.isEnabled = true
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }) { e: Throwable ->
                e.printStackTrace()
                this.loadingView.visibility = View.GONE
                this.errorView.showErrorState()
                // Parse failures are logged as paper-parse events with zero duration and code 0.
                // All other errors are logged as exam-info failures with the elapsed time, using
                // errNo only for ApiServerException.
                if (e is PaperParseException) {
                    ExamEventLogger.sendPaperParse(
                        1, 0L, buildExamJson(), e.message ?: "",
                        0
                    )
                } else {
                    ExamEventLogger.sendExamInfo(
                        1, SystemClock.uptimeMillis() - startTime, buildExamJson(), e.message ?: "",
                        if (e is ApiServerException) e.errNo else 0
                    )
                }
            }
        disposables.add(disposable)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshView() {
        // Guards against a call such as onActivityResult arriving before the load has succeeded,
        // which would otherwise throw on the lateinit property.
        if (!this::examination.isInitialized) {
            finish()
            return
        }
        // status 1: the exam has not been entered yet
        if (userExamStatus.value == 1) {
            notEnterGroup.visibility = View.VISIBLE
            enteredGroup.visibility = View.GONE
            tvQuestionCount.text = "${examination.totalQues} 题"
            tvTotalScore.text = "${examination.totalScore} 分"
            // Integer division, so a duration of 5400 shows 90 and 59 shows 0.
            tvDuration.text = "${examination.duration / 60} 分钟"
            tvNoticeContent.text = examination.examTips
            btnEnterExam.setText(R.string.exam_baseline_not_enter_btn)
        } else {
            notEnterGroup.visibility = View.GONE
            enteredGroup.visibility = View.VISIBLE
            // The times are multiplied by 1000 because Date expects milliseconds. For example,
            // 1700000000 becomes 1700000000000 before being formatted as HH:mm.
            tvDateRange.text = "${timeFormat.format(Date(examination.startTime * 1000L))}-${
                timeFormat.format(Date(examination.endTimeByDuration * 1000L))
            }"
            btnEnterExam.setText(R.string.exam_baseline_entered_btn)
        }
    }

    private fun enterExam(isFirstEnter: Boolean) {
        showLoading()
        val startTime = SystemClock.uptimeMillis()
        val disposable = ExamRepository.enterExamination(examination.examinationId)
            .doOnSuccess {
                ExamEventLogger.sendEnterExam(
                    0, SystemClock.uptimeMillis() - startTime, buildExamJson()
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The start time is reset and the status is changed only on the first entry, so a
                // later refreshView shows the entered layout.
                if (isFirstEnter) {
                    examination.resetStartTime()
                    userExamStatus = lazy { 2 }
                }
                h.a(this, "//exam/exam_paper")
                    .a("banke_id", bankeId)
                    .a("exam_data_id", ExamDataCache.saveExamination(examination))
                    .a("show_answer", false)
                    .a("exam_type", 7)
                    .a(requestCode)
                // The loading dialog is dismissed only after navigation starts, so it stays up
                // until the paper screen is requested.
                hideLoading()
            }) { e: Throwable ->
                hideLoading()
                e.printStackTrace()
                // 进入考试失败
                ExamEventLogger.sendEnterExam(
                    1, SystemClock.uptimeMillis() - startTime, buildExamJson(), e.message ?: "",
                    if (e is ApiServerException) e.errNo else 0
                )
            }
        disposables.add(disposable)
    }

    private fun showLoading() {
        // Skips showing a dialog on an Activity that is already finishing.
        if (isFinishing) return

        // The dialog is created once and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }

        loadingDialog!!.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != this.requestCode) {
            return
        }
        // A cancelled paper redraws this screen, and a successful one closes it. Any other result
        // code leaves the screen unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            refreshView()
        } else if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        // Disposes pending requests so their callbacks do not touch views after destruction. Once
        // disposed, the container drops any later additions.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStop() {
        // The base onStop runs only through onStopDefault.
        BaselineNoticeActivityHook.hookEnterTransition(this)
    }

    fun onStopDefault() {
        super.onStop()
    }

    private fun buildExamParams(): HashMap<String, Any?> {
        // A fresh map is built on each call, so a caller adding "status" does not affect other
        // events.
        val params: HashMap<String, Any?> = HashMap()
        params["exam_id"] = examId
        // Both keys carry the same examId.
        params["homework_id"] = examId
        params["position"] = ExamType.typeName(7)
        params["bankeId"] = bankeId
        return params
    }

    private fun buildExamJson(): JSONObject {
        // Uses the same keys as the event params, for the ExamEventLogger calls.
        return JSONObject(buildExamParams())
    }
}
