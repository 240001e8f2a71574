/*
 * Loads a speech exam by its id, enters it on the server, and then shows it in a
 * SpeechExamFragment. shouldLoadData starts fetchUserExam. On success, fetchUserExam reports the
 * enter event and calls enterExam. enterExam's success calls showFragment. Either failure hides
 * the loading view and shows the error view, whose retry button starts again from fetchUserExam.
 * All requests go into one CompositeDisposable, which is cleared in onDestroy. Durations are
 * measured with SystemClock.uptimeMillis and sent through ExamReportLogger.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.ioToMainSingle
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.audioplayer.initPreloader
import com.edu.android.daliketang.audioplayer.preloadUrlAudioResources
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.SpeechExamFragment
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.util.getAbsoluteUrl
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.Md5Utils
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.exam_activity_speech_exam.*
import org.json.JSONObject

@RouteUri("//exam/speech")
class SpeechExamActivity : BaseActivity() {

    private lateinit var fragment: SpeechExamFragment
    /**
     * Yields an empty string when the intent, its extras or the key are missing, or when the value
     * is not a String.
     */
    private val examinationId: String by lazy {
        intent?.extras?.get("examination_id") as? String ?: ""
    }
    private val lessonId: String by lazy {
        intent?.extras?.get("keci_id") as? String ?: ""
    }
    private val sessionId: String by lazy {
        intent?.extras?.get("keshi_id") as? String ?: ""
    }
    private val classId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: ""
    }
    /**
     * Unlike the other ids, this one falls back to "other" rather than an empty string.
     */
    private val scheduleType: String by lazy {
        intent?.extras?.get("is_schedule") as? String ?: "other"
    }
    private val disposables = CompositeDisposable()

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_speech_exam)
    }

    override fun initViews() {
        setSlideable(false)
        errorView.setImageResource(R.drawable.ic_network_error)  // 设置图片
        errorView.setText("网络异常")   // 设置文本
        errorView.setRetryClickListener(View.OnClickListener { view ->
            if (NetHelper.checkNetwork(true)) {
                errorView.visibility = View.GONE // 重试
                fetchUserExam()
            }
        })
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // Starts the fetch directly, and the method returns false in every case.
        fetchUserExam()
        return false
    }

    private fun fetchUserExam() {
        loadingView.visibility = View.VISIBLE
        val startTime = SystemClock.uptimeMillis()
        val disposable = ExamRepository.getUserExamInfo2(examinationId)
                .doOnSuccess {
                    // Code 0 marks success, followed by the elapsed milliseconds; starting at 1000
                    // and succeeding at 1350 sends 350.
                    ExamReportLogger.sendExamInfo(
                            0, SystemClock.uptimeMillis() - startTime, getLogJson())
                    ExamResourcePreloader.preloadImages(it.examination)
                    preloadAudio(it.examination)
                }
                .ioToMainSingle().subscribe({
                        reportEnterEvent(it.examination)
                        enterExam(startTime, it)
                    }, {
                        loadingView.visibility = View.GONE
                        errorView.showErrorState()
                        it.printStackTrace()
                        // Passing null makes interval_time report -1.
                        reportEnterEvent(null)
                        ExamReportLogger.sendExamInfo(
                                1, SystemClock.uptimeMillis() - startTime, getLogJson(),
                                it.message ?: "", (it as? ApiServerException)?.errNo ?: 0)
                        // The follow-training enter is logged as failed here because enterExam is
                        // never reached.
                        ExamReportLogger.logFollowTrainingEnter(
                                1, SystemClock.uptimeMillis() - startTime, getLogJson(),
                                it.message ?: "", (it as? ApiServerException)?.errNo ?: 0)
                    })
        disposables.add(disposable)
    }

    /**
     * startTime comes from fetchUserExam, so logFollowTrainingEnter measures fetch plus enter,
     * while requestStart measures only this request.
     */
    private fun enterExam(startTime: Long, examInfo: ExamInfoResponse) {
        val requestStart = SystemClock.uptimeMillis()
        val disposable = ExamRepository.enterExam2(examinationId)
                .doOnSuccess {
                    ExamReportLogger.sendEnterExam(
                            0, SystemClock.uptimeMillis() - requestStart, getLogJson())
                    ExamReportLogger.logFollowTrainingEnter(
                            0, SystemClock.uptimeMillis() - startTime, getLogJson())
                }
                .ioToMainSingle().subscribe({
                        showFragment(examInfo)
                        loadingView.visibility = View.GONE
                        errorView.visibility = View.GONE
                    }, {
                        loadingView.visibility = View.GONE
                        errorView.showErrorState()
                        it.printStackTrace()
                        ExamReportLogger.sendEnterExam(
                                1, SystemClock.uptimeMillis() - requestStart, getLogJson(),
                                it.message ?: "", (it as? ApiServerException)?.errNo ?: 0)
                        ExamReportLogger.logFollowTrainingEnter(
                                1, SystemClock.uptimeMillis() - startTime, getLogJson(),
                                it.message ?: "", (it as? ApiServerException)?.errNo ?: 0)
                    })
        disposables.add(disposable)
    }

    private fun preloadAudio(examination: UserExamination) {
        initPreloader()
        val flowable = Flowable.fromIterable(
                examination.collectQuestions()
        ).filter {
            it.analysis?.findPhonetic()?.audioUrl != null
        }.map {
            it.analysis?.findPhonetic()?.audioUrl!!
        }.map {
            // Pairs the MD5 of the raw url with the absolute url resolved against the exam's CDN
            // prefix.
            Md5Utils.md5(it) to
                    it.getAbsoluteUrl(examination.eaCdnPrefix)
        }

        flowable.preloadUrlAudioResources(
                function = {
            // 这里是Flowable的上下游的错误回调
            it.printStackTrace()
        }
        )
    }

    private fun showFragment(examInfo: ExamInfoResponse) {
        fragment = SpeechExamFragment()
        fragment.examination = examInfo.examination
        fragment.goldCoinCnt = examInfo.goldCoinCnt
        // 将activity的参数传给fragment
        val bundle = Bundle(intent.extras)
        fragment.arguments = bundle

        // The fragment field is assigned only here, after a successful enter.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "speech_fragment")
                .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The isInitialized check avoids reading the lateinit fragment before showFragment has
        // run, which would throw.
        if (::fragment.isInitialized && fragment.onFragmentBackPressed()){
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any pending request so its callbacks cannot touch views after destruction.
        disposables.clear()
    }

    private fun reportEnterEvent(examination: UserExamination?) {
        val params = buildEventParams()
        val sharedPrefs = PreferenceStore.getTeaPrefs(this)
        // The flag defaults to true and is set to false on the first call, so only the first
        // report says "yes"; a failed fetch also uses up that first time.
        val isFirstTime = sharedPrefs.getBoolean("enter_follow_read", true)
        if (isFirstTime) {
            PreferenceStore.getTeaEditor(this).putBoolean("enter_follow_read", false).apply()
        }
        params += "is_first_time" to if (isFirstTime) "yes" else "no"
        params += "is_finished" to "no"
        // Converts the current time to seconds and gives whole hours since startTimestamp; 10,800
        // seconds later gives 3.
        params += "interval_time" to
                (examination?.run { (System.currentTimeMillis() / 1000 - startTimestamp) / 3600 } ?: -1L)
        params += "is_schedule" to scheduleType
        TeaEventSender.sendEvent("enter_follow_read", params)
    }

    /**
     * These shared base params feed both the tea events and the JSON sent to ExamReportLogger.
     */
    private fun buildEventParams() = hashMapOf<String, Any>().apply {
        put("exercise_id", examinationId)
        put("banke_id", classId)
        put("keci_id", lessonId)
        put("keshi_id", sessionId)
        put("position", "speech")
    }

    private fun getLogJson(): JSONObject {
        return JSONObject(buildEventParams())
    }

    fun getBanOrientation(): Boolean {
        // Always returns true.
        return true
    }

    public override fun onStop() {
        // Does not call super.onStop itself and hands this activity to SpeechExamActivityPatch
        // instead.
        SpeechExamActivityPatch.finishAndDispatchPreDraw(this)
    }

    fun onStopSuper() {
        // Exposes the base onStop so code outside this class can still run it.
        super.onStop()
    }
}
