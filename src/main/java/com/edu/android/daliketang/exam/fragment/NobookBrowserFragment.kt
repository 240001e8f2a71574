/*
 * Shows a web experiment page in a browser fragment and reports how its load ended, as an event
 * and a log entry that share one set of fields. loadUrl stamps the start time and posts a
 * 30-second timeout on the web view. The first outcome to arrive reports the result: a load or
 * error callback from the page's JS bridge, a web view error, or the timeout itself. The bridge,
 * the web view error and back press all cancel the timeout. The user agent and Chrome major
 * version parsed in initView feed every report through getMonitorExtra. Resume and close are also
 * forwarded to the page as bridge events.
 */
package com.edu.android.daliketang.exam.fragment

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.router.Router
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.course.api.model.VideoResource
import com.edu.android.daliketang.browser.activity.BaseBrowserFragment
import com.edu.android.daliketang.browser.webview.SSWebView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.BridgeModule
import com.edu.android.settings.SettingsConfig
import com.ss.ttvideoengine.Resolution
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 加载 Nobook 实验页面，并上报页面加载结果
 */
class NobookBrowserFragment : BaseBrowserFragment() {

    private val nobookWebViewBridge = NobookWebViewBridge()
    /**
     * Falls back to an empty string when the argument is missing or is not a String.
     */
    private val experimentId by lazy { arguments?.get("experiment_id") as? String ?: "" }
    /**
     * Stays 0 until loadUrl runs, so a duration reported before any load is measured from uptime
     * zero.
     */
    private var loadStartTime: Long = 0 //记录页面开始加载时间
    private var userAgentString = "" //记录hybird版本的user-agent
    private var chromeVersion = "0" //记录hybird webview的版本号，取user-agent里面的chrome version

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.exam_fragment_nobook, container, false) as ViewGroup
        return rootView
    }

    override fun initView() {
        super.initView()
        //从 user-agent 中取出 Chrome 的主版本号
        try {
            // For a user agent containing "Chrome/96.0.4664.104", group 1 is "96.0.4664.104" and
            // chromeVersion becomes "96".
            val pattern: Pattern = Pattern.compile("Chrome/([\\d.]+)")
            userAgentString = mWebView.settings.userAgentString
            val matcher: Matcher = pattern.matcher(userAgentString)
            if (matcher.find()) {
                chromeVersion = matcher.group(1).split(".")[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireView().findViewById<ImageView>(R.id.ivBackIcon)
            .setOnClickListener {
                activity?.onBackPressed()
            }
        mWebView.setOnLongClickListener(NoOpLongClickListener)
        // Without this registration the page's onPageLoad and onSendError callbacks never reach
        // this fragment, and only the timeout or a web view error would report.
        JsBridgeManager.registerModuleToWebView(nobookWebViewBridge, mWebView)
    }

    override fun loadUrl(url: String?, clearHistory: Boolean) {
        super.loadUrl(url, clearHistory)
        // Stamped after the base load starts; each call posts another 30000 ms timeout, and no
        // timeout is posted while mWebView is null.
        loadStartTime = SystemClock.uptimeMillis()
        mWebView?.postDelayed(timeoutRunnable, 30 * 1000)
    }

    override fun onPageSuccess() {
        super.onPageSuccess()
        view?.findViewById<ImageView>(R.id.ivBackIcon)?.setImageResource(R.drawable.common_title_back_white)
    }

    override fun onPageError() {
        super.onPageError()
        // Code and message come from the base fragment's errorCode and errorMsg fields.
        val extra = getMonitorExtra()
        extra.put("code", errorCode.toString())
        TeaEventSender.sendEvent("web_show_nobook", extra)
        ExamReportLogger.logWebNoBook(
            code = errorCode,
            duration = SystemClock.uptimeMillis() - loadStartTime,
            extraLog = extra,
            msg = errorMsg
        )
        mWebView?.removeCallbacks(timeoutRunnable)
    }

    /**
     * Reports code 64 with duration 0; the key "experimentId" is sent alongside "experiment_id"
     * from getMonitorExtra.
     */
    private val timeoutRunnable = Runnable {
        val extra = getMonitorExtra()
        extra.put("experimentId", experimentId)
        extra.put("code", "64") //超时错误码
        ExamReportLogger.logWebNoBook(
            code = 64,
            duration = 0,
            extraLog = extra,
            msg = "timeout"
        )
        TeaEventSender.sendEvent("web_show_nobook", extra)
    }

    override fun onResume() {
        super.onResume()
        // requireView throws if the fragment has no view at this point.
        JsbridgeEventHelper.sendEvent("app.onResume", JSONObject(), requireView().findViewById<SSWebView>(R.id.webview))
    }

    /**
     * 页面加载监控上报的公共参数
     */
    private fun getMonitorExtra(): JSONObject {
        val monitorUserAgent = userAgentString
        // The "type" field tells the TT web view apart from the system one.
        val ttWebViewVersion = if (TTWebSdk.isTTWebView()) "ttwebview" else "webview"
        return JSONObject().apply {
            put("user_agent", monitorUserAgent)
            put("experiment_id", experimentId)
            put("version", chromeVersion)
            put("type", ttWebViewVersion)
        }
    }

    override fun onFragmentBackPressed(): Boolean {
        mWebView?.removeCallbacks(timeoutRunnable)
        JsbridgeEventHelper.sendEvent("app.onClose", JSONObject(), requireView().findViewById<SSWebView>(R.id.webview))
        // Returning true marks the back press as handled here; the page receives "app.onClose".
        return true
    }

    override fun destroyWebview() {
        // The base teardown runs 5000 ms later on the calling thread's looper, so the web view
        // outlives this call by five seconds.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                super@NobookBrowserFragment.destroyWebview()
            }
        }, 5000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class NobookWebViewBridge : BridgeModule() {

        /**
         * Page-reported success: code "0" and the elapsed uptime since loadUrl.
         */
        override fun onPageLoad() {
            val extra = getMonitorExtra()
            extra.put("code", "0")
            ExamReportLogger.logWebNoBook(
                code = 0,
                duration = SystemClock.uptimeMillis() - loadStartTime,
                extraLog = extra)
            TeaEventSender.sendEvent("web_show_nobook", extra)
            mWebView?.removeCallbacks(timeoutRunnable)
        }

        /**
         * The experimentId parameter shadows the fragment field, so the page-supplied id goes
         * under "experimentId"; the duration is reported as 0.
         */
        override fun onSendError(code: Int, experimentId: String, msg: String) {
            val extra = getMonitorExtra()
            extra.put("experimentId", experimentId)
            extra.put("code", code.toString())
            ExamReportLogger.logWebNoBook(
                code = code,
                duration = 0,
                extraLog = extra,
                msg = msg
            )
            TeaEventSender.sendEvent("web_show_nobook", extra)
            mWebView?.removeCallbacks(timeoutRunnable)
        }

        override fun onPlayVideo(vid: String, params: JSONObject) {
            // Plays at the SuperHigh resolution ordinal; the route gets the page's params as a
            // JSON string, and its orientation comes from settings.
            val courseResource = VideoResource().apply {
                setvId(vid)
                setResolutionOrdinal(Resolution.SuperHigh.ordinal)
                isSupportPlaySpeed = true
            }
            Router.buildRoute(context, "//course/trial_lesson")
                .withParam("trial_lesson_info", courseResource)
                .withParam("tea_param", params.toString())
                .withParam("is_portrait", SettingsConfig.isNobookPortraitVideo())
                .open()
        }
    }
}
