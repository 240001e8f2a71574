/*
 * Shows the notice screen before a test: it loads the user's examination info for the exam and
 * class ids from the intent extras, shows the title, question count, duration, scores, tips and
 * remaining chances, and lets the user start or resume. loadExamInfo runs when the base class asks
 * whether to load data and again from the error view's retry. Its result is stored in examInfo,
 * which the start button, the confirm dialog and buildReportParams all read. Starting calls
 * enterAbilityTest, which caches the fetched paper, opens the paper screen and finishes this one.
 * Both requests go into one CompositeDisposable that onDestroy clears, and each outcome is
 * reported with its elapsed time.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.exam_activity_ability_test_notice_v2.*
import org.json.JSONObject

@RouteUri("//exam/AbilityTest/noticeV2")
class AbilityTestV2NoticeActivity : BaseActivity() {

    /**
     * Null until loadExamInfo succeeds; while it is null the start button does nothing and
     * buildReportParams reports an empty exam id.
     */
    private var examInfo: UserExamination? = null
    /**
     * Holds every request subscription so onDestroy can drop them; clear, unlike dispose, leaves
     * the container usable for later adds.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each extra falls back to an empty string when it is missing or of another type, because the
     * safe cast yields null.
     */
    private val bankeId = lazy { intent?.extras?.get("banke_id") as? String ?: "" }

    private val examinationId = lazy { intent?.extras?.get("examination_id") as? String ?: "" }

    private val enterFrom = lazy { intent?.extras?.get("enter_from") as? String ?: "" }

    /**
     * enter_type must be stored as an Int; a String extra such as "1" becomes 0.
     */
    private val enterType = lazy { intent?.extras?.get("enter_type") as? Int ?: 0 }

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_ability_test_notice_v2)
    }

    override fun initViews() {
        val topPadding = n.e(this)
        // The back button's top margin is set to topPadding only on Lollipop and later; older
        // versions keep the margin from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 4.4暂不处理
            // 沉浸式标题栏
            val params = backBtn.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = topPadding
            backBtn.layoutParams = params
        }
        backBtn.setOnClickListener {
            // A tap is ignored when isIntervalElapsed returns false, which keeps rapid repeats
            // from running the handler twice.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            onBackPressed()
        }
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        errorView.setRetryClickListener {
            // Retry only reloads when NetHelper.checkNetwork(true) returns true; otherwise the
            // error view stays as it is.
            if (!NetHelper.checkNetwork(true)) {
                return@setRetryClickListener
            }
            loadExamInfo()
        }
        btnEnterExam.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            // Taps that arrive before the exam info has loaded are ignored.
            val examInfo = this.examInfo ?: return@setOnClickListener
            val params = buildTrackParams()
            examInfo?.let {
                // is_in_test is 1 only for status 2, and is_first_time is 1 only when the user has
                // not entered the test before; the let block always runs because examInfo was
                // checked just above.
                params["is_in_test"] = if (it.userExamStatus == 2) 1 else 0
                params["is_first_time"] = if (!it.hasEnteredEntranceExam) 1 else 0
            }
            TeaEventSender.sendEvent("ability_test_start_click", params)
            // status 2: a test is already in progress, continue it without asking
            if (this.examInfo!!.userExamStatus == 2) {
                enterAbilityTest(this.examInfo!!.examinationId)
                return@setOnClickListener
            }
            // Any status other than 2 asks for confirmation first, since the dialog title says one
            // test chance will be used.
            val confirmDialog = CommonDialog()
            confirmDialog.setCancelable(true)
            confirmDialog.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    confirmDialog.dismissAllowingStateLoss()
                }

                override fun onRightClick() {
                    confirmDialog.dismissAllowingStateLoss()
                    // examInfo is read again here because a reload can replace or clear it while
                    // the dialog is open.
                    val examInfo = this@AbilityTestV2NoticeActivity.examInfo ?: return
                    val params = buildTrackParams()
                    examInfo?.let {
                        params["is_in_test"] = if (it.userExamStatus == 2) 1 else 0
                        params["is_first_time"] = if (!it.hasEnteredEntranceExam) 1 else 0
                        params["text"] = "确认使用一次测试机会吗？"
                    }
                    TeaEventSender.sendEvent("ability_test_start_popup_click", params)
                    // An empty examination id keeps this path from entering, although the popup
                    // event has already been sent; the status-2 path above has no such check.
                    if (this@AbilityTestV2NoticeActivity.examInfo!!.examinationId.isNotEmpty()) {
                        enterAbilityTest(this@AbilityTestV2NoticeActivity.examInfo!!.examinationId)
                    }
                }
            })
            confirmDialog.setTitle("确认使用一次测试机会吗？")
            confirmDialog.setLeftBtnText("稍后测试")
            confirmDialog.setRightBtnText("开始测试")
            confirmDialog.show(supportFragmentManager)
        }
        // This event uses only intent-based fields, so it can be sent before any exam info loads.
        TeaEventSender.sendEvent("ability_test_introduction_show", buildTrackParams())
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // loadExamInfo runs on every call, whatever the base implementation returns.
        loadExamInfo()
        return super.shouldLoadData(savedInstanceState)
    }

    private fun loadExamInfo() {
        loadingView.visibility = View.VISIBLE
        loadingView.startLoading()
        // Baseline for the elapsed times reported on success and failure; uptimeMillis is not
        // affected by wall-clock changes.
        val start = SystemClock.uptimeMillis()
        val disposable = ExamRepository
            .fetchUserExamInfo(examinationId.value, bankeId.value)
            .doOnSuccess {
                ExamReportLogger.sendExamInfo(
                    0,
                    SystemClock.uptimeMillis() - start,
                    buildReportParams()
                )
                // In these reports 0 marks success and 1 marks failure, as the error branch shows.
                ExamReportLogger.sendPaperParse(
                    0,
                    it.examination.parseDuration,
                    buildReportParams()
                )
                ExamResourcePreloader.preloadImages(it.examination)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                examInfo = it.examination
                // A response without an examination closes the screen instead of showing empty
                // fields.
                if (examInfo == null) {
                    finish()
                    return@subscribe
                }
                loadingView.visibility = View.GONE
                loadingView.stopLoading()
                errorView.visibility = View.GONE
                renderExamInfo(examInfo!!)
            }) {
                loadingView.visibility = View.GONE
                loadingView.stopLoading()
                errorView.showErrorState()
                errorView.visibility = View.VISIBLE
                it.printStackTrace()
                val json = buildReportParams()
                // Parse failures are reported as a paper-parse failure with zero duration, server
                // errors carry their errNo, and any other error reports code 0.
                if (it is PaperParseException) {
                    ExamReportLogger.sendPaperParse(
                        1,
                        0,
                        json,
                        it.message ?: "",
                        0
                    )
                } else if (it is ApiServerException) {
                    ExamReportLogger.sendExamInfo(
                        1,
                        SystemClock.uptimeMillis() - start,
                        json,
                        it.message ?: "",
                        it.errNo
                    )
                } else {
                    ExamReportLogger.sendExamInfo(
                        1,
                        SystemClock.uptimeMillis() - start,
                        json,
                        it.message ?: "",
                        0
                    )
                }
            }
        disposables.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending requests so their callbacks don't touch views after the
        // activity is destroyed.
        disposables.clear()
    }

    private fun renderExamInfo(data: UserExamination) {
        tvNoticeTitle.text = data.examName
        // 考试时长/总题量
        tvQuestionCount.text = String.format(
            resources.getString(R.string.exam_abilitytest_question_count),
            data.totalQues
        )
        // The duration is shown divided by 60; for example, 1800 is shown as 30.
        tvTestDuration.text = String.format(
            resources.getString(R.string.exam_abilitytest_question_duration),
            data.duration / 60
        )
        tvQualifiedScore.text = String.format(
            resources.getString(R.string.exam_abilitytest_question_qualified),
            data.passingScore
        )
        tvQualifiedScoreSub.text = String.format(
            resources.getString(R.string.exam_abilitytest_question_qualified_sub),
            data.totalScore
        )
        noticeContainer.text = data.examTips

        // 剩余次数
        if (data.remainingChance > 0) {
            remainTimesArea.visibility = View.VISIBLE
            val text = if (data.hasEnteredEntranceExam) {
                "剩余 ${data.remainingChance} 次测试机会"
            } else {
                "共 ${data.remainingChance} 次测试机会"
            }
            val spans = SpannableString(text)
            // The highlight skips the prefix and the last five characters. For "剩余 3 次测试机会" (10
            // chars) it spans 2 to 5, which is " 3 ". For "共 3 次测试机会" (9 chars) it spans 1 to 4.
            // For a count of 12 the longer text moves end to 6, so both digits stay coloured.
            val start = if (data.hasEnteredEntranceExam) 2 else 1
            val end = text.length - 5
            if (end > 0) {
                spans.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.primary_color_c0)),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            tvRemainTimes.text = spans
        } else {
            remainTimesArea.visibility = View.GONE
        }

        // 底部按钮
        if (data.remainingChance >= 1) {
            btnEnterExam.text = if (data.userExamStatus == 2) "测试已开始，继续进行" else "已准备好，开始测试"
            btnEnterExam.isEnabled = true
        } else {
            btnEnterExam.text = "测试机会已经用完啦"
            btnEnterExam.isEnabled = false
        }
    }

    private fun enterAbilityTest(examId: String) {
        // This dialog is dismissed on both success and failure.
        val dialog = LoadingDialog(this)
        dialog.show()
        val start = SystemClock.uptimeMillis()
        val disposable = ExamRepository
            .enterExamination(
                examinationId = examId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                ExamReportLogger.sendEnterExam(
                    0,
                    SystemClock.uptimeMillis() - start,
                    buildReportParams()
                )
                ExamReportLogger.sendPaperParse(
                    0,
                    it.parseDuration,
                    buildReportParams()
                )
                // The parsed paper is passed by the id that ExamDataCache.saveExamination returns,
                // not as an extra, alongside the intent-derived banke_id, enter_from and
                // enter_type.
                h.a(this@AbilityTestV2NoticeActivity, "//exam/exam_paper")
                    .a("banke_id", bankeId.value)
                    .a("exam_data_id", ExamDataCache.saveExamination(it))
                    .a("show_answer", false)
                    .a("is_ability_test", true)
                    .a("without_anim", true)
                    .a("enter_from", enterFrom.value)
                    .a("enter_type", enterType.value)
                    .a("exam_type", 13)
                    .a()
                // Set before finish, so the value is already in place when the activity closes.
                transitionType = 1
                finish()
            }) {
                dialog.dismiss()
                it.printStackTrace()
                val json = buildReportParams()
                // Same reporting rules as in loadExamInfo, but non-parse failures go to the
                // enter-exam report.
                if (it is PaperParseException) {
                    ExamReportLogger.sendPaperParse(
                        1,
                        0,
                        json,
                        it.message ?: "",
                        0
                    )
                } else if (it is ApiServerException) {
                    ExamReportLogger.sendEnterExam(
                        1,
                        SystemClock.uptimeMillis() - start,
                        json,
                        it.message ?: "",
                        it.errNo
                    )
                } else {
                    ExamReportLogger.sendEnterExam(
                        1,
                        SystemClock.uptimeMillis() - start,
                        json,
                        it.message ?: "",
                        0
                    )
                }
            }
        disposables.add(disposable)
    }

    private fun buildTrackParams(): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        // Reading a lazy value reads the intent extra on first access, so these fields don't
        // depend on whether loadExamInfo or enterAbilityTest has already run.
        params["exam_id"] = examinationId.value
        params["homework_id"] = examinationId.value
        params["banke_id"] = bankeId.value
        params["enter_from"] = enterFrom.value
        // position is fixed, so every event from this screen carries the same value.
        params["position"] = "entrance_exam"
        return params
    }

    private fun buildReportParams(): JSONObject {
        return JSONObject().apply {
            // exam_id comes from the loaded info rather than the intent, so it is empty before a
            // successful load.
            put("exam_id", examInfo?.examinationId ?: "")
            put("position", "entrance_exam")
        }
    }

    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun onStop() {
        // Hands this activity to AbilityTestV2NoticeActivityHook and does not call super itself.
        AbilityTestV2NoticeActivityHook.hookEnterTransition(this)
    }

    /**
     * The only place in this class that reaches super.onStop.
     */
    fun callSuperOnStop() {
        super.onStop()
    }
}
