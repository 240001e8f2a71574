/*
 * Configures a WebView for hybrid pages at construction time: it installs its clients, applies
 * settings and attaches the JS bridge. Load outcome is tracked only for the page's start URL.
 * onPageStarted records that URL and clears the error flag. Either onReceivedError overload sets
 * the flag only when the failing URL matches the start URL. onPageFinished then reports success or
 * error to the monitor log and to the optional IPageLoadListener. Resource requests go first to
 * the overridable innerInterceptRequest, and a null answer falls back to the default handling.
 */
package com.edu.android.cocos.render.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.daliketang.browser.webview.SSWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

/**
 * ssweb initiation
 */
open class HybridWebView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : SSWebView(context, attributeSet) {
    /**
     * This flag is cleared on each page start and read on page finish, so a failing subresource
     * never turns a page load into an error.
     */
    private var isError = false
    private var mStartUrl: String? = ""

    /**
     * Every listener call uses a safe call, so with no listener only the monitor logging happens.
     */
    var pageLoadListener: IPageLoadListener? = null

    init {
        init(context)
    }

    /**
     * Subclasses return a response to serve a request themselves, or null to let the WebView load
     * it normally.
     */
    open fun innerInterceptRequest(
        view: WebView?, url: String?
    ): WebResourceResponse? {
        return null
    }

