/*
 * Drives a quiz page rendered by Cocos inside the shared quiz web view. Group events pass the
 * filter only when they carry the Cocos sync type and isOperator rejects their operator_id. Status
 * updates must also have a seq_id above statusSeqId, so repeated or older statuses are dropped.
 * Loading a page, through either reload or a JS message, runs resetPage and then loads a URL from
 * CocosWebViewManager.buildPageUrl into the web view. It then records initDataUrl and calls
 * swipeToIndex, which arms the base class's ready timeout using delaySeconds.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.quiz

import androidx.core.os.bundleOf
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.combine.webresource.CachedResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType

class CocosQuizController(private val dataSource: LegoInteractiveProvider)
    : BaseQuizController(dataSource) {
    /**
     * One interceptor is created per controller and is returned by every webResourceInterceptor
     * call.
     */
    private val eventSource: WebResourceInterceptor = CachedResourceInterceptor(this)

    override fun tag(): String = "CocosQuizController"

    override fun webResourceInterceptor(): WebResourceInterceptor = eventSource
    override val eventFilter: (GroupInteractiveEvent) -> Boolean =
            {
                it.sync_data_type == SyncDataType.SyncDataTypeCocos
                    && !isOperator(it.operator_id)
            }

    override val statusFilter: (GroupInteractiveStatusInfo) -> Boolean =
            {
                // sync_data_type 兼容空值，如果是空则直接略过
                it.sync_data_type == SyncDataType.SyncDataTypeCocos
                    && it.seq_id > (statusSeqId)
                    && !isOperator(it.operator_id)
            }

    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.COCOS

    override fun delaySeconds(): Long {
        // Timeout used by the base swipeToIndex check, read from settings on each call; the !!
        // throws if coursewareSettings() returns null.
        return CoreSettingsManager.getSettings().coursewareSettings()!!.cocosRenderTimeOut.toLong()
    }

    override fun markFallback(isFallback: Boolean) {
        // QuizController.onError reports this 1 or 0, or -1 when nothing has been posted yet.
        useOfflineFile.postValue(if (isFallback) 1 else 0)
    }

    override fun reload(interactiveUrl: String, index: Int) {
        CoursewareLogger.i("${tag()}#tryReload", bundleOf("interactive_url" to interactiveUrl, "index" to index))
        // An empty URL notifies the listener at once, without waiting for a load.
        if (interactiveUrl.isEmpty()) { // 如果为空则直接显示
            listener?.onPageChanged(index)
        }
        val cocosView = webView
        if (cocosView != null) {
            val url = CocosWebViewManager.buildPageUrl(interactiveUrl, true)
            resetPage()
            cocosView.loadUrl(url)
            swipeToIndex(index, true, pageType)
            cocosView.initDataUrl = interactiveUrl

            // A second, fixed check of 30 in the same unit as delaySeconds: if the page is still
            // not ready by then, the listener is told the page changed anyway.
            trySwipeTimeOutCheck(30L, {
                if (!isPageReady()) {
                    listener?.onPageChanged(index)
                    CoursewareLogger.i("${tag()}#tryReload timeout index:$index")
                }
            })
        }
    }

    override fun onJsMessage(dataUrl: String) {
        try {
            CoursewareLogger.d("TAG, changeDataUrl dataUrl:$dataUrl")
            // Returns before touching the web view, so the current page stays loaded.
            if (WebViewFeatureFlags.isCocosNotSupported()) {
                return
            }
            resetPage()
            webView?.run {
                val url = CocosWebViewManager.buildPageUrl(dataUrl, true)
                loadUrl(url)
                initDataUrl = dataUrl
            }
            // A new data URL always starts at page 0, non-interactive; any exception is printed
            // and not propagated to the caller.
            swipeToIndex(0, false, pageType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
