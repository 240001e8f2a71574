/*
 * Connects a Cocos game page running in a WebView to native listeners and monitoring. attach
 * registers the JS bridge events and module, and startLoading records the start time and arms a
 * load timeout through scheduleTimeout. When the page later calls onPageLoad, that signal goes
 * into timeoutSubject to cancel the timeout, and the current page index is sent back to the page.
 * onPageSwipe, onFailure and failed loads report a result code and the time elapsed since
 * startLoading to LegoMonitor. startLoading should therefore run before page callbacks arrive, and
 * release disposes the timer before destroying the view.
 */
package com.edu.android.cocosinteractive.renderunit

import android.os.SystemClock
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.cocosinteractive.core.CocosEventListener
import com.edu.android.cocosinteractive.core.PageLoadTimeoutError
import com.edu.android.cocosinteractive.jsbridge.CocosInteractiveCallback
import com.edu.android.cocosinteractive.jsbridge.CocosJsBridgeModule
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.LegoRenderType
import com.edu.android.legobase.bean.LegoAnswerResult
import com.edu.android.legobase.jsbridge.LegoStemControlMode
import com.edu.android.legobase.jsbridge.getControlString
import com.edu.android.legobase.log.LegoLog
import com.edu.android.legobase.web.BaseWebController
import com.edu.android.legobase.web.LegoWebMarker
import com.edu.android.legobase.web.LegoWebView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class CocosRenderController(
    private var statusListener: CocosEventListener?
) : BaseWebController(), CocosInteractiveCallback {

    /**
     * Set by startLoading from elapsedRealtime, and every reported cost is measured from it;
     * before the first startLoading it is 0, so costs equal time since boot.
     */
    @Volatile
    private var startTimeMs = 0L
    private var timeoutDisposable: Disposable? = null
    /**
     * Replaced on each scheduleTimeout together with timeoutDisposable, so while that disposable
     * is live this subject is non-null, which the !! calls rely on.
     */
    private var timeoutSubject: PublishSubject<Int>? = null
    private var pageIndex: Int = 0

    override fun submitQuiz(
        type: String,
        result: LegoAnswerResult,
        callback: (Boolean) -> Unit
    ) {
        submitApply(type, result, callback)
    }

    fun createJsBridge(): LegoWebMarker {
        return CocosJsBridgeModule(this)
    }

    override fun onPageLoad(status: String) {
        // Emitting only while the subscription is live means a load that arrives after the timeout
        // fired, or a repeated load, emits nothing.
        timeoutDisposable?.let {
            if (!it.isDisposed) {
                timeoutSubject!!.onNext(0)
            }
        }
        notifyPageChange(pageIndex, false, false)
        // Only a "fail" status is reported here, with result code 1; other statuses reach just the
        // listener.
        if (status == "fail") {
            val cost = SystemClock.elapsedRealtime() - startTimeMs
            LegoMonitor.reportRenderResult(
                LegoRenderType.TYPE_COCOS,
                1,
                cost,
                "status:$status",
                "onPageLoaded"
            )
        }
        statusListener?.onPageLoad(status)
    }

    override fun onPageSwipe(index: Int, status: String) {
        // Reports result code 0 with the time since startLoading, then passes the status to
        // onFinish.
        val cost = SystemClock.elapsedRealtime() - startTimeMs
        LegoMonitor.reportRenderResult(LegoRenderType.TYPE_COCOS, 0, cost, status, "")
        statusListener?.onFinish(status)
    }

    override fun onDataLoad(dataUrl: String, status: String) {

    }

    override fun onJsLog(level: String, tag: String, message: String) {
        // The qualified super selects the CocosInteractiveCallback default implementation.
        super<CocosInteractiveCallback>.onJsLog(level, tag, message)
    }

    override fun onMediaStatus(
        url: String,
        vid: String,
        nodeId: String,
        status: String
    ) {

    }

    override fun attach(webView: LegoWebView) {
        super.attach(webView)
        // Privileges are registered before the module is bound to the view.
        registerJsEvents()
        JsBridgeManager.registerModuleToWebView(createJsBridge(), webView as WebView)
    }

    override fun onFailure(code: String, message: String, extra: String) {
        LegoLog.error(
            "CocosInteractiveController",
            "legoFailure code: $code, message: $message extra: $extra"
        )
        // Codes "1", "2" and "5" keep their value and anything else maps to 3, for example "4"
        // gives 3; the same value goes to both the monitor and the listener.
        val failType = when (code) {
            "1" -> 1
            "2" -> 2
            "5" -> 5
            else -> 3
        }
        val cost = SystemClock.elapsedRealtime() - startTimeMs
        LegoMonitor.reportRenderResult(
            LegoRenderType.TYPE_COCOS,
            failType,
            cost,
            message,
            extra
        )
        statusListener?.onProgress(code, message, extra, failType)
    }

    private fun registerJsEvents() {
        JsBridgeManager.registerPrivilege("lego.onPageChange", "public")
        JsBridgeManager.registerPrivilege("lego.onMediaControl", "public")
        JsBridgeManager.registerPrivilege("lego.onCocosReset", "public")
        JsBridgeManager.registerPrivilege("lego.onStemControl", "public")
    }

    override fun detach(webView: LegoWebView) {
        super.detach(webView)
        JsBridgeManager.unregisterModuleFromWebView(createJsBridge(), webView as WebView)
    }

    fun release() {
        // Disposing first keeps a pending timeout from calling back after the view is destroyed.
        timeoutDisposable?.dispose()
        webView?.let {
            detach(it)

            it.destroy()
        }
    }

    fun startLoading(
        pageIndex: Int,
        timeout: Long,
        isRetry: Boolean,
        listener: RenderListener
    ) {

        //变量初始化
        this.pageIndex = pageIndex

        listener.onLoadStart()

        startTimeMs = SystemClock.elapsedRealtime()
        // For example, with timeout 10000 and a load signal at 3200 ms, onLoadTimeout(3200,
        // isRetry) runs; with no signal by 10000 ms, onEvent(PageLoadTimeoutError) runs instead.
        scheduleTimeout(timeout, {
            listener.onEvent(PageLoadTimeoutError)
        }, { cost ->
            listener.onLoadTimeout(cost, isRetry)
        })
    }

    private fun scheduleTimeout(
        timeoutMs: Long,
        onTimeout: () -> Unit,
        onSuccess: (Long) -> Unit
    ) {
        val timeoutStartMs = SystemClock.elapsedRealtime()
        // Completing the old subject ends its subscription without a value or error, so the
        // earlier timeout fires neither callback.
        timeoutDisposable?.let {
            if (!it.isDisposed) {
                timeoutSubject!!.onComplete()
            }
        }
        timeoutSubject = PublishSubject.create()
        // timeout errors if no item arrives within timeoutMs of subscribing, and the callbacks run
        // on the main thread.
        timeoutDisposable = timeoutSubject!!.timeout(timeoutMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe({
                // 在设定的时间限制内收到事件时进入这里
                if (!timeoutDisposable!!.isDisposed) {
                    // Disposing after the first item means only one success is reported per
                    // schedule.
                    timeoutDisposable!!.dispose()
                }
                // 从开始计时到收到事件的耗时
                val cost = SystemClock.elapsedRealtime() - timeoutStartMs
                onSuccess(cost)
            }, { _ ->
                // 当操作超时时会进入到这里。理论上只有超时这一个错误情况。
                onTimeout()
            })
    }

    fun playStem(mode: LegoStemControlMode) {
        webView?.let { view ->
            try {
                val status = mode.getControlString()
                val data = JSONObject()
                data.put("type", status)
                // The page receives {"type": control string} for the requested mode; errors are
                // logged, not thrown.
                sendEvent("lego.onStemControl", data, view as WebView)
            } catch (t: Throwable) {
                LegoLog.error("CocosInteractiveController", "onPlayStem error", t)
            }
        }
    }

    override fun reset(index: Int) {
        super.reset(index)
        webView?.let {
            try {
                val param = JSONObject()
                // Resets to the given page at step 0 as a normal page.
                param.put("index", index)
                param.put("stepIndex", 0)
                param.put("pagetype", "normal")
                sendEvent("lego.onPageChange", param, it as WebView)
            } catch (e: Exception) {
                LegoLog.error("BaseLegoWebController", "showAnswer error", e)
            }
        }
    }

    fun submitApply(submitType: String, apply: LegoAnswerResult, callback: (Boolean) -> Unit) {
        // The listener gets an empty first argument, and the callback reports true whether or not
        // a listener is set.
        statusListener?.onSubmit("", submitType, apply)
        callback(true)
    }

    private fun notifyPageChange(index: Int, clearState: Boolean, hasIndication: Boolean) {
        webView?.let {
            try {
                val data = JSONObject()
                data.put("index", index)
                // Booleans are sent as 1 or 0.
                data.put("clear_state", if (clearState) 1 else 0)
                data.put("has_indication", if (hasIndication) 1 else 0)
                sendEvent("lego.onPageChange", data, it as WebView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
