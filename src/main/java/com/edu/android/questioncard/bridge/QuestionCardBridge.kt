/*
 * Loads an H5 question-card page into a QuestionCardWebView, sends it render events and handles
 * the JavaScript bridge calls it makes back. loadPage loads the URL and arms a 10-second timer
 * that sets isTimedOut unless the app.loaded call marks the bridge ready first. renderPage stores
 * the page and data, sends a view.render event and, for a non-zero render mode on a ready bridge,
 * arms a 15-second timer that reports failure. view.pageLoad and view.asyncRendered cancel that
 * timer and report the outcome to the registered BridgeCallback, and view.sendError reports
 * failures. onWebViewRecycle clears per-page state, handlers and timers.
 */
package com.edu.android.questioncard.bridge

import android.os.SystemClock
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.android.common.config.AppConstants
import com.edu.android.common.flavor.AppProperties
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.questioncard.constants.H5PageParams
import com.edu.android.questioncard.constants.H5Page
import com.edu.android.questioncard.constants.NativeCode
import com.edu.android.questioncard.statusbar.PhotoSearchModule
import com.edu.android.questioncard.widget.QuestionCardWebView
import com.edu.android.utils.JsonUtils
import com.ss.android.common.applog.AppLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class QuestionCardBridge {

    private var callback: BridgeCallback? = null

    private var webView: QuestionCardWebView? = null

    private var shareHandler: ShareHandler? = null

    /**
     * Set by the load timer on the main thread and cleared by markBridgeReady; volatile so readers
     * on other threads see the latest value.
     */
    @Volatile
    var isTimedOut = false

    fun setWebView(webView: QuestionCardWebView?) {
        this.webView = webView
    }

    fun registerCallback(newCallback: BridgeCallback?) {
        PhotoSearchModule.debug("BridgeMethod BridgeMethod register BridgeCallback, callback is ${newCallback?.hashCode() ?: 0}")
        this.callback = newCallback
    }

    /**
     * Pending load timer from loadPage; disposed by cancelTimeout once the bridge is ready or the
     * web view is recycled.
     */
    @Volatile
    private var timeoutTask: Disposable? = null
    /**
     * Pending render timer from renderPage; disposed when a render result arrives, a new render
     * starts or the web view is recycled.
     */
    @Volatile
    private var renderTimeoutTask: Disposable? = null
    /**
     * elapsedRealtime at the last view.render dispatch; 0 means no render is being timed, which
     * keeps onPageSyncRendered from reporting the same render twice.
     */
    @Volatile
    private var renderStartTime: Long = 0L

    /**
     * Becomes true on the first markBridgeReady; nothing in this class sets it back to false, so
     * it survives onWebViewRecycle.
     */
    @Volatile
    private var bridgeReady: Boolean = false
    /**
     * Data of the last render, attached to the render reports sent from onPageSyncRendered and
     * sendError.
     */
    private var pageData: JSONObject? = null
    private var currentPage: H5Page? = null
    /**
     * Render mode of the last renderPage call after clamping to 0..2; 0 means no render timer is
     * armed.
     */
    private var renderMode: Int = 0
    private var bridgeContext: c? = null

    companion object {
        /**
         * Seconds loadPage waits for the bridge before isTimedOut is set.
         */
        private const val TIME_OUT = 10L
        /**
         * Seconds renderPage waits for a render result before reporting failure to the callback.
         */
        private const val RENDER_TIME_OUT = 15L
    }

    /**
     * Returns true when the bridge is already ready, so the caller can go straight to renderPage
     * without a load; otherwise loads url, restarts the load timer and returns false. Calling it
     * again before the bridge is ready reloads the URL and restarts the timer from zero.
     */
    fun loadPage(url: String): Boolean {
        if (!bridgeReady) {
            webView?.loadUrl(url)
            // Dispose any earlier timer so only the newest load can set isTimedOut.
            cancelTimeout()
            timeoutTask =
                Observable.timer(TIME_OUT, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        isTimedOut = true
                    }
            return false
        }
        return true
    }

    private fun cancelTimeout() {
        timeoutTask?.takeUnless { it.isDisposed }?.dispose()
        timeoutTask = null
    }

    /**
     * Dispatches the render at once in both bridge states; the bridge state only decides whether
     * the render timer is armed. With a ready bridge and renderMode 1, failure is reported after
     * 15 seconds unless a result arrives first; with renderMode 7 the mode is clamped to 0 and no
     * timer is armed.
     */
    fun renderPage(page: H5Page, data: JSONObject, renderMode: Int) {

        var immediateDispatched = false
        if (bridgeReady) {
            this.currentPage = page
            this.pageData = data
            dispatchRender(page, data)
            immediateDispatched = true
        } else {
            val isNew = this.pageData?.let { it != data }
            this.currentPage = page
            this.pageData = data
            dispatchRender(page, data)
        }

        // Drop the previous render's timer so it cannot report a failure against this render.
        cancelRenderTimer()
        this.renderMode = if (renderMode in 0..2) renderMode else 0
        // The render timeout is only armed when the bridge was already ready.
        if (this.renderMode != 0 && immediateDispatched) {
            renderTimeoutTask =
                Observable.timer(RENDER_TIME_OUT, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        callback?.onPageRendered(success = false)
                    }
        }
    }

    private fun cancelRenderTimer() {
        renderTimeoutTask?.takeUnless { it.isDisposed }?.dispose()
        renderTimeoutTask = null
    }

    /**
     * NewQuestionCard gets the data object as is; every other page gets it wrapped by H5PageParams
     * together with the page. Without a web view nothing is sent, renderStartTime is left
     * unchanged and false is returned; otherwise the result of sendEvent is returned.
     */
    private fun dispatchRender(page: H5Page, data: JSONObject?): Boolean {
        val pageParams = if (page == H5Page.NewQuestionCard) {
            data
        } else {
            val params = H5PageParams(page)
            params.setData(data)
            params.toJson()
        }
        return webView?.let {
            // Taken just before sending, so onPageSyncRendered measures only the page's own render
            // time.
            renderStartTime = SystemClock.elapsedRealtime()
            JsbridgeEventHelper.sendEvent("view.render", pageParams, it)
        } ?: false
    }

    /**
     * When the bridge is ready, first renders a placeholder page with no data: NewQuestionCard if
     * the view was recycled before, Loading otherwise. Then drops page data, callback, share
     * handler and stored context and cancels both timers, so no timer fires into the next user of
     * the view.
     */
    fun onWebViewRecycle(recycledBefore: Boolean) {
        PhotoSearchModule.debug("BridgeMethod onWebViewRecycle")
        if (bridgeReady) {
            val page = if (recycledBefore) H5Page.NewQuestionCard else H5Page.Loading
            dispatchRender(page, null)
        }
        currentPage = null
        pageData = null
        callback = null
        shareHandler = null
        bridgeContext = null
        cancelTimeout()
        cancelRenderTimer()
    }

    @BridgeMethod(
        a = "app.loaded",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Replies with the success result before marking the bridge ready; a repeated call replies
     * again but changes no state.
     */
    fun onAppLoaded(@BridgeContext bridgeContext: c) {
        PhotoSearchModule.debug("BridgeMethod [Js]:app.loaded， thread:${Thread.currentThread()}")
        bridgeContext.callback(BridgeResult.createResult(buildSuccessResult(), "success"))
        markBridgeReady()
    }

    /**
     * Later calls return at once. The first call clears isTimedOut and stops the load timer, so a
     * page that becomes ready after the 10 seconds have passed clears the flag again.
     */
    fun markBridgeReady() {
        if (bridgeReady) return
        bridgeReady = true
        isTimedOut = false
        cancelTimeout()
    }

    @BridgeMethod(
        a = "view.asyncRendered",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Cancels the render timer and passes success to the callback before replying; page, cost and
     * message are only logged.
     */
    fun onPageAsyncRendered(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page") page: String,
        @BridgeParam(a = "success", f = true) success: Boolean,
        @BridgeParam(a = "cost") cost: Int,
        @BridgeParam(a = "message") message: String?,
    ) {
        notifyPageRendered(success)
        PhotoSearchModule.debug("BridgeMethod [Js]:view.asyncRendered, page=$page, success=$success, cost=$cost, message=$message")
        bridgeContext.callback(BridgeResult.createResult(buildSuccessResult(), "success"))
    }

    /**
     * Cancelling first means the timer cannot also report a failure once a real result has
     * arrived.
     */
    private fun notifyPageRendered(success: Boolean) {
        cancelRenderTimer()
        callback?.onPageRendered(success)
    }

    @BridgeMethod(
        a = "app.getAppInfo",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Replies with device and app details; device_id comes from AppLog.k(), aid is sent as a
     * string and os_type is always android.
     */
    fun appGetAppInfo(@BridgeContext bridgeContext: c) {
        PhotoSearchModule.debug("BridgeMethod [Js]:app.getAppInfo")
        val appInfo = JSONObject().apply {
            put("device_id", AppLog.k())
            put("app_name", "daliketang")
            put("aid", AppConstants.appId.toString())
            put("app_version", AppProperties.getInstance().getVersionCode())
            put("app_update_version", AppProperties.getInstance().getUpdateVersionCode())
            put("os_type", "android")
        }
        bridgeContext.callback(BridgeResult.createResult(appInfo, "success"))
    }

    @BridgeMethod(
        a = "view.pageLoad",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Always treats the render as successful. The duration is reported only for the first
     * view.pageLoad after a dispatch: with renderStartTime 1000 and now 1350, cost is 350 ms and
     * renderStartTime returns to 0.
     */
    fun onPageSyncRendered(@BridgeContext bridgeContext: c) {
        notifyPageRendered(true)

        if (renderStartTime > 0L) {
            val cost = SystemClock.elapsedRealtime() - renderStartTime
            renderStartTime = 0L
            MusesEventReporter.reportViewRender(
                result = 0,
                duration = cost,
                renderData = pageData ?: JSONObject()
            )
        }

        bridgeContext.callback(BridgeResult.createResult(buildSuccessResult(), "success"))
    }

    @BridgeMethod(
        a = "core.callNative",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Forwards type and the raw data string to the callback, then replies success whether or not a
     * callback is registered.
     */
    fun callNativeMethod(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "type") type: String,
        @BridgeParam(a = "data") data: String?
    ) {
        PhotoSearchModule.debug("BridgeMethod [Js]:core.callNative, type=$type, data=$data")
        callback?.onCallNative(type, data)
        bridgeContext.callback(BridgeResult.createResult(buildSuccessResult(), "success"))
    }

    // Only logs the event.
    @BridgeMethod(
        a = "app.sendLogV3",
        b = "public",
        c = "ASYNC"
    )
    fun sendLogV3(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "event") event: String,
        @BridgeParam(a = "params") params: JSONObject?
    ) {
        PhotoSearchModule.debug("BridgeMethod sendLogV3 event:$event")
        PhotoSearchModule.info("app.sendLogV3 event:$event,params:$params")
    }

    @BridgeMethod(
        a = "view.sendError",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Reports the error with the page's code as the result, zero duration and a throwable whose
     * message is the JSON from buildWebViewInfo plus page, msg and code as a string.
     */
    fun sendError(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page") page: String,
        @BridgeParam(a = "msg") msg: String,
        @BridgeParam(a = "code") code: Int
    ) {
        PhotoSearchModule.debug("BridgeMethod sendError page:$page msg:$msg code:$code")
        val webViewInfo = buildWebViewInfo().apply {
            put("page", page)
            put("msg", msg)
            put("code", code.toString())
        }
        MusesEventReporter.reportViewRender(
            result = code,
            duration = 0L,
            renderData = pageData ?: JSONObject(),
            throwable = Throwable(webViewInfo.toString())
        )
        PhotoSearchModule.warn("error code:$code,msg:$msg,page:$page")
        // Error codes 4 and 8 are not reported as a failed render.
        if (code !in listOf(4, 8)) {
            callback?.onPageRendered(success = false)
        }
    }

    @BridgeMethod(
        a = "view.scrollTo",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Passes percent through unchanged as the data of a webview_holder_scroll_to native call.
     */
    fun webviewHolderScrollTo(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "percent") percent: String
    ) {
        PhotoSearchModule.debug("BridgeMethod [Js]:view.scrollTo, percent=$percent")
        callback?.onCallNative("webview_holder_scroll_to", percent)
    }

    @BridgeMethod(
        a = "view.previewImage",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Hands the image url straight to the callback.
     */
    fun previewQuestionImg(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "url") url: String
    ) {
        PhotoSearchModule.debug("BridgeMethod [Js]:view.previewImage")
        callback?.onPreviewImage(url)
    }

    /**
     * Builds a NativeResponse with SUCCESS, "success" and null data and converts it with
     * JsonUtils; the cast throws ClassCastException if the conversion yields anything but a
     * JSONObject.
     */
    private fun buildSuccessResult(): JSONObject {
        val response = NativeResponse(
            NativeCode.SUCCESS,
            msg = "success",
            data = null,
        )
        return JsonUtils.toJson(response) as JSONObject
    }

    @BridgeMethod(
        a = "view.share",
        b = "public",
        c = "ASYNC"
    )
    /**
     * Passes every parameter to the share handler unchanged; when no handler is set the call is
     * dropped and no reply is sent from here.
     */
    fun callNativeShare(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "type", g = "") type: String,
        @BridgeParam(a = "panel", b = 0) style: Int,
        @BridgeParam(a = "platform") platform: JSONArray,
        @BridgeParam(a = "content", g = "") content: String,
        @BridgeParam(a = "success", g = "") successCallbackId: String,
        @BridgeParam(a = "fail", g = "") failCallbackId: String
    ) {
        PhotoSearchModule.debug("BridgeMethod HWebViewActivity callNativeShare, type is $type, platform is $platform, panel is $style, content is $content, successCallbackId is $successCallbackId, failCallbackId is $failCallbackId")
        shareHandler?.share(bridgeContext, type, style, platform, content, successCallbackId, failCallbackId)
    }

    private fun buildWebViewInfo(): JSONObject {
        // "ttwebview" when TTWebSdk reports its web view in use, "webview" otherwise.
        val webViewType = if (TTWebSdk.isTTWebView()) "ttwebview" else "webview"
        return JSONObject().apply {
            put("type", webViewType)
        }
    }

}