    private fun init(context: Context) {
        // In every method that starts with this check, a supported Robust redirect replaces the
        // whole body, and here that includes installing the clients and settings.
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 715).isSupported) {
            return;
        }
        val defaultWebChromeClient = DefaultWebChromeClient(this)
        val defaultWebViewClient = object : BridgeWebViewClient() {
            override fun onPageStarted(
                view: WebView?, url: String?, favicon: Bitmap?
            ) {
                var params = arrayOf(view, url, favicon)
                var proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 726);
                if (proxy.isSupported) {
                    return;
                }

                super.onPageStarted(view, url, favicon)
                // mStartUrl is stored before onPageStart runs, so later error callbacks can
                // compare against the URL of this load.
                mStartUrl = url
                Logger.d("onPageStarted url $url")
                onPageStart(url)
                isError = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                var params = arrayOf(view, url)
                var proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 727);
                if (proxy.isSupported) {
                    return;
                }

                super.onPageFinished(view, url)
                // The outcome is decided here from errors gathered between start and finish, and
                // onPageError and onPageSuccess are mutually exclusive for one finish.
                if (isError) {
                    onPageError(url)
                } else {
                    onPageSuccess(url)
                }
                Logger.d("onPageFinished $url")
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                var params = arrayOf(view, errorCode, description, failingUrl)
                var proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 728);
                if (proxy.isSupported) {
                    return;
                }
                // Every error is logged, including errors for subresources, even though only an
                // error on the start URL changes isError.
                RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
                    put("error_code", errorCode)
                    put("msg", "onReceivedError description $description failingUrl $failingUrl")
                })
                // TextUtils.equals also treats two nulls as equal, so a null failing URL with a
                // null start URL counts as a page error.
                if (TextUtils.equals(failingUrl, mStartUrl)) {
                    isError = true
                }
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                var params = arrayOf(view, request, error);
                var proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 729);
                if (proxy.isSupported) {
                    return
                }

                RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
                    // On API 23 and lower the logged object carries no keys, but the start-URL
                    // comparison below still runs.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        put("error_code", error?.errorCode)
                        put(
                            "msg",
                            "onReceivedError description ${error?.description} failingUrl ${request?.url?.toString()}"
                        )
                    }
                })
                if (TextUtils.equals(request?.url?.toString(), mStartUrl)) {
                    isError = true
                }
            }

            override fun shouldInterceptRequest(
                view: WebView?, url: String?
            ): WebResourceResponse? {
                var params = arrayOf(view, url);
                var proxy = PatchProxy.proxy(params, this, changeQuickRedirect, false, 730);
                if (proxy.isSupported) {
                    return proxy.result as WebResourceResponse?
                }

                // A null from innerInterceptRequest triggers the elvis branch, which returns the
                // superclass response instead.
                return innerInterceptRequest(view, url)
                    ?: return super.shouldInterceptRequest(view, url)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static setting applies to every WebView in the process, not only to this one.
            setWebContentsDebuggingEnabled(RenderManager.debug)
        }
        webChromeClient = defaultWebChromeClient
        webViewClient = defaultWebViewClient
        tryInitWebView()
        // Runs after both clients are installed and settings are applied.
        JsBridgeManager.delegateJavaScriptInterface(this, null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun tryInitWebView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 716).isSupported) {
            return;
        }
        // The local value shadows the property so that the calls below use a single settings
        // object.
        val settings = settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, following the
            // WebView's own rules.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            Logger.d(
                "SSWebSettings",
                "setMixedContentMode" + " " + "MIXED_CONTENT_COMPATIBILITY_MODE"
            )
        }
        // An exception from any setter skips the remaining ones and is only logged, so
        // construction still completes.
        try {
            settings.javaScriptEnabled = true // 允许 js 时打开 js
            settings.domStorageEnabled = true // 支持本地存储
            settings.allowFileAccess = false
            settings.mediaPlaybackRequiresUserGesture = false

            // Appends to the existing user agent instead of replacing it, so the default WebView
            // identifier stays in place.
            settings.userAgentString = settings.userAgentString + " eduappplatform/android" + "qwerty"
        } catch (e: Exception) {
            Logger.e(
                "SSWebSettings",
                "setJavaScriptEnabled or setDomStorageEnabled failed"
            )
        }
    }

    private fun onPageStart(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 717).isSupported) {
            return;
        }
        RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
            put("msg", "hybrid_webview onPageStarted")
            put("url", url ?: "")
        })
        this.pageLoadListener?.onPageStart(url)
    }

    /**
     * Kept private but reachable from the nested DefaultWebChromeClient, which forwards WebView
     * progress values, normally 0 to 100.
     */
    private fun updateProgress(progress: Int) {
        if (PatchProxy.proxy(arrayOf(progress), this, changeQuickRedirect, false, 718).isSupported) {
            return;
        }
        this.pageLoadListener?.onUpdateProgress(progress)
    }

    private fun onPageError(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 719).isSupported) {
            return;
        }
        RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
            put("msg", "hybrid_webview onPageFinish")
            put("result", "ERROR")
            put("url", url ?: "")
        })
        this.pageLoadListener?.onPageError(url)
    }

    private fun onPageSuccess(url: String?) {
        if (PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 720).isSupported) {
            return;
        }
        RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
            put("msg", "hybrid_webview onPageFinish")
            put("result", "SUCCESS")
            put("url", url ?: "")
        })
        this.pageLoadListener?.onPageSuccess(url)
    }

    /**
     * Receives page-load events: onPageStart comes first, then exactly one of onPageSuccess or
     * onPageError for the same finish, with progress updates in between.
     */
    interface IPageLoadListener {
        fun onPageStart(url: String?)

        @Throws(JSONException::class)
        fun onPageSuccess(url: String?)

        @Throws(JSONException::class)
        fun onPageError(url: String?)
        fun onUpdateProgress(progress: Int)
    }

    /**
     * Forwards only progress changes to the owning view, and leaves every other chrome callback at
     * its WebChromeClient default.
     */
    class DefaultWebChromeClient(hybridWebView: HybridWebView) : WebChromeClient() {
        private val noteWebView = hybridWebView

        override fun onProgressChanged(view: WebView, progress: Int) {
            if (PatchProxy.proxy(arrayOf(view, progress), this, changeQuickRedirect, false, 725).isSupported) {
                return;
            }
            noteWebView.updateProgress(progress)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Each PatchProxy check in this class reads this field, and while it is null the normal method
     * body runs.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
