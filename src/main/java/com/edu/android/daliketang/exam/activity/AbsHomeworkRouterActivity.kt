/*
 * Routes a homework entry to the paper screen that matches its exam type. loadDataWithAutoStart
 * fetches the user's exam info, keeps the reward text and exam type, and then hands the
 * examination to startHomework. startHomework either shows a version dialog or reports entering
 * the exam, then calls gotoHomework. gotoHomework builds a route from the intent ids and finishes
 * this activity. All subscriptions share one CompositeDisposable, which onDestroy clears, and
 * subclasses decide how errors are shown through handleError.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Build
import android.os.SystemClock
import com.bytedance.router.h
import com.edu.android.common.activity.ExamBaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.ss.android.ugc.aweme.scene.a_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

abstract class AbsHomeworkRouterActivity : ExamBaseActivity() {

    /**
     * Set through setWithoutAnim and forwarded as "without_anim"; it only has an effect if set
     * before gotoHomework runs.
     */
    private var mWithoutAnim: Boolean = false

    /**
     * Stays 0 until exam info loads, so any event sent before that passes 0 to ExamType.typeName.
     */
    private var examType: Int = 0
    private var dialog: CommonDialog? = null

    /**
     * Reward rules text from the loaded exam info, forwarded as "gold_desc".
     */
    private var goldDesc: String = ""
    private val disposables = CompositeDisposable()

    /**
     * Read from the intent extras on first access; a missing or non-String extra gives an empty
     * string, as with the ids below.
     */
    private val examinationId by lazy {
        intent?.extras?.get("examination_id") as? String ?: ""
    }

    val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String ?: ""
    }

    val keciId: String by lazy {
        intent?.extras?.get("keci_id") as? String ?: ""
    }

    val keshiId: String by lazy {
        intent?.extras?.get("keshi_id") as? String ?: ""
    }

    private val enterFrom by lazy {
        intent?.extras?.get("enter_from") as? String ?: ""
    }

    fun setWithoutAnim(withoutAnim: Boolean) {
        this.mWithoutAnim = withoutAnim
    }

    open fun loadDataWithAutoStart() {
        // Start time for measuring the exam-info request in both the success and the failure
        // reports.
        val t = SystemClock.uptimeMillis()
        ExamRepository
                .getUserExamInfo2(examinationId)
                .doOnSuccess {
                    goldDesc = it.formatRewardRules()
                    examType = it.examination.examType

                    // Status 0 marks success; the error branch reports status 1.
                    ExamReportLogger.sendExamInfo(0, SystemClock.uptimeMillis() - t, getLogJson())
                    ExamReportLogger.sendPaperParse(0, it.examination.parseDuration, getLogJson())
                }
                .io2Main()
                .subscribeSuccessError(disposables, {
                    startHomework(it.examination)
                }, {
                    it.printStackTrace()
                    handleError(it)
                    // 上报获取 examInfo 的错误
                    if (it is PaperParseException) {
                        ExamReportLogger.sendPaperParse(1, 0L, getLogJson(), it.message ?: "", 0)
                    } else {
                        ExamReportLogger.sendExamInfo(1, SystemClock.uptimeMillis() - t, getLogJson(), it.message
                                ?: "", if (it is ApiServerException) it.errNo else 0)
                    }
                })

    }

    private fun startHomework(examination: UserExamination) {
        // Both conditions must hold: on Android M or later, incompatible items are allowed, while
        // below M the dialog replaces navigation and nothing is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && hasBlockedItem(examination)) {
            // 设备系统版本过低，不能完成做题
            showVersionDialog()
            return
        }
        // 点击开始做题打点
        TeaEventSender.sendEvent("click_start_exercise", getLogParams())
        // 考试上报
        val start = SystemClock.uptimeMillis()
        // Navigation waits until enterExam2 succeeds; on failure the subclass handles the error
        // and the elapsed time is reported.
        val disposable = ExamRepository
                .enterExam2(examination.examinationId)
                .doOnSuccess {
                    ExamReportLogger.sendEnterExam(0, SystemClock.uptimeMillis() - start, getLogJson())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    gotoHomework(examination)
                }, {
                    it.printStackTrace()
                    handleError(it)
                    ExamReportLogger.sendEnterExam(1, SystemClock.uptimeMillis() - start, getLogJson(), it.message
                            ?: "", if (it is ApiServerException) it.errNo else 0)
                })

        // Kept so that onDestroy can cancel the request, and gotoHomework then cannot run after
        // the activity is gone.
        disposables.add(disposable)
    }

    open fun gotoHomework(examination: UserExamination) {
        // Only types 3, 9, 10 and 11 have a route, and type 11 also carries "exam_id"; any other
        // type goes to handleError and leaves the activity open.
        val builder = when (examination.examType) {
            3 -> h.a(this, "//exam/exam_paper")
            9 -> h.a(this, "//interactive/paper")
            10 -> h.a(this, "//subjective/paper")
            11 -> h.a(this, "//videohomework/paper").a("exam_id", examination.examinationId)
            else -> {
                this.handleError(Throwable("gotoHomework unknown examType" + examination.examType))
                return
            }
        }

        // The examination object itself is not put in the route; only the value returned by
        // ExamDataCache.saveExamination is.
        builder.a("keshi_id", keshiId)
                .a("banke_id", bankeId)
                .a("keci_id", keciId)
                .a("exam_type", examination.examType)
                .a("enter_from", enterFrom)
                .a("examination_id", examination.examinationId)
                .a("exam_data_id", ExamDataCache.saveExamination(examination))
                .a("gold_desc", this.goldDesc)
                .a("without_anim", mWithoutAnim)
                .a()

        // The routing activity closes once the paper screen has been started.
        finish()
    }

    abstract fun handleError(throwable: Throwable)

    override fun onDestroy() {
        // Cancels pending requests before the base class is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * exam_id and homework_id carry the same examination id.
     */
    fun getLogParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["exam_id"] = examinationId
        params["homework_id"] = examinationId
        params["lesson_id"] = keshiId
        params["position"] = ExamType.typeName(examType)
        params["enter_from"] = enterFrom

        return params
    }

    fun getLogJson(): JSONObject {
        return JSONObject(getLogParams())
    }

    private fun showVersionDialog() {
        (dialog?.isShowing ?: false) && return
        // Built once and reused on later calls.
        if (dialog == null) {
            dialog = CommonDialog().apply {
                isCancelable = false
                setTitle("设备系统版本过低 ，为保证学习体验，请使用Android6.0或iOS11.0以上设备")
                setDialogType(1)
                setSingleBtnText("我知道了")
                setOnClickAdapter(VersionDialogListener(this, this@AbsHomeworkRouterActivity))
            }
        }
        // Skips showing when the returned object reports isFinishing; a null result does not block
        // the dialog.
        a_2.a(this)?.let { if (it.isFinishing) return }
        dialog?.show(supportFragmentManager)
    }

    /**
     * For entry from "exercise_notice" the button opens the lesson detail route with the banke and
     * keci ids; in every case it then finishes the activity.
     */
    private class VersionDialogListener(private val dialog: CommonDialog, private val activity: AbsHomeworkRouterActivity) : CommonDialog.ButtonClickAdapter() {
        override fun onSingleClick() {
            // 来源为 exercise_notice 时跳转回课次详情页
            if (activity.enterFrom == "exercise_notice") {
                h.a(dialog.activity, "//mycourse/keci/detail").a("banke_id", activity.bankeId)
                        .a("keci_id", activity.keciId)
                        .a("period_exam_id", "")
                        .a("is_qaclass", false)
                        .a("out_count", -1)
                        .a("enter_from", "keci_tab").a()
            }

            activity.finish()
        }
    }

    /**
     * 当前考卷是否包含不兼容的题型
     */
    private fun hasBlockedItem(examination: UserExamination): Boolean {
        // Returns true at the first question whose result item has compatType 2; a null compatType
        // is skipped.
        examination.sections.forEach { section ->
            section.questions.forEach { questionWithAnswer ->
                questionWithAnswer.quesTree.resultItem.compatType?.run {
                    if (this == 2) return true
                }
            }
        }
        return false
    }
}
