/*
 * Loads one exam result by examination id, shows it in a report fragment, and may show a coin
 * reward dialog 300 ms after the result arrives. Intent extras are read lazily into ids. Those ids
 * feed the repository call and a shared parameter map used for every analytics event and log. When
 * the report fragment calls back through onResult, a paper fragment is added on top of it, or
 * shown again if it already exists. Back presses hide that paper before the screen is left, and
 * the pending load is disposed in onDestroy.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.ExamPaperFragment
import com.edu.android.daliketang.exam.fragment.HomeworkReportFragmentV2
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.dialog.GoldRewardDialog
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.exam.widget.GoldCoinRewardDialog
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlin.Pair

import kotlinx.android.synthetic.main.exam_activity_homework_report.*

import org.json.JSONObject

/**
 * Implements ExamResultCallback so the report fragment can hand a question jump back here;
 * examPaperFragment stays null until the first such call.
 */
@RouteUri("//exam/homework/report")
class HomeworkReportActivity : BaseActivity(), ExamResultCallback {

    private var examPaperFragment: ExamPaperFragment? = null

    /**
     * Each id extra falls back to an empty string when it is absent or not a String, so the
     * repository call and event params get no null ids.
     */
    private val examinationId: String by lazy {
        intent?.extras?.get("examination_id") as? String ?: ""
    }
    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: ""
    }
    private val keshiId: String by lazy {
        intent?.extras?.get("keshi_id") as? String ?: ""
    }
    private val keciId: String by lazy {
        intent?.extras?.get("keci_id") as? String ?: ""
    }
    /**
     * A reward passed in by the launching screen; in dispatchGoldReward a nonzero count here wins
     * over the reward in the server response.
     */
    private val goldCoinReward: GoldCoinRewardDetail? by lazy {
        intent?.extras?.get("gold_coin_reward") as? GoldCoinRewardDetail
    }
    private val desc: String by lazy {
        intent?.extras?.get("desc") as? String ?: ""
    }
    private val enterFrom: String by lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }
    /**
     * Defaults to 0 when missing or not an Int; it is forwarded to the paper fragment and turned
     * into the position param.
     */
    private val examType: Int by lazy {
        intent?.extras?.get("exam_type") as? Int ?: 0
    }
    private val disposables = CompositeDisposable()

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // Starts the load itself and answers false to the base class.
        loadReport()
        return false
    }

    private fun loadReport() {
        loadingView.visibility = View.VISIBLE
        // Taken before subscribing, so the report log measures the whole fetch on both success and
        // failure.
        val startTime = SystemClock.uptimeMillis()
        val disposable = ExamRepository.getExamResult(examinationId)
            .doOnSuccess(Consumer {
                ExamResourcePreloader.preloadImages(it.examination)

                ExamReportLogger.sendExamReport(
                    0,
                    SystemClock.uptimeMillis() - startTime,
                    buildLogJson()
                )
                ExamReportLogger.sendPaperParse(
                    0,
                    it.examination.parseDuration,
                    buildLogJson()
                )
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The activity may have finished while the request ran; its views and fragment
                // manager are then left alone.
                if (isFinishing) return@Consumer

                showReportFragment(it)
                dispatchGoldReward(it)

                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }, Consumer {
                it.printStackTrace()

                loadingView.visibility = View.GONE
                errorView.showErrorState()

                // Parse failures go to the paper-parse log with zero duration; any other error
                // goes to the report log with the elapsed time and, for an ApiServerException, its
                // errNo, otherwise 0.
                if (it is PaperParseException) {
                    ExamReportLogger.sendPaperParse(
                        1,
                        0,
                        buildLogJson(),
                        it.message ?: "",
                        0
                    )
                } else {
                    ExamReportLogger.sendExamReport(
                        1,
                        SystemClock.uptimeMillis() - startTime,
                        buildLogJson(),
                        it.message ?: "",
                        if (it is ApiServerException) it.errNo else 0
                    )
                }
            })
        disposables.add(disposable)
    }

    /**
     * Exam type 14 uses GoldRewardDialog and every other type uses GoldCoinRewardDialog; in both,
     * a positive reward from the intent is used before the one in the response.
     */
    private fun dispatchGoldReward(examResultResponse: ExamResultResponse) {
        if (examResultResponse.examination.examType == 14) {
            val goldCoinRewardInfo: GoldCoinRewardDetail?
            val goldRewardType: GoldRewardDialog.Type
            // Each branch either returns from the whole method or yields the coin count, so both
            // vals are assigned once past the when. Example: an intent reward of 5 yields 5 with
            // PERIOD_SUBMITTED; an intent reward of 0, userExamStatus 6 and a response reward of 3
            // yield 3 with REPORT.
            val gotGoldCnt: Int = when {
                (goldCoinReward?.gotCoinCnt ?: 0) != 0 -> {
                    goldCoinRewardInfo = goldCoinReward
                    goldRewardType = GoldRewardDialog.Type.PERIOD_SUBMITTED
                    (goldCoinRewardInfo?.gotCoinCnt ?: 0).also {
                        // A negative intent count passes the != 0 test above, so it is rejected
                        // here.
                        if (it <= 0) return
                        TeaEventSender.sendEvent("exercise_finish_window_show", getCommonParams())
                    }
                }
                examResultResponse.userExamStatus >= 6 -> {
                    goldCoinRewardInfo = examResultResponse.goldCoinReward ?: return
                    goldRewardType = GoldRewardDialog.Type.REPORT
                    goldCoinRewardInfo.gotCoinCnt.also {
                        if (it <= 0) return
                    }

                    // 同一作业的金币动画只展示一次
                    val key = "gold_anim_show_$examinationId"
                    // The flag is keyed by examination id in the current user's prefs, so this
                    // animation shows at most once per homework per user; it is written before the
                    // dialog is posted, so finishing during the delay still counts as shown.
                    if (PreferenceStore.getCurrentUserPrefs(this).getBoolean(key, false)) return
                    PreferenceStore.getCurrentUserEditor(this).putBoolean(key, true).apply()
                    goldCoinRewardInfo.gotCoinCnt
                }
                else -> {
                    return
                }
            }

            if (gotGoldCnt > 0) {
                // Posted on the main looper, since this method is called from the main-thread
                // subscriber; the isFinishing check drops the dialog if the activity closed during
                // the 300 ms.
                Handler().postDelayed({
                    if (isFinishing) return@postDelayed
                    GoldRewardDialog(this, gotGoldCnt, goldRewardType).show()
                }, 300)
            }
        } else {
            val goldCoinRewardInfo: GoldCoinRewardDetail?
            when {
                // The elvis binds tighter than >, so a null intent reward reads as 0 > 0 and falls
                // through to the next case.
                goldCoinReward?.gotCoinCnt ?: 0 > 0 -> {
                    TeaEventSender.sendEvent("homework_reward_show", getCommonParams().apply {
                        put("text", desc)
                    })
                    goldCoinRewardInfo = goldCoinReward
                }
                // Unlike the intent case, this one is gated by the same once-per-homework pref
                // flag.
                examResultResponse.goldCoinReward?.gotCoinCnt ?: 0 > 0 -> {
                    // 同一作业的金币动画只展示一次
                    val key = "gold_anim_show_$examinationId"
                    if (PreferenceStore.getCurrentUserPrefs(this).getBoolean(key, false)) return
                    PreferenceStore.getCurrentUserEditor(this).putBoolean(key, true).apply()
                    goldCoinRewardInfo = examResultResponse.goldCoinReward
                }
                else -> return
            }
            Handler().postDelayed({
                if (isFinishing) return@postDelayed
                GoldCoinRewardDialog(this).apply {
                    setRewardDetail(goldCoinRewardInfo)
                }.show()
            }, 300)
        }
    }

    /**
     * Sends a view event whose status is "expired" for userExamStatus 1 and "finish" otherwise,
     * then replaces the container with a new report fragment that uses this activity as its
     * callback.
     */
    private fun showReportFragment(examResultResponse: ExamResultResponse) {
        TeaEventSender.sendEvent("view_exercise_report", getCommonParams().apply {
            this["status"] = when (examResultResponse.userExamStatus) {
                1 -> "expired"
                else -> "finish"
            }
        })

        HomeworkReportFragmentV2(
            examResultResponse,
            bankeId,
            getCommonParams(),
            this
        ).apply fragment@{
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, this@fragment, "homework_report_fragment")
                // commitAllowingStateLoss lets the swap go through even if the result arrives
                // after state was saved, though that change may then be lost on restore.
                commitAllowingStateLoss()
            }
        }
    }

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_homework_report)
    }

    override fun initViews() {
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")
        errorView.setRetryClickListener(View.OnClickListener {
            // Retry reloads only when NetHelper.checkNetwork(true) passes; otherwise the error
            // view stays.
            if (NetHelper.checkNetwork(true)) {
                loadReport()
            }
        })
        title_bar.setBackClickListener(View.OnClickListener {
            // Back clicks inside the ClickIntervalChecker interval are dropped, so a quick double
            // tap does not run onBackPressed twice.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@OnClickListener
            onBackPressed()
        })
    }

    override fun onResult(result: ExamResultResponse, gotoQuestion: Pair<String, Int>?) {
        if (gotoQuestion != null) {
            val common = getCommonParams()
            common["question_id"] = gotoQuestion.first
            TeaEventSender.sendEvent("exercise_report_detail", common)
        }

        // Sliding stays off while the paper is on screen and is turned back on only when
        // onBackPressed hides it.
        setSlideable(false)
        if (examPaperFragment == null) {
            // Created once and then reused through show and hide, so the paper keeps its state
            // between visits.
            examPaperFragment = ExamPaperFragment().apply fragment@{
                // Copies every intent extra and adds show_answer and exam_type, so the paper
                // fragment sees the same ids as this activity.
                val bundle = Bundle(intent.extras)
                bundle.putBoolean("show_answer", true)
                bundle.putInt("exam_type", examType)

                setExamination(result.examination)
                arguments = bundle

                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                    add(R.id.fragment_container, this@fragment, "exam_paper_fragment")
                    commitAllowingStateLoss()
                }
            }
        } else {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
                show(examPaperFragment!!)
                commitAllowingStateLoss()
            }
        }
        // Called right after the transaction is scheduled, and also when the pair is null.
        examPaperFragment?.gotoQuestion(gotoQuestion)
    }

    override fun onBackPressed() {
        // Three cases: with no paper yet, the activity closes; a visible paper first gets to
        // consume the press and is hidden if it does not; a hidden paper lets the activity close.
        // The quit event is sent in every case, even when the paper consumed the press.
        if (examPaperFragment == null) {
            super.onBackPressed()
        } else if (!examPaperFragment!!.isHidden) {
            if (!examPaperFragment!!.onFragmentBackPressed()) {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_out_left,
                        R.anim.slide_out_right
                    )
                    hide(examPaperFragment!!)
                    commitAllowingStateLoss()
                }
                setSlideable(true)
            }
        } else {
            super.onBackPressed()
        }
        TeaEventSender.sendEvent("exercise_report_quit_click", getCommonParams())
    }

    // super.onStop runs only through superOnStop, which the patch calls first.
    override fun onStop() {
        HomeworkReportActivityPatch.finishAndDispatchPreDraw(this)
    }

    fun superOnStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels an in-flight report request, so no subscriber callback reaches a
        // destroyed activity.
        disposables.dispose()
    }

    /**
     * Built fresh from getCommonParams on each call, so every log carries the current ids.
     */
    private fun buildLogJson() = JSONObject(getCommonParams())

    private fun getCommonParams(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            // exam_id and homework_id both carry the examination id; position is ExamType's name
            // for examType.
            put("exam_id", examinationId)
            put("homework_id", examinationId)
            put("keshi_id", keshiId)
            put("banke_id", bankeId)
            put("keci_id", keciId)
            put("enter_from", enterFrom)
            put("position", ExamType.typeName(examType))
        }
    }

    override fun clearPreviousActivity(): Boolean {
        return true
    }
}
