/*
 * Drives a quiz web page in Lego V1 mode by sending JSON events to the web view and passing page
 * and status callbacks on to the listener. Every outgoing message goes through dispatchEvent on
 * "app.onInteractive" as an object with a "type" and a "data" payload. Page-index events report
 * has_indication from ready and should_recover from canSwipe. resetPage sets canSwipe and an
 * active page clears it, so the first event after a reset tells the page to recover. Web resources
 * go through a fallback interceptor fed by the provider's template URL.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.quiz

import androidx.core.os.bundleOf
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.combine.webresource.FallbackResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceSceneInfo
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * quiz场景，Lego V1 模式的控制器
 */
class LegoQuizV1Controller(private val dataSource: LegoInteractiveProvider) : QuizController(dataSource) {
    override fun tag(): String = "LegoQuizV1Controller"

    /**
     * Built on the first getSceneInfo call and reused afterwards.
     */
    private val helperLazy = lazy {
        WebResourceSceneInfo(GeckoCacheConfigType.Lego1, WebOfflineScene.Quiz)
    }
    /**
     * Throws if coursewareSettings() returns null.
     */
    override fun delaySeconds(): Long =
        CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut.toLong()
    /**
     * A null template URL becomes an empty string. The interceptor receives this lambda at
     * construction, so reassigning the var later would not reach it.
     */
    private var urlProvider: () -> String = { dataSource.templateUrl.orEmpty() }
    private val bridge: WebResourceInterceptor = FallbackResourceInterceptor(this, urlProvider)

    override fun webResourceInterceptor(): WebResourceInterceptor = bridge
    override fun reload(interactiveUrl: String, index: Int) {
        CoursewareLogger.i("${tag()}#reloadPage", bundleOf("interactive_url" to interactiveUrl, "index" to index))
        // With no URL there is nothing to load, so the listener is told about the index directly.
        if (interactiveUrl.isEmpty()) {
            listener?.onPageChanged(index)
            return
        }
        val url = LegoParamsManager.buildUrl(interactiveUrl, index, true)
        // resetPage sets canSwipe to true, so the page_index event sent by the swipeToIndex
        // call below carries should_recover = 1.
        resetPage()
        // Without a web view, only the reset above takes effect.
        webView?.let {
            it.loadUrl(url)
            swipeToIndex(index, true, pageType)
            it.initDataUrl = interactiveUrl
            // If the page has not become active when the check fires, the listener still gets the
            // page change so the index does not stall.
            trySwipeTimeOutCheck(30L, {
                if (!isActive()) {
                    listener?.onPageChanged(index)
                    CoursewareLogger.i("${tag()}#reloadPage timeout, index:$index")
                }
            })
            enableSwipe()
        }
    }

    override fun shouldShowResult() = true
    override val quizMode: LegoQuizMode
        get() = LegoQuizMode.LEGO_V1

    override fun swipeToIndex(index: Int, clearState: Boolean, type: LegoWebPageType) {
        super.swipeToIndex(index, clearState, type)
        try {
            if (isActive()) {
                // Once the page is active, later page changes report should_recover = 0 until the
                // next resetPage.
                canSwipe = false
            }
            // The clear_state flag is passed as the starting payload that sendPageIndex extends.
            sendPageIndex(index, JSONObject().put("clear_state", if (clearState) {
                1
            } else 0))
        } catch (e: Exception) {
            QuizLogger.e("${tag()}#swipeToIndex error index $index", e)
        }
    }

