/*
 * Sets up a web view with JavaScript and DOM storage on and file access off, and turns page-load
 * callbacks into log events and PageLoadListener calls. onPageStarted records the URL and clears
 * the error flag. Either onReceivedError overload sets the flag only when the failing URL equals
 * that recorded URL. onPageFinished then reports failure or success from the flag.
 * ProgressChromeClient forwards loading progress to the same listener, and subclasses can answer
 * requests through interceptRequest or block touch handling through canTouch.
 */
package com.edu.android.legobase.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.daliketang.browser.webview.SSWebView
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.log.LegoLog
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

open class LegoWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SSWebView(context, attrs) {

    /**
     * Set when the main page URL fails, and read once in onPageFinished to choose failed over
     * finished.
     */
    private var loadError: Boolean = false
    /**
     * Receives start, progress, finish and failure callbacks; while it is null, page events are
     * still logged.
     */
    var pageLoadListener: PageLoadListener? = null

    /**
     * When false, onTouchEvent returns false without passing the event on to the WebView.
     */
    open var canTouch: Boolean = true

    /**
     * Assigned in initWebView, which the init block calls, so both clients exist before the
     * constructor returns.
     */
    private lateinit var mWebViewClient: PageLoadWebViewClient
    private lateinit var mWebChromeClient: ProgressChromeClient


    init {
        initWebView(context)
    }

    /**
     * Its initializer runs after the init block, so it is an empty string until the first
     * onPageStarted stores the URL that failing URLs are compared against.
     */
    private var currentUrl: String? = ""

    private fun initWebView(context: Context) {
        mWebChromeClient = ProgressChromeClient(this)
        mWebViewClient = object : PageLoadWebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                currentUrl = url
                LegoLog.info("LegoWebView", "onPageStarted url $url")
                notifyPageStarted(url)
                // Clearing the flag at each start keeps an error from a previous load from marking
                // this one failed.
                loadError = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Example: if the main URL errored during this load, the listener gets
                // onPageFailed instead of onPageFinished2; errors on other resources leave the
                // outcome as success.
                if (loadError) {
                    notifyPageFailed(url)
                } else {
                    notifyPageFinished(url)
                }
                LegoLog.info("LegoWebView", "onPageFinished $url")
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // From M on, the request-based callback below already logs and records the error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
                LegoManager.getLegoDepend().logEvent("cocos_render_log", JSONObject().apply {
                    put("error_code", errorCode)
                    put("msg", "onReceivedError description $description failingUrl $failingUrl")
                })
                // Only an error on the page URL itself marks the load failed; errors on other
                // resources are only logged.
                if (failingUrl == currentUrl) loadError = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                val failingUrl = request?.url?.toString()
                // Same rule as the older overload: a failing resource whose URL differs from
                // currentUrl is logged but does not change the page result.
                if (failingUrl == currentUrl) loadError = true
                LegoManager.getLegoDepend().logEvent("cocos_render_log", JSONObject().apply {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        put("error_code", error?.errorCode)
                        put("msg", "onReceivedError description ${error?.description} failingUrl ${request?.url?.toString()}")
                    }
                })
            }

            // Only this URL-string overload consults interceptRequest; a non-null answer is
            // returned without calling super.
            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                val response = interceptRequest(view, url)
                if (response != null) {
                    return response
                }
                return super.shouldInterceptRequest(view, url)
            }
        }

        // Content debugging is turned on only when the dependency reports enabled and the platform
        // has the API, which is KitKat and later.
        if (LegoManager.getLegoDepend().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true)
        }

        setWebChromeClient(mWebChromeClient)
        setWebViewClient(mWebViewClient)
        configureSettings()

        JsBridgeManager.delegateJavaScriptInterface(this, null)
    }

    /**
     * Lets subclasses answer a request themselves; null falls back to the default loading.
     */
    open fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return null
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        val webSettings = settings
        // Mixed content mode exists from Lollipop on; compatibility mode lets a secure page load
        // some insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // If any setter throws, the ones after it are skipped and a single error is logged, while
        // earlier settings stay applied.
        try {
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = false
            webSettings.mediaPlaybackRequiresUserGesture = false
            // A fixed text zoom keeps page text at 100 percent regardless of the system font
            // scale.
            webSettings?.textZoom = 100
            webSettings.userAgentString += " bytededu/android/legokejiantest"
        } catch (e: Exception) {
            LegoLog.error("SSWebSettings", "setJavaScriptEnabled or setDomStorageEnabled failed")
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (!canTouch) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Each notify helper logs a render event first and then calls the listener if one is set; a
     * null url is logged as an empty string.
     */
    private fun notifyPageStarted(url: String?) {
        LegoManager.getLegoDepend().logEvent("cocos_render_log", JSONObject().apply {
            put("msg", "hybrid_webview onPageStarted")
            put("url", url ?: "")
        })
        pageLoadListener?.onPageStarted2(url)
    }

    private fun notifyProgress(progress: Int) {
        pageLoadListener?.onProgress(progress)
    }

    /**
     * Uses the same message as the success event and is told apart only by the result field.
     */
    private fun notifyPageFailed(url: String?) {
        LegoManager.getLegoDepend().logEvent("cocos_render_log", JSONObject().apply {
            put("msg", "hybrid_webview onPageFinish")
            put("result", "ERROR")
            put("url", url ?: "")
        })
        pageLoadListener?.onPageFailed(url)
    }

    private fun notifyPageFinished(url: String?) {
        LegoManager.getLegoDepend().logEvent("cocos_render_log", JSONObject().apply {
            put("msg", "hybrid_webview onPageFinish")
            put("result", "SUCCESS")
            put("url", url ?: "")
        })
        pageLoadListener?.onPageFinished2(url)
    }

    /**
     * onProgress receives the WebChromeClient progress value, which runs from 0 to 100.
     */
    interface PageLoadListener {
        fun onPageStarted2(url: String?)
        fun onPageFinished2(url: String?)
        fun onProgress(progress: Int)
        fun onPageFailed(url: String?)
    }

    /**
     * A nested class rather than an inner one, so it holds the view explicitly; it can still call
     * the outer class's private notifyProgress.
     */
    class ProgressChromeClient(private val hybridWebView: LegoWebView) :
        WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            hybridWebView.notifyProgress(newProgress)
        }
    }

    companion object
}
