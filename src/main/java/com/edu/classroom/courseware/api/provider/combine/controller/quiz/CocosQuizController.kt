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
    override val logTag: String = "CocosQuizController"
    override val eventSource: WebResourceInterceptor = CachedResourceInterceptor(this)
    /**
     * Only Cocos events from other operators pass, so this client's own actions are not replayed.
     */
    override val eventFilter: (GroupInteractiveEvent) -> Boolean =
            {
                it.sync_data_type == SyncDataType.SyncDataTypeCocos
                    && !isOperator(it.operator_id)
            }

    /**
     * Statuses with seq_id at or below statusSeqId are dropped as stale or duplicate. For example,
     * with statusSeqId 5, seq_id 5 is ignored and 6 passes.
     */
    override val statusFilter: (GroupInteractiveStatusInfo) -> Boolean =
            {
                // sync_data_type 兼容空值，如果是空则直接略过
                it.sync_data_type == SyncDataType.SyncDataTypeCocos
                    && it.seq_id > (statusSeqId)
                    && !isOperator(it.operator_id)
            }

    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.COCOS

    override fun getReloadTimeout(): Long {
        return CoreSettingsManager.getSettings().coursewareSettings().cocosSwipeTimeout()
    }

    override fun markFallback(isFallback: Boolean) {
        // postValue lets this be called off the main thread.
        fallbackStatus.postValue(if (isFallback) 1 else 0)
    }

    override fun reload(interactiveUrl: String, index: Int) {
        CoursewareLogger.i("$logTag#tryReload", bundleOf("interactive_url" to interactiveUrl, "index" to index))
        // An empty URL shows the page at once, but loading still goes ahead when a view exists.
        if (interactiveUrl.isEmpty()) { // 如果为空则直接显示
            listener?.onPageChanged(index)
        }
        val cocosView = currentWebView()
        // Without a web view, nothing is loaded and no timeout is scheduled.
        if (cocosView != null) {
            val url = CocosWebViewManager.buildPageUrl(interactiveUrl, true)
            prepareLoad()
            cocosView.loadUrl(url)
            // Keeps the current page type and marks the page interactive.
            super.setCurrentPage(index, true, currentPageType())
            cocosView.setInitDataUrl(interactiveUrl)

            // If the URL is still unchanged when this fires, the page is shown anyway.
            scheduleTimeout(30L, {
                if (!hasInteractiveUrlChanged()) {
                    listener?.onPageChanged(index)
                    CoursewareLogger.i("$logTag#tryReload timeout index:$index")
                }
            })
        }
    }

    override fun onJsMessage(dataUrl: String) {
        try {
            CoursewareLogger.d("TAG, changeDataUrl dataUrl:$dataUrl")
            if (WebViewFeatureFlags.isCocosNotSupported()) {
                return
            }
            prepareLoad()
            currentWebView()?.run {
                val url = CocosWebViewManager.buildPageUrl(dataUrl, true)
                loadUrl(url)
                setInitDataUrl(dataUrl)
            }
            // Resets to page 0, non-interactive, even when there is no web view.
            setCurrentPage(0, false, currentPageType())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
