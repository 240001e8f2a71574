/*
 * A WebView subclass that hosts a question card page. It configures its settings and installs
 * chrome and page clients that log events and forward them to the optional chromeCallback and
 * webViewCallback listeners. It also registers bridgeMethod with JsBridgeManager so bridge URLs
 * and messages from the page reach that module, and main-frame load errors set
 * bridgeMethod.isTimedOut. Touches follow one of two modes: either the view keeps an enclosing
 * CoordinatorLayout from stealing gestures, or it records cancelled gestures so
 * dispatchPendingTouch can replay them. Detaching from the window releases the listeners, the
 * bridge's view link and the cached layout.
 */
package com.edu.android.questioncard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.bytewebview.InnerWebView
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.UrlOpener
import com.edu.android.questioncard.bridge.QuestionCardBridge
import com.edu.android.questioncard.statusbar.PhotoSearchModule
import com.edu.android.questioncard.webview2.WebChromeListener
import com.edu.android.questioncard.webview2.WebViewClientListener

class QuestionCardWebView : InnerWebView {
    /**
     * Used only in the non-bottom-sheet touch mode: set on ACTION_CANCEL, cleared on ACTION_DOWN,
     * and read by dispatchPendingTouch.
     */
    private var touchCancelled = false
    /**
     * Passed to bridgeMethod.onWebViewRecycle when the view detaches.
     */
    private var newQuestionCardUrl = false
    /**
     * Cached result of the ancestor search. Null together with coordinatorSearched true means no
     * CoordinatorLayout ancestor was found.
     */
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Makes the ancestor walk run once per attachment; onDetachedFromWindow resets it so a new
     * parent is searched again.
     */
    private var coordinatorSearched = false
    /**
     * Registered as a bridge module in initBridge and linked back to this view until detach.
     */
    val bridgeMethod: QuestionCardBridge = QuestionCardBridge()
    var webViewCallback: WebViewClientListener? = null
    var chromeCallback: WebChromeListener? = null

    /**
     * Starts false, but every constructor path shown sets it to true. The bottom-sheet touch mode
     * is therefore the default until setShouldFindBottomSheet(false) is called.
     */
    private var shouldFindBottomSheet: Boolean = false

    constructor(context: Context) : super(context) {
        initWebSettings()
        initChromeClient()
        initWebViewClient()
        initBridge()
        shouldFindBottomSheet = true
    }

    private fun initBridge() {
        // The three registered method names are given the "public" privilege level, so pages can
        // call them through the bridge.
        JsBridgeManager.delegateJavaScriptInterface(this)
        JsBridgeManager.registerModuleToWebView(bridgeMethod, this)
        JsBridgeManager.registerPrivilege("view.render", "public")
        JsBridgeManager.registerPrivilege("view.quit", "public")
        JsBridgeManager.registerPrivilege("app.onClose", "public")
        // Gives the module a back-reference to this view; onDetachedFromWindow clears it with
        // null.
        bridgeMethod.setWebView(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        // If settings is null, the whole block is skipped.
        settings?.apply {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            useWideViewPort = true
            domStorageEnabled = true
            allowFileAccess = true
            databaseEnabled = true
            blockNetworkImage = false
            loadWithOverviewMode = true
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            savePassword = false
            setAppCacheEnabled(true)
            // The mixed-content setting exists only from Lollipop onward, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            PhotoSearchModule.debug("QCWebview configWebSettings, userAgentString is $userAgentString")
        }
    }

    private fun initChromeClient() {
        webChromeClient = object : WebChromeClient() {
            // Load progress is deliberately ignored and not forwarded.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                PhotoSearchModule.debug("QCWebview onReceivedTitle")
                chromeCallback?.onReceivedTitle(title)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                PhotoSearchModule.debug("QCWebview onJsAlert")
                // The alert text is handed to the listener as a page title, and the default alert
                // handling then still runs.
                chromeCallback?.onPageTitle(message)
                return super.onJsAlert(view, url, message, result)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                PhotoSearchModule.debug("QCWebview onShowFileChooser")
                // Returning false when there is no listener tells the WebView that no chooser was
                // shown.
                return chromeCallback?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                PhotoSearchModule.debug("QCWebview onShowCustomView")
                chromeCallback?.onShowCustomView(view, callback)
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                PhotoSearchModule.debug("QCWebview onHideCustomView")
                chromeCallback?.onHideCustomView()
                super.onHideCustomView()
            }
        }
    }

    // 非线上环境时返回 X-TT-ENV 配置
    private val headers: String?
        get() {
            // Returns the stored X-TT-ENV value only when "server_online" is false, with true as
            // the default when unset. Otherwise it returns an empty string.
            return if (!PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("server_online", true)) {
                PreferenceStore.getProjectModePrefs(BaseApplication.getInstance()).getString("X-TT-ENV", "")
            } else {
                ""
            }
        }

    private fun initWebViewClient() {
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                PhotoSearchModule.debug("QCWebview shouldOverrideUrlLoading, url is $url")
                // UrlOpener gets the first chance at every URL. Bridge URLs are then dispatched to
                // JsBridgeManager instead of being loaded. Returning false lets the WebView load
                // the URL itself.
                if (UrlOpener.openUrl(url)) {
                    return true
                }
                if (JsBridgeManager.isBridgeUrl(url)) {
                    JsBridgeManager.delegateMessage(view, url)
                    return true
                }
                return false
            }

