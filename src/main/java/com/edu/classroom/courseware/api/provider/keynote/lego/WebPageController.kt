/*
 * Extends the bridge controller with a bound KeynoteWebView and an interactive listener, leaving
 * page binding and the cache config type to subclasses. Binding and unbinding both reset the JS
 * bridge, so the bridge starts from a reset state each time a view is attached or detached.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import androidx.annotation.CallSuper
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class WebPageController : BaseLegoController(), InteractiveEventListener, MediaPlayerControl, PageAliveController {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Changed only by bindWebView and unbindWebView; null before the first bind and after an
     * unbind.
     */
    var webView: KeynoteWebView? = null
        private set

    var listener: LegoInteractiveExtProvider? = null

    abstract fun bindPage(page: KeynotePage)
    abstract fun getCacheConfigType(): GeckoCacheConfigType

    /**
     * Overrides must call super so that the view is stored and the bridge reset.
     */
    @CallSuper
    open fun bindWebView(webView: KeynoteWebView) {
        if (PatchProxy.proxy(arrayOf(webView), this, changeQuickRedirect, false, 28541).isSupported) {
            return
        }
        this.webView = webView
        resetJsBridge()
    }

    @CallSuper
    open fun unbindWebView(webView: KeynoteWebView) {
        if (PatchProxy.proxy(arrayOf(webView), this, changeQuickRedirect, false, 28542).isSupported) {
            return
        }
        // The bridge is reset while the old view is still referenced, then the reference is
        // dropped; the argument is not compared with the bound view.
        resetJsBridge()
        this.webView = null
    }

    open fun onTimeout(timeout: Long) {
    }

}
