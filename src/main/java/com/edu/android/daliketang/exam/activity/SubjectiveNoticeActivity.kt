/*
 * Shows the pre-exam notice for the examination whose id comes from the intent extras, then starts
 * that exam and hands off to the paper screen. shouldLoadData sends an entry event and calls
 * loadNotice, which fetches exam info and fills the title, question count and gold-coin line. The
 * enter button calls startExercise, which opens the paper with the cached examination and finishes
 * this screen. Both requests are subscribed on the io scheduler with results observed on the main
 * thread, and their subscriptions are held in one CompositeDisposable that onDestroy disposes.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.n
import com.bytedance.router.h
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.dialog.RewardRulerDialog
import com.edu.android.daliketang.exam.provider.SubjectiveProvider
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.exam_activity_subjective_notice.*
import org.json.JSONObject

@RouteUri("//subjective/notice")
class SubjectiveNoticeActivity : BaseActivity() {

    /**
     * Assigned only in the success branch of loadNotice; startExercise and openSubjectivePaper read it
     * and would throw if called before a successful load.
     */
    private lateinit var examination: UserExamination
    /**
     * Each id is read once on first access; a missing extra or a non-String value becomes an empty
     * string instead of null.
     */
    private val examinationId by lazy {
        (intent?.extras?.get("examination_id") as? String) ?: ""
    }
    private val bankeId by lazy {
        (intent?.extras?.get("banke_id") as? String) ?: ""
    }
    private val keciId by lazy {
        (intent?.extras?.get("keci_id") as? String) ?: ""
    }
    private val keshiId by lazy {
        (intent?.extras?.get("keshi_id") as? String) ?: ""
    }
    private val enterFrom by lazy {
        (intent?.extras?.get("enter_from") as? String) ?: ""
    }
    /**
     * Replaced with a copy of the response's reward rules on a successful load; until then the
     * rules dialog receives an empty list.
     */
    private var rulers = arrayListOf<String>()

    private val disposables = CompositeDisposable()

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_subjective_notice)
    }

    override fun initViews() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val params = btnBack.layoutParams
            params as ViewGroup.MarginLayoutParams
            params.topMargin = n.e(this)
            // The margin is changed on the existing params object rather than through
            // setLayoutParams, so requestLayout is what makes the change take effect.
            btnBack.requestLayout()
        }
        btnBack.setOnClickListener { onBackPressed() }
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        // Retry does nothing unless the network check passes.
        errorView.setRetryClickListener {
            if (NetHelper.checkNetwork(true)) {
                loadNotice()
            }
        }
        // Taps inside the ClickIntervalChecker interval are dropped, so a double tap cannot start
        // two enter requests.
        btnEnterExam.setOnClickListener {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            startExercise()
        }
        tvGoldDesc.setOnClickListener {
            if (ClickIntervalChecker.isIntervalElapsed()) {
                RewardRulerDialog().apply {
                    arguments = Bundle().apply {
                        putStringArrayList("rulers", rulers)
                    }
                }.show(supportFragmentManager, "RewardRulerDialog")
            }
        }
    }

    /**
     * Returns false after starting its own load.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        TeaEventSender.sendEvent("enter_exercise", buildEventParams())
        loadNotice()
        return false
    }

    private fun loadNotice() {
        loadingView.visibility = View.VISIBLE
        val start = SystemClock.uptimeMillis()
        // The doOnSuccess logging and image preloading come before the observeOn switch, so they
        // run before the result is handed to the main thread.
        val disposable = SubjectiveProvider.getUserExamInfo2(examinationId)
                .doOnSuccess(Consumer {
                    // Status 0 with elapsed uptime, e.g. a request started at 1000 ms and answered
                    // at 1350 ms reports 350.
                    ExamReportLogger.sendExamInfo(0, SystemClock.uptimeMillis() - start, buildEventJson())
                    ExamReportLogger.sendPaperParse(0, it.examination.parseDuration, buildEventJson())
                    ExamResourcePreloader.preloadImages(it.examination)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Must be assigned before bindNotice, which reads examination.sections;
                    // reversing the order would throw on the uninitialized lateinit.
                    examination = it.examination
                    rulers = ArrayList(it.rewardRulers)
                    bindNotice(it)
                    noticeContainer.visibility = View.VISIBLE
                    btnEnterExam.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }, {
                    it.printStackTrace()
                    loadingView.visibility = View.GONE
                    errorView.showErrorState()
                    // A paper parse failure is reported with zero duration and zero error number;
                    // any other error goes to the exam-info report with the elapsed time and the
                    // server errNo, or 0 when the error is not an ApiServerException.
                    if (it is PaperParseException) {
                        ExamReportLogger.sendPaperParse(
                                1,
                                0,
                                buildEventJson(),
                                it.message ?: "",
                                0
                        )
                    } else {
                        ExamReportLogger.sendExamInfo(
                                1,
                                SystemClock.uptimeMillis() - start,
                                buildEventJson(),
                                it.message ?: "",
                                (it as? ApiServerException)?.errNo ?: 0
                        )
                    }
                })
        disposables.add(disposable)
    }

    private fun bindNotice(info: ExamInfoResponse) {
        tvTitle.text = info.examination.examKeciName
        var count = 0
        // Sums totalQuestion over all sections, e.g. sections of 3 and 5 questions give 8; no
        // sections give 0.
        examination.sections.forEach {
            count += it.totalQuestion
        }
        tvQuestionCount.text = getString(R.string.exam_subjective_notice_question_count, count)
        val desc = "最高${info.goldCoinCnt}金币 <img src=\"res:///" + R.drawable.exam_reward_ruler_desc_icon + "\" width=\"16\" height=\"16\"/>"
        tvGoldDesc.setLaTeXText(desc)
    }

    private fun startExercise() {
        TeaEventSender.sendEvent("click_start_exercise", buildEventParams())
        val loading = LoadingDialog(this)
        loading.show()
        val start = SystemClock.uptimeMillis()
        // Uses the id from the loaded examination, not the intent extra.
        val disposable = SubjectiveProvider.enterExam2(examination.examinationId)
                .doOnSuccess(Consumer {
                    ExamReportLogger.sendEnterExam(0, SystemClock.uptimeMillis() - start, buildEventJson())
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The failure branch only dismisses the dialog and logs, so the user stays on
                    // this screen and can tap again.
                    openSubjectivePaper()
                    loading.dismiss()
                }, {
                    loading.dismiss()
                    it.printStackTrace()
                    ExamReportLogger.sendEnterExam(
                            1,
                            SystemClock.uptimeMillis() - start,
                            buildEventJson(),
                            it.message ?: "",
                            (it as? ApiServerException)?.errNo ?: 0
                    )

                })
        disposables.add(disposable)
    }

    private fun openSubjectivePaper() {
        // Forwards every original extra, then sets the examination id, the key returned by
        // ExamDataCache.saveExamination and the no-animation flag, and finishes so this notice
        // screen is not left beneath the paper.
        h.a(this, "//subjective/paper")
                .a(intent.extras)
                .a("examination_id", examinationId)
                .a("exam_data_id", ExamDataCache.saveExamination(examination))
                .a("without_anim", true)
                .a()
        finish()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so no pending success or error callback touches views or
        // the dialog after destruction.
        disposables.dispose()
        super.onDestroy()
    }

    override fun isImmersiveEnabled(): Boolean = true

    private fun buildEventParams(): HashMap<String, Any> {
        return hashMapOf(
                "homework_id" to examinationId,
                "keshi_id" to keshiId,
                "banke_id" to bankeId,
                "keci_id" to keciId,
                "position" to "subjective",
                "enter_from" to enterFrom
        )
    }

    private fun buildEventJson(): JSONObject {
        // Same keys and values as buildEventParams, for the ExamReportLogger calls.
        return JSONObject(buildEventParams())
    }

    override fun onStop() {
        // super.onStop runs only through superOnStop.
        SubjectiveNoticeActivityHook.hookEnterTransition(this)
    }

    /**
     * Public so SubjectiveNoticeActivityHook can run the base onStop, which Kotlin only allows
     * through super inside the class.
     */
    fun superOnStop() {
        super.onStop()
    }
}