    override fun sendPageIndex(index: Int, jsonObject: JSONObject?) {
        webView?.let {
            // The log data is taken before fields are added, so logs show only the caller's
            // fields.
            val data = jsonObject?.toString() ?: ""
            val bundle = bundleOf(
                "page_index" to index,
                "data" to data
            )
            try {
                // The caller's object is changed in place. Example: swipeToIndex(3, true, type)
                // sends
                // {"type":"page_index","data":{"clear_state":1,"index":3,"has_indication":r,"should_recover":s}}.
                val json = jsonObject ?: JSONObject()
                json.put("index", index)
                json.put("has_indication", if (ready) {
                    1
                } else 0)
                json.put("should_recover", if (canSwipe) {
                    1
                } else 0)
                // should_recover is read before this clearing, so the event that clears canSwipe
                // still carries its old value.
                if (isActive()) {
                    canSwipe = false
                }
                val sendData =
                    JSONObject().put("type", "page_index").put("data", json)
                it.dispatchEvent("app.onInteractive", sendData, this)
                QuizLogger.i("${tag()}#onPageChange", bundle)
            } catch (e: Exception) {
                QuizLogger.e("${tag()}#onPageChange", e, bundle)
            }
        }
    }


    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        // Cleared after the base call, so the base handling still sees the previous ready value.
        ready = false
        if (status == "success") {
            CoursewareLogger.d("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
        }
        listener?.onPageSwipe(index, status, type)
    }
    override fun notifyStatusChange(index: Int, status: String, type: String) {
        // Cleared before the base call, unlike onLegoSwipeStatus, so the base handling
        // already sees ready as false.
        ready = false
        super.notifyStatusChange(index, status, type)
        listener?.onPageSwipe(index, status, type)
    }

    override fun resetPage() {
        super.resetPage()
        canSwipe = true
    }

    /**
     * Example: (true, [0, 2]) sends
     * {"type":"submit","data":{"type":"force","pages":[{"page_index":0},{"page_index":2}]}}. An
     * empty list sends an empty pages array.
     */
    override fun sendSubmitRequest(isForce: Boolean, indexList: List<Int>) {
        webView?.let { webView ->
            swiping = isForce
            QuizLogger.i("tag#requestSubmit", bundleOf("is_force" to isForce, "index_list" to indexList))
            val data = JSONObject().apply {
                put("type", if (isForce) "force" else "unforce")
                val pages = JSONArray()
                for (index in indexList) {
                    pages.put(JSONObject(hashMapOf("page_index" to index)))
                }
                put("pages", pages)
            }
            val sendData = JSONObject().put("type", "submit").put("data", data)
            webView.dispatchEvent("app.onInteractive", sendData, this)
        }
    }

    /**
     * Sends {"type":"media_control","data":{"page_index":i,"type":t}}. Any Throwable is logged and
     * swallowed.
     */
    override fun sendMediaControl(type: MediaControlType, index: Int) {
        webView?.let {
            val typeString = type.getTypeString()
            val bundle = bundleOf(
                "type" to typeString,
                "page_index" to index
            )
            try {
                val data = JSONObject()
                    .put("page_index", index)
                    .put("type", typeString)
                val key = "media_control"
                val sendData = JSONObject().put("type", key).put("data", data)
                it.dispatchEvent("app.onInteractive", sendData, this)
                CoursewareLogger.i("${tag()}#mediaControl", bundle)
            } catch (e: Throwable) {
                CoursewareLogger.e("${tag()}#mediaControl error", e, bundle)
            }
        }
    }

    /**
     * A false argument changes nothing; each hit adds exactly one.
     */
    override fun markFallback(isHit: Boolean) {
        if (isHit) {
            addFallbackCount(1)
        }
    }

    override fun markCacheHit(isHit: Boolean) {
        if (isHit) {
            addCacheHitCount(1)
        }
    }

    /**
     * Always returns the same lazily created instance for the Lego1 cache type and Quiz scene.
     */
    override fun getSceneInfo(): WebResourceSceneInfo = lazyHelper
    private val lazyHelper: WebResourceSceneInfo
        get() {
            return helperLazy.value
        }

    /**
     * Always false for this controller.
     */
    override val isInteractive: Boolean
        get() = false

    /**
     * A new data URL resets the page, so the next page-index event carries should_recover = 1.
     * Errors are printed, not rethrown.
     */
    override fun onJsMessage(dataUrl: String) {
        try {
            CoursewareLogger.i("${tag()}#changeDataUrl, dataUrl:$dataUrl")
            resetPage()
            listener?.onStatusChanged(dataUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
