/*
 * Loads the result of a baseline exam, shows it in a report fragment, and lets the user open
 * single questions in a paper fragment layered over that report. loadReport fetches the result on
 * an IO scheduler and logs timing and parse events. On the main thread it then swaps in
 * BaselineReportFragment and may schedule a gold coin reward dialog. The report fragment calls
 * back into onResult, which creates the paper fragment once and afterwards only shows it again.
 * onBackPressed hides that fragment instead of leaving while it is visible, and every tracking
 * event starts from the map built by getReportParams.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.BaselineReportFragment
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.exam.widget.GoldCoinRewardDialog
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.exception.ApiServerException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.exam_activity_homework_report.*

import org.json.JSONObject

@RouteUri("//exam/baseline_report")
class BaselineReportActivity : BaseActivity(), ExamResultCallback {

    private var paperFragment: ExamPaperFragment? = null

    /**
     * A missing or non-String extra yields an empty string rather than null, so the request and
     * events still run.
     */
    private val examinationId: String by lazy { intent?.extras?.get("examination_id") as? String ?: "" }

    private val bankeId: String by lazy { intent?.extras?.get("banke_id") as? String ?: "" }

    /**
     * Null when the extra is absent or of another type, in which case showExitDialog shows
     * nothing.
     */
    private val goldCoinReward: GoldCoinRewardDetail? by lazy {
        intent?.extras?.get("gold_coin_reward") as? GoldCoinRewardDetail
    }

    /**
     * Holds the report request so onDestroy can dispose it; each retry adds another subscription
     * here.
     */
    private val disposables = CompositeDisposable()

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_homework_report)
    }

    override fun initViews() {
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        // The retry reloads only when NetHelper.checkNetwork(true) reports a connection.
        errorView.setRetryClickListener {
            if (NetHelper.checkNetwork(true)) {
                loadReport()
            }
        }
    }

    /**
     * The load starts here on every call, including when the activity is recreated with a saved
     * state.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        setRightEnabled(false)
        loadReport()
        return false
    }

    private fun loadReport() {
        loadingView.visibility = View.VISIBLE
        // Uptime is unaffected by wall-clock changes, and the elapsed time is measured from here
        // to success or to failure.
        val loadStartTime = SystemClock.uptimeMillis()
        val subscribe = ExamRepository.getExamResult(examinationId)
                .doOnSuccess {
                    ExamResourcePreloader.preloadImages(it.examination)
                    // 成功: 记录请求耗时
                    ExamEventLogger.sendExamReport(
                            0,
                            SystemClock.uptimeMillis() - loadStartTime,
                            buildReportJson()
                    )
                    // The second value logged for a parse success is the exam's own duration, not
                    // a measured time.
                    ExamEventLogger.sendPaperParse(
                            0,
                            it.examination.duration.toLong(),
                            buildReportJson()
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showBaselineReport(it)
                    showExitDialog()
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }, {
                    it.printStackTrace()
                    loadingView.visibility = View.GONE
                    errorView.showErrorState()
                    // A parse failure is logged as a paper-parse event with duration 0. Any other
                    // error is logged as a report failure with the elapsed time, plus errNo for
                    // ApiServerException or 0 for other errors.
                    if (it is PaperParseException) {
                        ExamEventLogger.sendPaperParse(
                                1, 0, buildReportJson(), it.message
                                ?: "", 0
                        )
                    } else {
                        ExamEventLogger.sendExamReport(
                                1, SystemClock.uptimeMillis() - loadStartTime, buildReportJson(), it.message
                                ?: "", if (it is ApiServerException) it.errNo else 0
                        )
                    }
                })
        disposables.add(subscribe)
    }

    /**
     * A null questionIndex sends no detail event; the paper is still opened, and gotoQuestion
     * receives null.
     */
    override fun onResult(examResultResponse: ExamResultResponse, questionIndex: Pair<String, Int>?) {
        questionIndex?.let {
            getReportParams().apply {
                this["question_id"] = questionIndex.first
            }.also {
                TeaEventSender.sendEvent("exercise_report_detail", it)
            }
        }
        var transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        // Only the first call builds the paper fragment, giving it a copy of the intent extras
        // plus show_answer and exam_type 3. Later calls just show it, so the examination set on
        // the first call is kept.
        if (paperFragment == null) {
            val fragment = ExamPaperFragment().also { paperFragment = it }
            val bundle = Bundle(intent.extras).apply {
                putBoolean("show_answer", true)
                putInt("exam_type", 3)
            }
            fragment.setExamination(examResultResponse.examination)
            fragment.arguments = bundle
            transaction.add(R.id.fragment_container, fragment, "exam_paper_fragment")
        } else {
            transaction.show(paperFragment!!)
        }
        transaction.commitAllowingStateLoss()
        paperFragment!!.gotoQuestion(questionIndex)
    }

    private fun showBaselineReport(examResultResponse: ExamResultResponse) {
        // The report fragment receives the response and this activity as its callback, and it uses
        // exam_type 7 where the paper uses 3.
        val fragment = BaselineReportFragment(examResultResponse, this)
        val bundle = Bundle()
        bundle.putInt("exam_type", 7)
        fragment.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, "stagetest_report_fragment")
        transaction.commitAllowingStateLoss()
        TeaEventSender.sendEvent(
                "view_exercise_report",
                getReportParams().apply {
                    // A userExamStatus of 1 is reported as "expired"; any other value is reported
                    // as "finish".
                    this["status"] = if (examResultResponse.userExamStatus == 1) "expired" else "finish"
                }
        )
    }

    private fun showExitDialog() {
        val goldCoinReward = this.goldCoinReward
        goldCoinReward?.let {
            // A count of 0 or less shows no dialog. Otherwise the dialog appears 300 ms later, and
            // not at all if the activity is finishing by then.
            if (it.gotCoinCnt <= 0) {
                return@let
            }
            Handler().postDelayed({
                if (isFinishing) return@postDelayed
                GoldCoinRewardDialog(this).apply {
                    setRewardDetail(goldCoinReward)
                }.show()
                TeaEventSender.sendEvent(
                        "exercise_finish_window_show",
                        getReportParams()
                )
            }, 300)
        }
    }

    override fun onBackPressed() {
        // The comparison is true only when the paper fragment exists and is visible; a null
        // fragment falls through to the default back handling.
        if (paperFragment?.isHidden == false) {
            // When the fragment does not consume back itself, it is hidden rather than removed, so
            // onResult can show it again.
            if (!paperFragment!!.onFragmentBackPressed()) {
                paperFragment?.let {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_right)
                    transaction.hide(it)
                    transaction.commitAllowingStateLoss()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending request keeps its callbacks from touching views after destruction.
        disposables.dispose()
    }

    private fun buildReportJson(): JSONObject {
        // The cast selects JSONObject's Map constructor, so the JSON holds the same keys as the
        // event map.
        return JSONObject(getReportParams() as Map<*, *>)
    }

    private fun getReportParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // Both exam_id and homework_id carry the examination id, and position is always
        // "ground_test".
        map["exam_id"] = examinationId
        map["homework_id"] = examinationId
        map["banke_id"] = bankeId
        map["position"] = "ground_test"
        return map
    }


    override fun onStop() {
        // The base onStop runs only through onStopBase.
        BaselineReportActivityHook.hookEnterTransition(this)
    }

    fun onStopBase() {
        super.onStop()
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }
}
