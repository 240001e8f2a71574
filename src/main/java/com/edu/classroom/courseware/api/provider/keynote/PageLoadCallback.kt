/*
 * Bridges web view page-load events to a Single emitter. The first event that counts detaches this
 * listener from the view and then completes the emitter. The preload setting decides which event
 * means success: with preload enabled a status change succeeds, and otherwise a page reset does. A
 * page error fails the emitter whatever the setting.
 */
package com.edu.classroom.courseware.api.provider.keynote

import com.edu.classroom.base.webview.ClassroomWebView
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.SingleEmitter

class PageLoadCallback internal constructor(
    private val webView: BaseLegoWebView?,
    private val emitter: SingleEmitter<Boolean>
) : ClassroomWebView.PageLoadListener {

    override fun onPageReset() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 28504).isSupported) {
            return
        }
        // Clearing the listener first stops later events from the same view from reaching this
        // emitter. The isDisposed check skips emitting once the subscriber has gone.
        if (!InteractiveSettingsHelper.isCoursewarePreloadEnabled()) {
            webView?.pageLoadListener = null
            if (!emitter.isDisposed) {
                emitter.onSuccess(true)
            }
        }
    }

    override fun onStatusChanged(code: Int, status: String, type: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(code, status, type), this, patchRedirect, false, 28505).isSupported) {
            return
        }
        // The code, status and type arguments are never inspected, so any status change counts as
        // success.
        if (InteractiveSettingsHelper.isCoursewarePreloadEnabled()) {
            webView?.pageLoadListener = null
            if (!emitter.isDisposed) {
                emitter.onSuccess(true)
            }
        }
    }

    override fun onPageError(url: String?, errorCode: Int?, errorCause: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url, errorCode, errorCause), this, patchRedirect, false, 28506).isSupported) {
            return
        }
        webView?.pageLoadListener = null
        if (!emitter.isDisposed) {
            // The message carries only the error code and cause, for example "errorCode = 404
            // errorCause = null", and the url is left out.
            emitter.onError(Exception("errorCode = $errorCode errorCause = $errorCause"))
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
