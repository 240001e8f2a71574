/*
 * A WebView for courseware pages that gates touch input, tracks page-load state and the current
 * page index, and relays calls between the page's JS bridge and host-side WebViewBridge listeners.
 * Construction registers bridge privileges and attaches a lazily built JsbProtocol module. The
 * view's LegoProtocolCallback methods forward either to the most recently registered bridge or to
 * every registered bridge. Setting initDataUrl stores the URL's extracted path in dataUrlPath
 * through an observable delegate. reload and destroy clear the tracked state with reset4 before
 * delegating to the base view.
 */
package com.edu.classroom.courseware.api.provider.combine.webview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.AbstractHeaderInterceptor
import com.edu.classroom.base.utils.UrlPathUtils
import com.edu.classroom.base.webview.ClassroomWebView
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.WebViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.JsbProtocol
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoProtocolCallback
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.json.JSONException
import org.json.JSONObject
import java.util.HashSet

class CoursewareWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassroomWebView(context, attrs), LegoProtocolCallback {

    /**
     * Built on first read of jsbProtocolHandler, which the init block triggers when it attaches
     * the module.
     */
    private val jsbHandler = lazy {
        JsbProtocol(this)
    }

    /**
     * Fan-out set used by submitAnswer, submitQuizResult, onPageStart, onPageEnd and
     * notifyDataUrlChanged; registering the same bridge twice keeps one entry.
     */
    private val callbacks = HashSet<WebViewBridge>()

    /**
     * Single target for the remaining forwarded calls; it holds whichever bridge registered last.
     */
    private var callback: WebViewBridge? = null

    /**
     * Set true by reset and notifyStatusChange, and cleared by sendSyncData and reset4.
     */
    var pageLoaded = false
        private set

    /**
     * Starts true, is cleared by reset4 and is restored only by reset.
     */
    private var pageLoadedLocal = true

    val hasPageLoadLocal get() = pageLoadedLocal

    var statusReceived = false
        private set

    /**
     * Stays -1 until a status of exactly "success" arrives.
     */
    var curPageIndex = -1
        private set

    var swipePageIndex = -1

    var enableInteract: Boolean = true

    var blockClick: (() -> Boolean)? = null

    var block: Boolean = false

    companion object

