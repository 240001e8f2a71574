/*
 * Shows the notice screen shown before a homework exercise starts. It reads ids from the intent
 * extras and fetches the examination info from ExamRepository on the io scheduler. It then renders
 * the question count, full score, deadline and coin reward on the main thread. Tapping the enter
 * button calls enterExamination, then routes to the exam paper screen and finishes this one. The
 * examination and goldDesc fields are filled only by a successful load, and the enter and reward
 * handlers read them afterwards. Every subscription goes into disposables, which onDestroy
 * disposes.
 */
package com.edu.android.daliketang.exam.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bytedance.router.Router
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.depends.GraphHolder
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.dialog.RewardRulerDialog
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.exam_activity_homework_notice.*

import org.json.JSONObject

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

@RouteUri("//exam/homework/notice")
class HomeworkNoticeActivity : BaseActivity() {

    /**
     * Assigned only in loadData's success callback, so startExercise and showRewardRules depend on
     * a load having succeeded first.
     */
    private lateinit var examination: UserExamination
    /**
     * Each extra is read once, on first access, and becomes an empty string when it is missing or
     * not a String.
     */
    private val examinationId: String by lazy { intent?.extras?.get("examination_id") as? String ?: "" }
    private val bankeId: String by lazy { intent?.extras?.get("banke_id") as? String ?: "" }
    private val kecId: String by lazy { intent?.extras?.get("keci_id") as? String ?: "" }
    private val keshiId: String by lazy { intent?.extras?.get("keshi_id") as? String ?: "" }
    private val enterFrom: String by lazy { intent?.extras?.get("enter_from") as? String ?: "" } //练习来源
    /**
     * Unlike the other extras, this one falls back to "other" rather than an empty string.
     */
    private val isSchedule: String by lazy { intent?.extras?.get("is_schedule") as? String ?: "other" }
    /**
     * Holds both the load and the enter subscriptions so that onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Filled from formatRewardRules on a successful load. It is shown in the fallback rules dialog
     * and forwarded to the paper screen as gold_desc.
     */
    var goldDesc = ""

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_homework_notice)
    }

    override fun initViews() {
        super.initViews()
        btnEnterExam.setOnClickListener {
            // Taps that arrive before ClickIntervalChecker reports the interval as elapsed are
            // dropped, which prevents duplicate enter requests.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            startExercise(examination)
        }
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")

        errorView.setRetryClickListener(View.OnClickListener {
            // Retry hides the error view and reloads only when the network check passes; otherwise
            // the error view stays visible.
            if (NetHelper.checkNetwork(true)) {
                errorView.visibility = View.GONE
                loadData()
            }
        })
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        //上报进入练习事件
        TeaEventSender.sendEvent("enter_exercise", getTrackParams())
        // Sends the enter event, starts its own load, and then returns false.
        loadData()
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun loadData() {
        loadingView.visibility = View.VISIBLE
        // uptimeMillis is monotonic, so the measured cost is not affected by wall-clock changes.
        val startTime = SystemClock.uptimeMillis()
        val disposable = ExamRepository.fetchExamInfo(examinationId)
            .doOnSuccess {
                val fetchEndTime = SystemClock.uptimeMillis()
                ExamEventLogger.sendExamInfo(0, fetchEndTime - startTime, getLogObject())
                ExamEventLogger.sendPaperParse(0, it.examination.parseDuration, getLogObject())
                ExamResourcePreloader.preloadImages(it.examination)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                examination = it.examination

                val totalQues = "${examination.totalQues}题"
                val totalScore = "${examination.totalScore}分"

                val textColor = Color.parseColor("#0EA4FF")
                val builder = SpannableStringBuilder("题目数量：$totalQues")
                // The span covers only the trailing count. For 10 questions, the five-character
                // prefix plus "10题" gives length 8, so the span runs from 5 to 8.
                builder.setSpan(
                    ForegroundColorSpan(textColor),
                    builder.length - totalQues.length,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The second span is computed after the append, so it measures back from the new
                // end and colors only the score text.
                builder.append("\n题目满分：$totalScore")
                builder.setSpan(
                    ForegroundColorSpan(textColor),
                    builder.length - totalScore.length,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvPaperInfo.text = builder

                // A duration of zero or less hides the deadline. Otherwise endTimeByDuration is
                // treated as seconds and multiplied by 1000 to get the milliseconds that Date
                // expects.
                if (examination.duration <= 0) {
                    tvEndDate.visibility = View.GONE
                } else {
                    tvEndDate.text =
                        "截止时间：${DateFormats.getDateFormat().format(Date(examination.endTimeByDuration * 1000L))}"
                }

                goldDesc = it.formatRewardRules()

                goldDescView.visibility = View.VISIBLE
                goldDescView.text = "取得满分共奖励 ${it.goldCoinCnt} 金币"
                goldDescView.setOnClickListener {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
                    showRewardRules()
                }

                setTitleText("练习须知")
                // The button, image and content are revealed only now, after examination has been
                // assigned.
                btnEnterExam.isEnabled = true
                notice_img.visibility = View.VISIBLE
                btnEnterExam.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }, {
                it.printStackTrace()
                loadingView.visibility = View.GONE
                errorView.showErrorState()

                // Parse failures are logged as paper-parse events with status 1. Other errors are
                // logged as exam-info failures with the elapsed time and the server errNo, or 0
                // when the error is not an ApiServerException.
                if (it is PaperParseException) {
                    ExamEventLogger.sendPaperParse(
                        1,
                        0,
                        getLogObject(),
                        it.message ?: "",
                        0
                    )
                } else {
                    val cost = SystemClock.uptimeMillis() - startTime
                    ExamEventLogger.sendExamInfo(
                        1,
                        cost,
                        getLogObject(),
                        it.message ?: "",
                        (it as? ApiServerException)?.errNo ?: 0
                    )
                }
            })
        disposables.add(disposable)
    }

    fun showRewardRules() {
        val rulers = examination.extraItems
        // When extraItems is null or empty, a plain dialog shows goldDesc. Otherwise
        // RewardRulerDialog receives the items under the "rulers" key.
        if (rulers.isNullOrEmpty()) {
            val dialog = CommonDialog()
            dialog
                .setDialogType(1)
                .setTitle("金币奖励规则")
                .setContent(goldDesc)
                .setSingleBtnText("我知道了")
                .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onSingleClick() {
                        dialog.dismissAllowingStateLoss()
                    }
                }).show(supportFragmentManager)

        } else {
            val rewardRulerDialog = RewardRulerDialog()
            val bundle = Bundle()
            bundle.putStringArrayList("rulers", examination.extraItems as ArrayList<String>)
            rewardRulerDialog.arguments = bundle
            rewardRulerDialog.show(supportFragmentManager, "RewardRulerDialog")
        }
    }

    /**
     * 开始考试，并进入考试界面
     */
    private fun startExercise(examination: UserExamination) {
        TeaEventSender.sendEvent("click_start_exercise", getTrackParams())
        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        val startTime = SystemClock.uptimeMillis()
        // The id comes from the loaded examination object, not from the examinationId intent
        // extra.
        val disposable = ExamRepository.enterExamination(examination.examinationId)
            .doOnSuccess {
                val cost = SystemClock.uptimeMillis() - startTime
                ExamEventLogger.sendEnterExam(0, cost, getLogObject())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The paper screen opens before the loading dialog is dismissed, and openExamPaper
                // finishes this activity.
                openExamPaper(examination)
                loadingDialog.dismiss()
            }, {
                // On failure the error is only logged, and the user stays on this screen with the
                // enter button still available.
                loadingDialog.dismiss()
                it.printStackTrace()

                val cost = SystemClock.uptimeMillis() - startTime
                ExamEventLogger.sendEnterExam(
                    1,
                    cost,
                    getLogObject(),
                    it.message ?: "",
                    (it as? ApiServerException)?.errNo ?: 0
                )
            })
        disposables.add(disposable)
    }

    private fun openExamPaper(examination: UserExamination) {
        Router.buildRoute(this, "//exam/exam_paper")
            .withParam("keshi_id", keshiId)
            .withParam("banke_id", bankeId)
            .withParam("keci_id", kecId)
            .withParam("exam_type", 3)
            .withParam("enter_from", enterFrom)
            .withParam("exam_data_id", ExamDataCache.saveExamination(examination))
            .withParam("gold_desc", goldDesc)
            .withParam("without_anim", true)
            .open()
        // Finishing removes this notice screen from the back stack once the paper screen has
        // opened.
        finish()
    }


    override fun onDestroy() {
        // Disposing first stops pending callbacks from touching views. A course refresh is
        // requested on every destroy, whether or not the exercise started.
        disposables.dispose()
        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
        super.onDestroy()
    }


    private fun getTrackParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["exam_id"] = examinationId
        // The same examinationId is sent under both the exam and homework keys.
        params["homework_id"] = examinationId
        params["lesson_id"] = keshiId
        params["position"] = "homework"
        params["enter_from"] = enterFrom
        params["is_schedule"] = isSchedule
        return params
    }

    private fun getLogObject(): JSONObject {
        // Built from the same map, so log events and tracked events share the same fields.
        return JSONObject(getTrackParams())
    }

    @SuppressLint("MissingSuperCall")
    override fun onStop() {
        // super.onStop is not called here. The stop is handed to HomeworkNoticeActivityHook, and
        // onStopCompat gives outside callers a way to run super.onStop.
        HomeworkNoticeActivityHook.hookEnterTransition(this)
    }

    fun onStopCompat() {
        super.onStop()
    }
}
