/*
 * Wraps one courseware web view load as a Boolean Single task that runs on the trampoline
 * scheduler with priority 6. On subscribe it takes a web view of the given type from WebViewPool,
 * attaches a page listener and then starts loading dataUrl. The listener ends the Single with true
 * on the first callback that counts as success, or with an error when the page reports one. Which
 * callback counts as success depends on whether courseware preload is enabled at the moment that
 * callback fires.
 */
package com.edu.classroom.courseware.api.provider.combine

import com.edu.classroom.base.preload.resource.rxtask.TaskSingle
import com.edu.classroom.base.webview.ClassroomWebView.PageLoadListener
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.webview.CoursewareWebView
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

class WebViewLoadRxTask(
    val dataUrl: String,
    val type: WebViewType
) : TaskSingle<Boolean>(scheduler = Schedulers.trampoline(), priority = 6) {

    override fun subscribeEmitter(emitter: SingleEmitter<Boolean>) {
        CoursewareLogger.d("WebViewLoadNewRxTask#onExecute: type=$type, dataUrl=$dataUrl")
        val webView = WebViewPool.buildWebView(type)
        // The listener is bound before the load call, so it is already in place when loading
        // starts.
        bindPageLoadListener(webView, emitter)
        WebViewPool.loadCourseWareWebView(webView, type, dataUrl, null)
    }

    private fun bindPageLoadListener(webView: CoursewareWebView?, emitter: SingleEmitter<Boolean>) {
        // Each terminal branch clears the listener first, so later callbacks from the same web
        // view cannot emit again, and checks isDisposed, so nothing is sent to a cancelled
        // subscriber.
        val pageLoadListener = object : PageLoadListener {
            override fun onPageReset() {
                CoursewareLogger.d("WebViewLoadNewRxTask#onPageLoad: type=$type, dataUrl=$dataUrl")
                // With preload disabled a page reset means the page has loaded; with preload
                // enabled this callback does nothing and onStatusChanged completes the task
                // instead.
                if (!InteractiveSettingsHelper.isCoursewarePreloadEnabled()) {
                    webView?.pageLoadListener = null
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(true)
                    }
                }
            }

            override fun onStatusChanged(code: Int, status: String, type: String) {
                CoursewareLogger.d("WebViewLoadNewRxTask#onPageSwipe: type=$type, dataUrl=$dataUrl")
                if (InteractiveSettingsHelper.isCoursewarePreloadEnabled()) {
                    webView?.pageLoadListener = null
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(true)
                    }
                }
            }

            override fun onPageError(
                url: String?,
                errorCode: Int?,
                errorCause: String?
            ) {
                CoursewareLogger.d("WebViewLoadNewRxTask#onPageError: type=$type, dataUrl=$dataUrl")
                webView?.pageLoadListener = null
                if (!emitter.isDisposed) {
                    emitter.onError(Exception("errorCode = $errorCode errorCause = $errorCause"))
                }
            }
        }
        webView?.pageLoadListener = pageLoadListener
    }

    companion object
}
