/*
 * Shows an exam report inside a browser fragment. It fetches the exam result on an IO thread,
 * binds it to the answer-sheet grid, then loads the report's H5 page into the web view. The
 * title's right button slides in the answer-sheet panel. Picking an index there, or a JS bridge
 * call from the page, asks the host activity to show that question from the cached response. Back
 * presses first slide the panel out before the activity may close. Request, parse and page-load
 * outcomes with timings go to monitoring, and clicks go to analytics with shared parameters.
 */
package com.edu.android.daliketang.exam.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.ToastUtils
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.common.flavor.AppProperties
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.browser.activity.BaseBrowserFragment
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.activity.ExamReportActivity
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.util.QuestionBridgeHandler
import com.edu.android.daliketang.exam.widget.PaperAnswerSheetView
import com.edu.android.exam.exception.PaperParseException
import com.edu.android.exam.response.ExamResultResponse
import com.edu.android.network.exception.ApiServerException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 作业报告fragment
 */
class ExamReportFragment : BaseBrowserFragment() {

    /**
     * Read on first use; a missing or non-String argument throws IllegalArgumentException, so the
     * request and every report fail fast rather than sending a null id.
     */
    private val examinationId by lazy {
        arguments?.get("examination_id") as? String
                ?: throw IllegalArgumentException("examination_id is null")
    }

    private val bankeId by lazy {
        arguments?.get("banke_id") as? String ?: ""
    }

    /**
     * A missing or non-String value falls back to an empty string, so analytics and monitoring
     * maps always get a value for this key.
     */
    private val keshiId by lazy {
        arguments?.get("keshi_id") as? String ?: ""
    }

    private val enterFrom by lazy {
        arguments?.get("enter_from") as? String ?: ""
    }

    /**
     * Assigned from outside this class; while it is null, question clicks and bridge calls do
     * nothing.
     */
    var reportActivity: ExamReportActivity? = null

    /**
     * Assigned only in onClickTitleRight; if onFragmentBackPressed reads it before that, the
     * access throws and is caught there as not handled.
     */
    private lateinit var answerSheetPopAnim: ObjectAnimator

    /**
     * Stays null until the request succeeds; onRetry uses null to decide to refetch, and
     * onClickTitleRight uses it to refuse to open the panel.
     */
    private var examResultResponse: ExamResultResponse? = null

    private var disposable: Disposable? = null