    val canTouch: Boolean
        get() {
            // A null blockClick counts as allowing touch. For example, with enableInteract true,
            // block false and blockClick returning true, the result is false.
            return enableInteract && !block && blockClick?.invoke() != true
        }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false without calling super means the WebView never sees the gesture.
        if (!canTouch) {
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * Super runs first so the fixed 100% zoom below overrides anything the base settings set.
     */
    override fun applyWebSettings(settings: WebSettings?) {
        super.applyWebSettings(settings)
        // 关闭text放大
        settings?.setTextZoom(100)
    }

    override fun loadUrl(url: String?) {
        CoursewareLogger.i("CourseWareWebView#loadUrl url:$url")
        ClassroomConfig2.get().run {
            if (networkConfig.debug) {
                // pass the header interceptor's headers along with the page request
                val headers =
                    this.networkConfig.interceptors?.firstOrNull { it is AbstractHeaderInterceptor }
                        ?.let { it as AbstractHeaderInterceptor }
                // No header interceptor, or an empty header map, falls back to the plain load.
                if (headers?.getHeaders().isNullOrEmpty()) {
                    super.loadUrl(url)
                } else {
                    super.loadUrl(url, headers?.getHeaders())
                }
            } else {
                super.loadUrl(url)
            }
        }

    }

    override fun reload() {
        CoursewareLogger.i("CourseWareWebView#reload url:$url")
        // State is cleared before the reload starts, so flags from the old page cannot survive
        // into the new load.
        reset4()
        super.reload()
    }

    override fun destroy() {
        CoursewareLogger.d("CourseWareWebView#destroy")
        // Clears state and destroys the view before detaching the bridge module; destroyed is set
        // last.
        reset4()
        super.destroy()
        JsBridgeManager.unregisterModuleFromWebView(jsbProtocolHandler, this)
        destroyed = true
    }

    /**
     * Its afterChange runs only on assignment, so dataUrlPath stays null until initDataUrl is
     * first set.
     */
    private val initDataUrlDelegate =
        InitDataUrlObserver("", this)
    var initDataUrl: String
        get() = initDataUrlDelegate.getValue(this, this::initDataUrl)
        set(value) {
            // Every assignment, including the empty string written by reset4, re-extracts
            // dataUrlPath.
            initDataUrlDelegate.setValue(this, this::initDataUrl, value)
        }

    init {
        // Privileges are registered before the module is attached to this view.
        registerJsbEvents()
        JsBridgeManager.registerModuleToWebView(jsbProtocolHandler, this)
    }

    var destroyed = false
        private set


    fun registerCallback(callback: WebViewBridge) {
        // A newly registered bridge takes over the single-target role, but earlier bridges stay in
        // the set and still receive fan-out calls.
        this.callback = callback
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: WebViewBridge) {
        // Removing a bridge that is not current leaves the current target unchanged; removing the
        // current one does not restore an earlier one.
        if (callback == this.callback) {
            this.callback = null
        }
        callbacks.remove(callback)
    }

    fun notifyDataUrlChanged(dataUrl: String) {
        callbacks.forEach {
            it.onJsMessage(dataUrl)
        }
    }

    fun reset4() {
        CoursewareLogger.i("CourseWareWebView#reset")
        // Assigning "" goes through the observer, so dataUrlPath is recomputed from an empty URL.
        initDataUrl = ""
        pageLoaded = false
        pageLoadedLocal = false
        statusReceived = false
        curPageIndex = -1
        swipePageIndex = -1
    }

    fun dispatchEvent(event: String, data: JSONObject, sender: WebViewCallback) {
        // Events that fail the sender check are dropped without notice.
        if (!canDispatch(sender)) return
        jsbProtocolHandler.sendLegoEvent(event, data, this)
    }

    /**
     * 限制异常通知
     */
    private fun canDispatch(sender: WebViewCallback): Boolean {
        var ret = true
        // For example, a LegoQuiz page with a non-Quiz sender is rejected. A null or any other
        // webViewType accepts every sender.
        if (webViewType == WebViewType.LegoQuiz || webViewType == WebViewType.CocosQuiz) {
            ret = sender.getControllerType() == WebControllerType.Quiz
        }
        return ret
    }

    private fun registerJsbEvents() {
        JsBridgeManager.registerPrivilege("app.onInteractive", "public")
        JsBridgeManager.registerPrivilege("lego.onPageChange", "public")
        JsBridgeManager.registerPrivilege("lego.onSync", "public")
        JsBridgeManager.registerPrivilege("lego.onMediaControl", "public")
        JsBridgeManager.registerPrivilege("lego.onResetStatus", "public")
        JsBridgeManager.registerPrivilege("lego.onHide", "public")
        JsBridgeManager.registerPrivilege("lego.onPageControl", "public")
        JsBridgeManager.registerPrivilege("lego.onRoleChange", "public")
        JsBridgeManager.registerPrivilege("lego.onResetStatus", "public")
        JsBridgeManager.registerPrivilege("lego.onQuizSubmit", "public")
        JsBridgeManager.registerPrivilege("lego.onQuizUserAnswer", "public")
        JsBridgeManager.registerPrivilege("lego.onHide", "public")
        JsBridgeManager.registerPrivilege("lego.onStemControl", "public")
        JsBridgeManager.registerPrivilege("lego.onViewTypeChange", "public")
    }

    private fun storeDataUrlPath(url: String) {
        dataUrlPath = UrlPathUtils.extractPath(url)
    }

    var dataUrlPath: String? = null


    /**
     * Reading this forces the lazy JsbProtocol to be created.
     */
    private val jsbProtocolHandler: JsbProtocol
        get() {
            return jsbHandler.value
        }

    override fun notifyPageStarted(url: String?) {
        super.notifyPageStarted(url)
        callback?.onUrlChanged(url)
    }

    override fun notifyProgressChanged(progress: Int) {
        super.notifyProgressChanged(progress)
        callback?.onProgress(progress)
    }

    override fun notifyError(errorUrl: String?, errorCode: Int?, errorMsg: String?) {
        super.notifyError(errorUrl, errorCode, errorMsg)
        callback?.onError(errorUrl, errorCode, errorMsg)
    }

    override fun notifyPageFinished(url: String?) {
        super.notifyPageFinished(url)
        callback?.onPageLoaded(url)
    }

    override fun interceptRequest(view: WebView?, request: String?): WebResourceResponse? {
        // A non-null response from the bridge wins; otherwise the base view decides.
        return callback?.shouldInterceptRequest(view, request) ?: super.interceptRequest(view, request)
    }

    /**
     * Unlike reset4, this marks the page as loaded, then notifies the bridge and the page-load
     * listener.
     */
    override fun reset() {
        pageLoaded = true
        pageLoadedLocal = true
        callback?.reset()
        pageLoadListener?.onPageReset()
    }

    @Throws(JSONException::class)
    override fun callJs(status: String, dataUrl: String) {
        statusReceived = true
        callback?.callJs(status, dataUrl)
    }

    @Throws(JSONException::class)
    override fun notifyStatusChange(index: Int, status: String, type: String) {
        pageLoaded = true
        callback?.notifyStatusChange(index, status, type)
        pageLoadListener?.onStatusChanged(index, status, type)
        // TextUtils.equals treats a null status as unequal, so only "success" moves curPageIndex.
        if (TextUtils.equals(status, "success")) {
            curPageIndex = index
        }
    }

    override fun submitAnswer(
        result: LegoAnswerResult,
        callback: (closePage: Boolean) -> Unit
    ) {
        // The same completion callback is handed to every registered bridge.
        callbacks.forEach {
            it.submitAnswer(result, callback)
        }
    }

    override fun onPageStart(index: Int) {
        callbacks.forEach {
            it.onPageStart(index)
        }
    }

    override fun onPageEnd(index: Int) {
        callbacks.forEach {
            it.onPageEnd(index)
        }
    }

    override fun submitQuizResult(
        result: LegoOptionAnswerResult,
        callback: ((closePage: Boolean) -> Unit)?
    ) {
        callbacks.forEach {
            it.submitQuizResult(result, callback)
        }
    }

    override fun loadPage(index: Int, type: String) {
        // With no bridge registered, this call and the other single-target forwards below are
        // dropped.
        callback?.loadPage(index, type)
    }

    override fun queryPageContent(index: Int, callback: (url: String) -> Unit) {
        this.callback?.queryPageContent(index, callback)
    }

    override fun sendEvent(event: String, data: JSONObject?) {
        callback?.sendEvent(event, data)
    }

    override fun requestData(
        type: String,
        data: String,
        callback: (success: Boolean) -> Unit
    ) {
        this.callback?.requestData(type, data, callback)
    }

    override fun notifyStatus(level: String, tag: String, message: String) {
        callback?.notifyStatus(level, tag, message)
    }

    override fun sendSyncData(code: String, message: String, extra: String) {
        // A sync request marks the page as not loaded until the next status change sets pageLoaded
        // again.
        pageLoaded = false
        callback?.sendSyncData(code, message, extra)
    }

    override fun reportVideoState(
        url: String,
        vid: String,
        nodeId: String,
        status: String
    ) {
        callback?.reportVideoState(url, vid, nodeId, status)
    }

    override fun release() {
        callback?.release()
    }

    internal class InitDataUrlObserver(
        initialValue: String,
        private val webView: CoursewareWebView
    ) : ObservableProperty<String>(initialValue) {
        /**
         * Assignments to initDataUrl trigger this hook.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: String,
            newValue: String
        ) = webView.storeDataUrlPath(newValue)
    }

    /**
     * Consulted by canDispatch; the default null imposes no sender restriction.
     */
    var webViewType: WebViewType? = null

}
