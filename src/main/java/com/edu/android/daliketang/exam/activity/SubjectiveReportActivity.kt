/*
 * Shows a subjective exam report and lets the user open the answer paper or start a redo. The
 * report fragment is placed first, and its callbacks open a paper fragment on top of it that stays
 * attached and is only shown or hidden afterwards. A redo runs as two chained requests, fetching
 * the redo examination and then entering it, and only then opens the paper route. Each step logs
 * timing and outcome through ExamEventLogger, using parameters built from the launch intent's
 * extras.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.os.SystemClock
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.activity.ExamBaseActivity
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.fragment.SubjectivePaperFragment
import com.edu.android.daliketang.exam.fragment.SubjectiveReportFragment
import com.edu.android.daliketang.exam.provider.SubjectiveProvider
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.exam.api.RedoExamInfo
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.edu.android.widget.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

@RouteUri("//subjective/report")
class SubjectiveReportActivity: ExamBaseActivity(), ExamResultCallback {

    /**
     * Read from the launch extras on first access; a missing or non-String extra becomes an empty
     * string. The same holds for the ids below.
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

    private val enterFrom: String by lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }

    /**
     * Holds the subscriptions from the redo requests so that onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Null until the first result callback; after that the same instance is reused and only shown
     * or hidden.
     */
    private var paperFragment: SubjectivePaperFragment? = null

    override fun onPrepare() {
        setContentView(R.layout.exam_fragment_activity)
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // The fragment gets its own copy of the launch extras and reports back to this activity
        // through reportListener.
        val fragment = SubjectiveReportFragment()
        val intent = intent
        fragment.arguments = Bundle(intent.extras)
        fragment.reportListener = this
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "report_fragment")
            .commitAllowingStateLoss()
        return false
    }

    override fun onResult(examResultResponse: ExamResultResponse, result: Pair<String, Int>?) {
        onResultWithFlag(examResultResponse, result, false)
    }

    override fun onResultWithFlag(examResultResponse: ExamResultResponse, result: Pair<String, Int>?,
                                  explain: Boolean) {
        // A detail event is logged only when a question was picked. It uses a fresh parameter map
        // with question_id added, so later events do not carry it.
        if (result != null) {
            val map = buildReportParams()
            map["question_id"] = result.first
            TeaEventSender.sendEvent("exercise_report_detail", map)
        }
        // Sliding stays off while the paper is on top, and onBackPressed turns it back on when the
        // paper is hidden.
        setSlideable(false)
        if (paperFragment == null) {
            // The paper fragment is added over the report fragment rather than replacing it, so
            // the report stays underneath. It gets show_answer set to true plus the examination,
            // status and tutor from the response.
            paperFragment = SubjectivePaperFragment().apply {
                reportListener = this@SubjectiveReportActivity
                val intent = intent
                val bundle = Bundle(intent.extras)
                bundle.putBoolean("show_answer", true)
                examination = examResultResponse.examination
                userExamStatus = examResultResponse.userExamStatus
                tutorId = examResultResponse.tutorId
                arguments = bundle
            }
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                add(R.id.fragment_container, paperFragment!!, "exam_paper_fragment")
            }.commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                show(paperFragment!!)
            }.commitAllowingStateLoss()
        }
        // This runs for both the new and the reused fragment, so every call jumps to the requested
        // question.
        paperFragment!!.gotoQuestion(result, explain)
    }

    override fun onBackPressed() {
        val fragment = paperFragment
        // While the paper is visible, it may consume back itself. Otherwise it is hidden, not
        // removed, and the activity's own back handling runs only once no paper is showing.
        if (fragment != null && !fragment.isHidden) {
            if (!fragment.onFragmentBackPressed()) {
                supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_right)
                    hide(fragment)
                }.commitAllowingStateLoss()
                setSlideable(true)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onRedoInfo(redoInfo: RedoExamInfo) {
        loadingDialog.show()
        val start = SystemClock.uptimeMillis()
        // The loading dialog stays up across both requests. enterExam dismisses it on success, and
        // each error path dismisses it too.
        SubjectiveProvider
            .getUserRedoExamInfo(redoInfo.redoExamId)
            .doOnSuccess {
                ExamEventLogger.sendExamInfo(0, SystemClock.uptimeMillis() - start,
                    getReportJson())
                ExamEventLogger.sendPaperParse(0, it.examination.parseDuration, getReportJson())
            }
            .io2Main()
            .subscribeSuccessError(disposables, {
                enterExam(it.examination)
            }, {
                it.printStackTrace()
                loadingDialog.dismiss()
                val msg = it.message ?: ""
                // A parse failure is logged as a paper-parse event with zero duration. Any other
                // error is logged as an info failure, carrying errNo only when it is an
                // ApiServerException and 0 otherwise.
                if (it is PaperParseException) {
                    ExamEventLogger.sendPaperParse(1, 0, getReportJson(), msg, 0)
                } else {
                    var errNo = 0
                    if (it is ApiServerException) {
                        errNo = it.errNo
                    }
                    ExamEventLogger.sendExamInfo(1, SystemClock.uptimeMillis() - start,
                        getReportJson(), msg, errNo)
                }
            })
    }

    /**
     * Called only after the redo info loads, with the examination it returned. Status 0 is logged
     * on success and 1 on failure, as in onRedoInfo.
     */
    private fun enterExam(examination: UserExamination) {
        val start = SystemClock.uptimeMillis()
        SubjectiveProvider.enterRedoExam(examination.examinationId)
            .doOnSuccess {
                ExamEventLogger.sendEnterExam(0, SystemClock.uptimeMillis() - start,
                    getReportJson())
            }
            .io2Main()
            .subscribeSuccessError(disposables, {
                // The paper is opened before the dialog is dismissed, so the dialog covers the
                // whole chain until it hands off.
                openSubjectivePaper(examination)
                loadingDialog.dismiss()
            }, {
                it.printStackTrace()
                loadingDialog.dismiss()
                var errNo = 0
                if (it is ApiServerException) {
                    errNo = it.errNo
                }
                ExamEventLogger.sendEnterExam(1, SystemClock.uptimeMillis() - start,
                    getReportJson(), it.message ?: "", errNo)
            })
    }

    private fun openSubjectivePaper(examination: UserExamination) {
        h.a(this, "//subjective/paper")
            .a("keshi_id", keshiId)
            .a("banke_id", bankeId)
            .a("keci_id", keciId)
            .a("examination_id", examinationId)
            .a("exam_data_id", ExamDataCache.saveExamination(examination))
            .a("exam_type", 12)
            .a()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy. The pending requests are disposed after
        // it, so their callbacks no longer reach this activity.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        super.onDestroy()
        disposables.dispose()
    }

    private fun getReportJson(): JSONObject {
        return JSONObject(buildReportParams())
    }

    /**
     * A new map is built on each call, so callers can add keys without affecting other events. The
     * examination id is reported under homework_id.
     */
    private fun buildReportParams(): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("homework_id", examinationId)
            put("keshi_id", keshiId)
            put("banke_id", bankeId)
            put("keci_id", keciId)
            put("position", "subjective")
            put("enter_from", enterFrom)
        }
    }

    override fun isImmersiveEnabled(): Boolean {
        return true;
    }

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop.
        SubjectiveReportActivityHook.hookEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