    // 页面开始加载的时间，用于上报页面加载耗时
    private var loadStartTime: Long = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // rootView is inherited from the base class and is set here so the base can work with it.
        val view = inflater.inflate(R.layout.exam_fragment_report_v2, container, false)
        rootView = view as ViewGroup
        return rootView
    }

    override fun initView() {
        super.initView()

        // 标题栏
        requireView().findViewById<ImageView>(R.id.ivTitleBackIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    activity?.onBackPressed()
                }
            })
        requireView().findViewById<TextView>(R.id.tvTitleRight)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onClickTitleRight()

                    TeaEventSender.sendEvent(
                        "exam_report_card",
                        getTeaParams()
                    )
                }
            })
        // 答题卡
        requireView().findViewById<ImageView>(R.id.ivAnswerSheetBackIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    activity?.onBackPressed()
                }
            })

        // The grid is bound only in loadData's success callback, right after examResultResponse is
        // set, so its index clicks can use the response with !!. Each click restores the title
        // button that the panel hid.
        requireView().findViewById<PaperAnswerSheetView>(R.id.indexGridLayout)
            .indexListener = object : PaperAnswerSheetView.IndexListener {
                override fun onIndexClick(questionIndex: Pair<String, Int>) {
                    requireView().findViewById<TextView>(R.id.tvTitleRight).visibility = View.VISIBLE
                    reportActivity?.showQuestion(questionIndex, examResultResponse!!)

                    TeaEventSender.sendEvent(
                        "exam_report_detail",
                        getTeaParams()
                    )
                }

                override fun onSubmit() {
                }
            }

        val appProperties = AppProperties.getInstance()
        // On the "local" channel only, a toast shows which WebView kernel is in use.
        if ("local" == appProperties.getChannel()) {
            if (TTWebSdk.isTTWebView()) {
                ToastUtils.showToast(activity, "使用ttwebview内核")
            } else {
                ToastUtils.showToast(activity, "使用系统内核")
            }
        }

        // Tied to the fragment lifecycle; page requests to jump to a question are forwarded to the
        // activity and always answered true.
        JsBridgeManager.registerModuleLifecycle(object : QuestionBridgeHandler() {
            override fun canGoToQuestion(questionId: String, questionIndex: Int): Boolean {
                reportActivity?.showQuestion(Pair(questionId, questionIndex), examResultResponse!!)
                return true
            }
        }, lifecycle)
    }

    private fun onClickTitleRight() {
        if (examResultResponse == null) {
            return
        }

        requireView().findViewById<RelativeLayout>(R.id.answerSheetLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTitleRight).visibility = View.GONE

        // A new animator replaces the old one on each open: translationX runs from the panel width
        // to 0, so a 720px-wide panel starts 720px off to the right and slides in.
        answerSheetPopAnim = ObjectAnimator.ofFloat(
            requireView().findViewById<RelativeLayout>(R.id.answerSheetLayout), "translationX",
            requireView().findViewById<RelativeLayout>(R.id.answerSheetLayout).width.toFloat(),
            0f
        )
        answerSheetPopAnim.addListener(object : AnimatorListenerAdapter() {
            // One listener serves both directions: after the forward run translationX is 0 and the
            // panel stays visible; after reverse() it ends at the width (above 0) and is hidden.
            // view?. is used because the view may be gone by then.
            override fun onAnimationEnd(animation: Animator?) {
                view?.findViewById<RelativeLayout>(R.id.answerSheetLayout)?.let { layout ->
                    if (layout.translationX > 0) {
                        layout.visibility = View.GONE
                    }
                }
            }
        })
        answerSheetPopAnim.start()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        loadData()

        TeaEventSender.sendEvent(
            "view_exercise_report",
            getTeaParams()
        )
    }

    /**
     * Without data the whole request is repeated; once data exists, the base class retry is used.
     */
    override fun onRetry() {
        if (examResultResponse == null) {
            loadData()
        } else {
            super.onRetry()
        }
    }

    private fun loadData() {
        ModuleManager.getModule(AccountDepend::class.java).userId

        showLoadingDialog()

        // doOnSuccess runs before observeOn, still on the IO thread, so the measured time covers
        // the request, and image preloading also runs off the main thread.
        val requestStart = SystemClock.uptimeMillis()
        disposable = ExamRepository.getExamResult(examinationId)
            .doOnSuccess(Consumer { response: ExamResultResponse ->
                ExamResourcePreloader.preloadImages(response.examination)
                // 监控上报：试卷请求成功
                ExamReportLogger.sendExamReport(
                    0, SystemClock.uptimeMillis() - requestStart, getMonitorExtra()
                )
                // 监控上报：试卷解析成功
                ExamReportLogger.sendPaperParse(0, response.examination.parseDuration, getMonitorExtra())
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { response: ExamResultResponse ->
                examResultResponse = response

                // This binding is what lets the answer sheet show indices for later question
                // clicks.
                requireView().findViewById<PaperAnswerSheetView>(R.id.indexGridLayout)
                    .bindExamination(response.examination, true, 1)

                loadUrl(response.reportH5Url)
            }, Consumer { t: Throwable ->
                t.printStackTrace()
                // onPageError files a web-load failure only if a page load had started
                // (loadStartTime > 0); the loading dialog is closed here explicitly on failure.
                onPageError()
                dismissLoadingDialog()
                // 监控上报：请求或解析失败
                if (t is PaperParseException) {
                    // 解析失败
                    ExamReportLogger.sendPaperParse(
                        1, 0L, getMonitorExtra(), t.message ?: "", 0
                    )
                } else {
                    // Parse failures are reported with a zero duration. Every other error gets the
                    // elapsed time, and the server errNo when it is an ApiServerException, else 0.
                    ExamReportLogger.sendExamReport(
                        1,
                        SystemClock.uptimeMillis() - requestStart,
                        getMonitorExtra(),
                        t.message ?: "",
                        if (t is ApiServerException) t.errNo else 0
                    )
                }
            })
    }

    override fun onFragmentBackPressed(): Boolean {
        try {
            //如果答案已经显示，则隐藏答案，答案隐藏动画中不能拦截 退出
            if (requireView().findViewById<RelativeLayout>(R.id.answerSheetLayout).visibility == View.VISIBLE) {
                // While the panel animation is running, back is not consumed, so the activity
                // handles it.
                if (answerSheetPopAnim.isRunning) {
                    //如果答案隐藏动画进行中，不拦截退出操作
                    return false
                }
                // 执行答案隐藏动画,隐藏答案
                answerSheetPopAnim.reverse()
                // reverse() slides the panel back to its width, and the end listener then hides
                // it. Returning true consumes this back press.
                requireView().findViewById<TextView>(R.id.tvTitleRight).visibility = View.VISIBLE
                return true
            }
        } catch (e: Exception) {
            // Any failure here, such as no view or an unassigned animator, is reported and treated
            // as not handled, so back still works.
            e.printStackTrace()
            ExceptionMonitor.report(e, "ExamReportFragment onFragmentBackPressed")
            return false
        }
        return false
    }

    /**
     * startTime comes from the base class and is copied before super runs, which later success and
     * error reporting needs.
     */
    override fun onPageLoaded() {
        // 记录页面开始加载的时间
        loadStartTime = startTime
        super.onPageLoaded()
    }

    override fun onPageSuccess() {
        super.onPageSuccess()
        // With loadStartTime still 0 (no page load started), nothing is reported, so no duration
        // is measured from time zero.
        if (loadStartTime > 0L) {
            // 上报页面加载成功（status=0）
            ExamReportLogger.logWebReport(
                0,
                SystemClock.uptimeMillis() - loadStartTime,
                getMonitorExtra()
            )
        }
    }

    override fun onPageError() {
        super.onPageError()
        if (loadStartTime > 0L) {
            // 上报页面加载失败（status=1）
            ExamReportLogger.logWebReport(
                1,
                SystemClock.uptimeMillis() - loadStartTime,
                getMonitorExtra()
            )
        }
    }

    /**
     * The examination id is sent under both the exam and homework keys.
     */
    private fun getTeaParams(): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        param["exam_id"] = examinationId
        param["homework_id"] = examinationId
        param["lesson_id"] = keshiId
        param["enter_from"] = enterFrom
        param["position"] = "exam"
        param["enter_from"] = enterFrom
        return param
    }

    /**
     * 构造监控维度信息
     */
    private fun getMonitorExtra(): JSONObject = JSONObject().apply {
        // A new object is built on each call, so each report gets its own copy of these fields.
        put("exam_id", examinationId)
        put("lesson_id", keshiId)
        put("position", "exam")
        put("enter_from", enterFrom)
    }

    override fun onDestroyView() {
        // Disposing stops a pending request from calling back into requireView() after the view is
        // gone, where it would throw.
        disposable?.dispose()
        super.onDestroyView()
    }

}
