/*
 * Preloads one courseware page as a single-shot task. It picks a shared web view by the type
 * string, attaches a PageLoadCallback that completes the emitter, and then loads dataUrl into that
 * view. Success or failure arrives only through that callback, so the Single stays pending until
 * the page reports back. The trampoline scheduler runs the work on the subscribing thread.
 */
package com.edu.classroom.courseware.api.provider.keynote

import com.edu.classroom.base.preload.resource.rxtask.TaskSingle
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

class KeynoteLoadTask(
    private val dataUrl: String,
    var type: String
) : TaskSingle<Boolean>(scheduler = Schedulers.trampoline()) {

    override fun subscribeEmitter(emitter: SingleEmitter<Boolean>) {
        if (PatchProxy.proxy(arrayOf<Any?>(emitter), this, patchRedirect25, false, 28502).isSupported) {
            return
        }
        // "Lego" and "Quiz" differ only in which web view they use, since both go through
        // loadLegoQuizUrl. Any other type value falls through without a load or an emission.
        when (type) {
            "Lego" -> {
                val webView = CoursewareWebViewManager.getOrCreateLegoWebView()

                // Binding before loading means the listener is already in place for whatever the
                // load triggers.
                bindListener(webView, emitter)
                CoursewareWebViewManager.loadLegoQuizUrl(webView, dataUrl, null)
            }
            "Quiz" -> {
                val webView = CoursewareWebViewManager.getOrCreateLegoQuizWebView()
                bindListener(webView, emitter)
                CoursewareWebViewManager.loadLegoQuizUrl(webView, dataUrl, null)
            }
            "Cocos" -> {
                val webView = CoursewareWebViewManager.getOrCreateCocosWebView()
                bindListener(webView, emitter)
                CoursewareWebViewManager.loadCocosQuizUrl(webView, dataUrl)
            }
            "Cocos_Quiz" -> {
                val webView = CoursewareWebViewManager.getOrCreateCocosQuizWebView()
                bindListener(webView, emitter)
                CoursewareWebViewManager.loadCocosQuizUrl(webView, dataUrl)
            }
        }
    }

    private fun bindListener(webView: BaseLegoWebView?, emitter: SingleEmitter<Boolean>) {
        if (PatchProxy.proxy(arrayOf<Any?>(webView, emitter), this, patchRedirect25, false, 28503).isSupported) {
            return
        }
        // The new callback replaces any listener already set on the view. With a null view, the
        // callback is built but never attached.
        val listener = PageLoadCallback(webView, emitter)
        webView?.pageLoadListener = listener
    }

    companion object {
        @JvmField
        var patchRedirect25: ChangeQuickRedirect? = null
    }
}
