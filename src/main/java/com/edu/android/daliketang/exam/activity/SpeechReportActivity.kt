/*
 * Shows the result of a speech exercise, using a SpeechExamResult passed in the launch intent or,
 * if none is passed, fetching one by examination id, then fills in the coin count and plays a
 * reward animation. shouldLoadData picks the source, and loadSpeechResult switches the loading and
 * error views, reports timing and outcome through ExamEventLogger, and passes a successful result
 * to showResult. showResult sends a tracking event and schedules playRewardAnimation, which chains
 * two Lottie phases with a fade and slide of the reward panel. Intent extras are read lazily into
 * fields that the tracking helpers share, and the pending request is disposed in onDestroy.
 */
package com.edu.android.daliketang.exam.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.SystemClock
import android.view.animation.LinearInterpolator

import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isVisible

import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.SpeechExamResult
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.AnimationHelper
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.network.exception.ApiServerException

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.exam_activity_speech_report.*

import org.jetbrains.anko.g
import org.json.JSONObject

/**
 * 跟读上报结果页
 */
@RouteUri("//exam/speech_report")
class SpeechReportActivity : BaseActivity() {

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_speech_report)
    }

    override fun initViews() {
        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText("网络异常")

        errorView.setRetryClickListener {
            // A retry only hides the error view and refetches when the network check passes, so
            // pressing retry while offline leaves the error state on screen.
            if (NetHelper.checkNetwork(true)) {
                errorView.isVisible = false

                loadSpeechResult()
            }
        }

        btnFinish.setOnClickListener {
            finish()
        }
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        setTitleRes(R.string.exam_speech_result_title)
        // A result handed over in the intent is shown without any network request; both branches
        // return false.
        if (speechResult == null) {
            loadSpeechResult()
        } else {
            speechResult?.let { showResult(it) }
        }
        return false
    }

    private fun loadSpeechResult() {
        loadingView.isVisible = true
        val startTime = SystemClock.uptimeMillis()
        // doOnSuccess sits before ioToMainSingle, so the success report with its elapsed
        // milliseconds is sent upstream of that scheduling step, before the UI is touched.
        loadDisposable = ExamRepository.fetchSpeechResult(examinationId)
                .doOnSuccess {
                    ExamEventLogger.sendExamReport(
                            0,
                            (SystemClock.uptimeMillis() - startTime),
                            buildTrackJson())
                }
                .ioToMainSingle()
                .subscribe({ result ->
                    showResult(result)
                    loadingView.isVisible = false
                    errorView.isVisible = false
                }, { e ->
                    e.printStackTrace()

                    // Passing -1 makes interval_time in the tracking event record -1 instead of an
                    // hour count.
                    trackFinishing(-1)

                    loadingView.isVisible = false
                    errorView.showErrorState()

                    // The error code is taken from ApiServerException only; any other failure
                    // reports 0 and an empty message if it has none.
                    ExamEventLogger.sendExamReport(
                            1,
                            (SystemClock.uptimeMillis() - startTime),
                            buildTrackJson(),
                            e.message ?: "",
                            if (e is ApiServerException) e.errNo else 0)
                })
    }

    private fun showResult(result: SpeechExamResult) {
        trackFinishing(result.startTime)

        tvGoldCount.text = String.format("%s", result.gotCoinCount.toString())

        // The 300 ms delay means the activity may already be closing when the animation runs,
        // which playRewardAnimation checks first.
        rewardLottieView.postDelayed({
            playRewardAnimation(result)
        }, 300)
    }

    private fun playRewardAnimation(result: SpeechExamResult) {
        if (isFinishing) {
            return
        }
        rewardLottieView.isVisible = true
        // First phase plays up to frame 90; when it ends, the listener restricts the range to
        // frames 90 to 198 and loops it forever.
        rewardLottieView.setMaxFrame(90)
        rewardLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                rewardLottieView.cancelAnimation()
                rewardLottieView.setMinAndMaxFrame(90, 198)
                rewardLottieView.repeatCount = ValueAnimator.INFINITE
                rewardLottieView.playAnimation()
            }
        })
        rewardLottieView.playAnimation()

        val animAlpha = ObjectAnimator.ofFloat(rewardLayout, "alpha", 0f, 1f)
        animAlpha.interpolator = LinearInterpolator()
        // The panel starts offset downward by the value g.a(this, 100) returns and slides up to 0
        // while fading in.
        val animTranslationY = ObjectAnimator.ofFloat(rewardLayout, "translationY", g.a(this, 100).toFloat(), 0f)
        animTranslationY.interpolator = PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1f)

        animTranslationY.addListener(object : AnimatorListenerAdapter() {
            // The star animation for result.level starts together with the slide, which is after
            // the set's 200 ms start delay.
            override fun onAnimationStart(animation: Animator?) {
                starLottieView?.run {
                    AnimationHelper.playLottie(result.level, this)
                }
            }
        })
        val set = AnimatorSet()
        set.playTogether(animAlpha, animTranslationY)
        set.duration = 200
        set.startDelay = 200
        set.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops the subscribe callbacks from touching views after the activity is
        // destroyed.
        loadDisposable?.dispose()
    }

    private fun trackFinishing(startTime: Int) {
        val params = buildTrackParams()

        val prefs = PreferenceStore.getTeaPrefs(this)
        // The flag defaults to true and is set to false on first read, so only the first tracked
        // visit reports "yes", including visits that failed to load.
        val isFirstTime = prefs.getBoolean("enter_follow_read", true)
        if (isFirstTime) {
            PreferenceStore.getTeaEditor(this).putBoolean("enter_follow_read", false).apply()
        }

        params["is_first_time"] = if (isFirstTime) "yes" else "no"
        params["is_finished"] = "yes"
        // 距开始时间的小时数
        params["interval_time"] = if (startTime <= 0) startTime else (System.currentTimeMillis() / 1000 - startTime) / 3600
        params["swipe_type"] = if (speechResult?.isSwipe == true) "swipe" else "click"
        params["enter_from"] = enterFrom

        params["is_schedule"] = scheduleSource

        TeaEventSender.sendEvent("enter_follow_read", params)
    }

    private fun buildTrackParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["exercise_id"] = examinationId
        params["banke_id"] = bankeId
        params["keci_id"] = keciId
        params["keshi_id"] = keshiId
        params["position"] = "speech"

        return params
    }

    private fun buildTrackJson(): JSONObject {
        // Casting to Map selects the JSONObject constructor that copies map entries.
        return JSONObject(buildTrackParams() as Map<*, *>)
    }

    private fun readExaminationId(): String {
        return intent?.extras?.get("examination_id") as? String ?: ""
    }

    private fun readKeciId(): String {
        return intent?.extras?.get("keci_id") as? String ?: ""
    }

    private fun readKeshiId(): String {
        return intent?.extras?.get("keshi_id") as? String ?: ""
    }

    private fun readBankeId(): String {
        return intent?.extras?.get("banke_id") as? String ?: ""
    }

    private fun readSpeechResult(): SpeechExamResult? {
        return intent?.extras?.get("speech_result") as? SpeechExamResult
    }

    private fun readEnterFrom(): String {
        return intent?.extras?.get("enter_from") as? String ?: ""
    }

    private fun readScheduleSource(): String {
        // Unlike the other extras, a missing schedule source defaults to "other".
        return intent?.extras?.get("is_schedule") as? String ?: "other"
    }

    /**
     * Each extra is read from the intent once, on first access, and cached.
     */
    private val examinationId: String by lazy { readExaminationId() }
    private val keciId: String by lazy { readKeciId() }
    private val keshiId: String by lazy { readKeshiId() }
    private val bankeId: String by lazy { readBankeId() }
    private val speechResult: SpeechExamResult? by lazy { readSpeechResult() }
    private val enterFrom: String by lazy { readEnterFrom() }
    private val scheduleSource: String by lazy { readScheduleSource() }
    private var loadDisposable: Disposable? = null

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop.
        SpeechReportActivityHook.hookEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