            @SuppressLint("SetJavaScriptEnabled")
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                PhotoSearchModule.debug("QCWebview onPageStarted")
                webViewCallback?.onPageStarted(view, url, favicon)
                // JavaScript is switched back on at every page start, whatever any other code set
                // in between.
                settings?.javaScriptEnabled = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                PhotoSearchModule.debug("QCWebview onPageFinished")
                webViewCallback?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PhotoSearchModule.debug("QCWebview onReceivedError, is for main frame ${request.isForMainFrame}")
                    // Only main-frame failures reach the listener and mark the bridge as timed
                    // out. Failed sub-resources are only logged.
                    if (request.isForMainFrame) {
                        webViewCallback?.onReceivedError(view, request, error)
                        bridgeMethod.isTimedOut = true
                    }
                }
            }

            // 6.0以下用这个方法，6.0以上用 onReceivedError(WebResourceRequest) 替代
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                PhotoSearchModule.debug("QCWebview onReceivedError, sdk int is ${Build.VERSION.SDK_INT}")
                // From Marshmallow on, errors are handled by the request-based overload above, so
                // this one returns early. On older versions it marks a time-out for every error,
                // because this overload carries no main-frame information.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return
                }
                bridgeMethod.isTimedOut = true
                webViewCallback?.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Failed favicon.ico requests from a non-main-frame are logged and dropped;
                    // every other HTTP error is forwarded. For example, a 404 for the sub-resource
                    // path "/a/favicon.ico" is only logged, while a 404 for the main page reaches
                    // the listener.
                    if (!request.isForMainFrame) {
                        val url = request.url
                        if (url != null) {
                            val path = url.path
                            if (path?.endsWith("/favicon.ico") == true) {
                                PhotoSearchModule.debug("QCWebview onReceivedHttpError, favicon.ico request err: " +
                                    "statusCode=${errorResponse.statusCode}, reasonPhrase=${errorResponse.reasonPhrase}")
                                return
                            }
                        }
                    }
                    webViewCallback?.onReceivedHttpError(view, request, errorResponse)
                }
            }
        }
    }

    /**
     * Passing false switches onTouchEvent from the CoordinatorLayout mode to the cancel-tracking
     * mode.
     */
    fun setShouldFindBottomSheet(shouldFindBottomSheet: Boolean) {
        this.shouldFindBottomSheet = shouldFindBottomSheet
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The ancestor search runs on the first touch. With no CoordinatorLayout the event is
        // handled normally. Otherwise each ACTION_DOWN asks the layout not to intercept the
        // gesture that follows.
        if (shouldFindBottomSheet) {
            findCoordinatorLayout()
            if (coordinatorLayout == null) {
                return super.onTouchEvent(event)
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                disallowParentIntercept()
            }
            return super.onTouchEvent(event)
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> touchCancelled = false
                MotionEvent.ACTION_CANCEL -> touchCancelled = true
            }
            return super.onTouchEvent(event)
        }
    }

    /**
     * Replays a cancelled gesture. When the last sequence was cancelled and this event is
     * ACTION_UP, a copy of the up event relabelled as ACTION_DOWN (same coordinates) and then the
     * up event go straight to the base handler. This skips this class's override, so
     * touchCancelled is not reset by the replay.
     */
    fun dispatchPendingTouch(event: MotionEvent) {
        if (touchCancelled && event.action == MotionEvent.ACTION_UP) {
            val downEvent = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_DOWN }
            super.onTouchEvent(downEvent)
            super.onTouchEvent(event)
        }
    }

    fun setNewQuestionCardUrl(newQuestionCardUrl: Boolean) {
        this.newQuestionCardUrl = newQuestionCardUrl
    }

    /**
     * The bridge receives newQuestionCardUrl before its view link is cleared. Resetting the search
     * lets a later reattachment under another parent look for its own CoordinatorLayout.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bridgeMethod.onWebViewRecycle(newQuestionCardUrl)
        bridgeMethod.setWebView(null)
        coordinatorLayout = null
        coordinatorSearched = false
        chromeCallback = null
        webViewCallback = null
    }

    private fun findCoordinatorLayout() {
        if (coordinatorSearched) return
        var parent: View? = this
        // Climbs parent links until it reaches a CoordinatorLayout or a parent that is not a View,
        // such as the view root. In the second case the result is null.
        while (parent != null && parent !is CoordinatorLayout) {
            val nextParent = parent.parent
            parent = nextParent as? View
        }
        coordinatorSearched = true
        coordinatorLayout = parent as? CoordinatorLayout
    }

    private fun disallowParentIntercept() {
        // The framework clears this request at the next ACTION_DOWN, which is why it is repeated
        // on every down event.
        coordinatorLayout?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Hides both scrollbars and turns off overscroll effects. The constructor does not call this,
     * so callers must.
     */
    fun init() {
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun dispatchBridgeMessage(message: String?) {
        // A null message is ignored; any other message is handed to the bridge module's loadPage.
        if (message != null) {
            bridgeMethod.loadPage(message)
        }
    }

    companion object {
        fun enableDebugging(debug: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This static switch affects every WebView in the process and exists only from
                // KitKat onward.
                WebView.setWebContentsDebuggingEnabled(debug)
            }
        }
    }
}
