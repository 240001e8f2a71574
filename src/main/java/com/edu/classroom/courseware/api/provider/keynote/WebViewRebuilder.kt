/*
 * Recovers a courseware web view after onException reports a failure, either by rebuilding it or
 * by asking it to refresh in place. A rebuild first works out the URL the view was showing. It
 * then removes the view from its parent and from the pool or manager that holds it. Finally it
 * passes the type and URL to the provider's createWebView and hands whatever that returns to the
 * provider's destroyWebView. The URL is read before detaching because detaching releases or
 * destroys the old view. Each path is logged through CoursewareLogger.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.combine.webview.CoursewareWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WebViewRebuilder(
    private var webViewReBuilderImpl: KeynoteWebViewProvider
) {

    /**
     * A null view does nothing, not even logging. shouldReBuild chooses a full rebuild over an
     * in-place refresh.
     */
    fun onException(view: WebView?, shouldReBuild: Boolean, startUrl: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, (if (shouldReBuild) 1 else 0).toByte(), startUrl), this, patchRedirect, false, 28535).isSupported) {
            return
        }
        view?.run {
            CoursewareLogger.i("WebViewReBuilder onException", Bundle().apply {
                putBoolean("shouldReBuild", shouldReBuild)
                putString("startUrl", startUrl)
            })
            when (shouldReBuild) {
                true -> reloadWebView(this, startUrl)
                false -> refreshWebView(this)
            }
        }
    }

    private fun reloadWebView(view: WebView, startUrl: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, startUrl), this, patchRedirect, false, 28536).isSupported) {
            return
        }
        // Resolving the URL before detachWebView means the URL fields are read while the view is
        // still intact.
        val url = resolveStartUrl(view, startUrl)
        val viewType = detachWebView(view)
        CoursewareLogger.i("WebViewReBuilder reloadWebView", Bundle().apply {
            putString("startUrl", startUrl)
            putString("url", url)
            putString("webViewType", viewType)
        })
        // releaseWebView ignores a null result from createWebView.
        releaseWebView(webViewReBuilderImpl.createWebView(viewType, url))
    }

    /**
     * A CoursewareWebView reports initDataUrl and a BaseLegoWebView reports dataUrl, and both
     * ignore startUrl. Only other view types fall back to startUrl and then to an empty string.
     */
    private fun resolveStartUrl(view: WebView, startUrl: String?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(view, startUrl), this, patchRedirect, false, 28537)
        if (result.isSupported) {
            return result.result as String
        }
        return when (view) {
            is CoursewareWebView -> view.initDataUrl
            is BaseLegoWebView -> view.dataUrl
            else -> startUrl ?: ""
        }
    }

    private fun refreshWebView(view: WebView) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 28538).isSupported) {
            return
        }
        CoursewareLogger.i("WebViewReBuilder refreshWebView")
        // A view that is not a BaseLegoWebView gets only the log line.
        if (view is BaseLegoWebView) {
            view.onBlankPageDetected()
        }
    }

    private fun releaseWebView(view: WebView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 28539).isSupported) {
            return
        }
        view ?: return
        webViewReBuilderImpl.destroyWebView(view)
    }

    private fun detachWebView(view: WebView): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 28540)
        if (result.isSupported) {
            return result.result as String
        }
        // The parent is cast to ViewGroup without a check, so a non-null parent must be a
        // ViewGroup.
        view.parent?.apply {
            (this as ViewGroup).removeView(view)
        }
        return when (view) {
            is CoursewareWebView -> {
                // Calling toString on a null webViewType yields the text "null", which is then
                // returned as the type.
                val viewType = view.webViewType.toString()
                // With a type set, the view goes back to WebViewPool; without one, it is destroyed
                // directly.
                view.webViewType?.apply {
                    WebViewPool.releaseWebView(this)
                } ?: view.destroy()
                viewType
            }
            else -> {
                // Maps each lego subclass to the same type strings KeynoteLoadTask switches on, so
                // a CocosWebView gives "Cocos".
                val webViewType = when (view) {
                    is KeynoteWebView -> "Lego"
                    is LegoQuizWebView -> "Quiz"
                    is CocosWebView -> "Cocos"
                    is CocosQuizWebView -> "Cocos_Quiz"
                    else -> ""
                }
                // A known type is torn down by type through both WebViewFactory and
                // CoursewareWebViewManager, not through this instance. An unknown view is
                // destroyed directly and an empty type is returned.
                if (webViewType.isNotBlank()) {
                    WebViewFactory.destroyWebViewByType(webViewType)
                    CoursewareWebViewManager.destroyWebView(webViewType)
                } else {
                    view.destroy()
                }
                webViewType
            }
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
