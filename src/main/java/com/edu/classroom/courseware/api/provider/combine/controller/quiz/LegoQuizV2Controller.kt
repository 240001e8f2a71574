/*
 * Controls the Lego V2 quiz page on top of BaseQuizController. Incoming sync data is kept only
 * when it is of interactive type and isOperator rejects its operator_id, and status snapshots must
 * also be newer than statusSeqId. Web resource requests go through one FallbackResourceInterceptor
 * that reads the provider's template URL, and fallback and cache-hit reports feed the base
 * counters. reload loads the page, swipes to it and, if the page is still inactive 30 seconds
 * later, reports the page change anyway. onJsMessage resets the page and passes the data URL on as
 * a status change.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.quiz

import androidx.core.os.bundleOf
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.webresource.FallbackResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceSceneInfo
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType

internal class LegoQuizV2Controller(dataSource: LegoInteractiveProvider) : BaseQuizController(dataSource) {

    private val dataSource: LegoInteractiveProvider = dataSource
    private val tag = "LegoQuizV2Controller"

    override fun tag(): String {
        return tag
    }
    /**
     * Lazy, so the scene info is built on the first getSceneInfo call and the same instance is
     * returned after that.
     */
    private val cacheConfigLazy = lazy { WebResourceSceneInfo(GeckoCacheConfigType.Lego2, WebOfflineScene.Quiz) }
    /**
     * Reads templateUrl on every call, so later changes are seen, and turns null into an empty
     * string.
     */
    private val interactiveUrlProvider: () ->  String = { dataSource.templateUrl.orEmpty() }
    /**
     * Must stay below interactiveUrlProvider, because property initializers run in declaration
     * order and the provider would still be unset here otherwise.
     */
    private val syncManager: WebResourceInterceptor = FallbackResourceInterceptor(this, interactiveUrlProvider)
    override val eventFilter:  (event: GroupInteractiveEvent) -> Boolean = {
        it.sync_data_type == SyncDataType.SyncDataTypeInteractive && !isOperator(it.operator_id)
    }
    /**
     * seq_id must be strictly greater than statusSeqId. With statusSeqId 5, seq 5 is dropped and
     * seq 6 passes.
     */
    override val statusFilter: (info: GroupInteractiveStatusInfo) -> Boolean = { status ->
        status.sync_data_type == SyncDataType.SyncDataTypeInteractive
            && status.seq_id > statusSeqId
            && !isOperator(status.operator_id)
    }

    override fun webResourceInterceptor(): WebResourceInterceptor {
        return syncManager
    }

    override fun delaySeconds(): Long {
        // The !! throws NullPointerException when coursewareSettings() returns null.
        return CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut.toLong()
    }

    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.LEGO_V2

    override fun reload(interactiveUrl: String, index: Int) {
        CoursewareLogger.i("$tag#reloadPage", bundleOf("interactive_url" to interactiveUrl, "index" to index))
        // An empty URL loads nothing and only reports the page change.
        if(interactiveUrl.isEmpty()) {
            listener?.onPageChanged(index)
            return
        }
        val url = LegoParamsManager.buildUrl(interactiveUrl, index, true)
        // Resets the page before the new URL is loaded.
        resetPage()
        // With no webView, nothing is loaded and no timeout is posted.
        webView?.let {
            it.loadUrl(url)
            swipeToIndex(index, true, pageType)
            // Keeps the raw interactive URL, not the URL built from it with the index.
            it.initDataUrl = interactiveUrl
            // if the page is still inactive after the delay, notify the listener and log the timeout
            postDelayed(30 * 1000L) {
                if (isActive()) return@postDelayed
                listener?.onPageChanged(index)
                CoursewareLogger.i("$tag#reloadPage timeout, index:$index")
            }
            // Runs right after the timeout is posted, without waiting for it.
            enableSwipe()
        }
    }

    override fun markFallback(fallback: Boolean) {
        // Only true is counted. False leaves the counter unchanged.
        if(fallback) {
            addFallbackCount(1)
        }
    }

    override fun markCacheHit(hit: Boolean) {
        // Only a cache hit is counted. A miss does nothing here.
        if(hit) {
            addCacheHitCount(1)
        }
    }

    override fun getSceneInfo(): WebResourceSceneInfo {
        return cacheConfig()
    }

    override fun onJsMessage(dataUrl: String) {
        // Exceptions from resetPage or the listener are printed and not rethrown.
        try {
            CoursewareLogger.i("$tag#changeDataUrl, dataUrl:$dataUrl")
            resetPage()
            listener?.onStatusChanged(dataUrl)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private fun cacheConfig() : WebResourceSceneInfo {
        return cacheConfigLazy.value
    }

}
