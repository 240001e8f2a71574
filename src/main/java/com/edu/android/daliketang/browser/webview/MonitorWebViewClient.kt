/*
 * Extends the platform WebViewClient so that page start, page finish, both onReceivedError
 * overloads and onReceivedHttpError run the platform behaviour and then hand the same arguments to
 * i.a(). Each override first calls PatchProxy.proxy with its arguments. When that reports
 * isSupported, the method returns at once and neither super nor i.a() runs. A subclass that
 * overrides one of these callbacks keeps the forwarding only if it calls super.
 */
package com.edu.android.daliketang.browser.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.monitor.webview.i
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class MonitorWebViewClient : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (PatchProxy.proxy(arrayOf(view, url, favicon), this, changeQuickRedirect, false, 3750).isSupported) {
            return
        }
        super.onPageStarted(view, url, favicon)
        // Runs after super, so the platform's own handling has finished before i.a() is handed the
        // view and URL.
        i.a().b(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (PatchProxy.proxy(arrayOf(view, url), this, changeQuickRedirect, false, 3751).isSupported) {
            return
        }
        super.onPageFinished(view, url)
        i.a().c(view, url)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        if (PatchProxy.proxy(arrayOf(view, errorCode, description, failingUrl), this, changeQuickRedirect, false, 3752).isSupported) {
            return
        }
        super.onReceivedError(view, errorCode, description, failingUrl)
        i.a().a(view, errorCode, description, failingUrl)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (PatchProxy.proxy(arrayOf(view, request, error), this, changeQuickRedirect, false, 3753).isSupported) {
            return
        }
        super.onReceivedError(view, request, error)
        i.a().a(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (PatchProxy.proxy(arrayOf(view, request, errorResponse), this, changeQuickRedirect, false, 3754).isSupported) {
            return
        }
        super.onReceivedHttpError(view, request, errorResponse)
        i.a().a(view, request, errorResponse)
    }

    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
