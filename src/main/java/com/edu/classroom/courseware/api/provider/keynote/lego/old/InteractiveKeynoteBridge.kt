/*
 * Connects a Lego keynote web view to classroom sync traffic. Every command goes to the page as a
 * JSON object with a "type" and a "data" field, sent through LegoEventSender under the
 * "app.onInteractive" name. Incoming interactive statuses are cached per page id, and a newer
 * seq_id replaces an older one. A status reaches the page only when it belongs to the bound page.
 * bindPage sets that page and may fetch its status. A fetched status is pushed only if the page is
 * still bound and its index equals the one recorded by the last successful swipe.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.WebPageController
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import com.edu.classroom.courseware.api.provider.keynote.monitor.PageEventListener
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject

class InteractiveKeynoteBridge : WebPageController(), LegacyLegoCallback {

    /**
     * Registered with the web view in bindWebView, exposed through the bridge override, and reset
     * by resetJsBridge.
     */
    val bridge3: OldLegoJsBridgeModule = OldLegoJsBridgeModule(this, "Course")

    /**
     * The page set by bindPage. Its pageId decides which incoming events and statuses are
     * forwarded to the web view.
     */
    private var keynotePage: KeynotePage? = null

    /**
     * Stays at -1 until onPageSwipe reports "success", and resetJsBridge sets it back to -1. A
     * fetched status is pushed only when its index equals this value, so after a reset no fetch
     * result is pushed until a swipe succeeds.
     */
    private var dynamicPageIndex = -1

    /**
     * Holds the latest status per page id, ordered by seq_id. The entry is removed when a page
     * with interactiveSeqId <= 0 is bound.
     */
    private val interactiveStatusMap = mutableMapOf<String, InteractiveStatusInfo>()

    override fun bindWebView(webView: KeynoteWebView) {
        super.bindWebView(webView)
        // Gives "public" privilege to the event name that every message from this class uses, then
        // attaches the bridge module to the web view.
        JsBridgeManager.registerPrivilege("app.onInteractive", "public")
        JsBridgeManager.registerModuleToWebView(bridge3, webView)
    }

    override val bridge: JsBridgeModule
        get() = bridge3

    override fun unbindWebView(webView: KeynoteWebView) {
        super.unbindWebView(webView)
        JsBridgeManager.unregisterModuleFromWebView(bridge3, webView)
    }

    override fun onPageLoad() {
        webView?.onLegoPageLoad()
    }


    override fun onFetchResult(status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    /**
     * Sends {"type":"media_control","data":{"page_index":<interactiveIndex>,"type":"pause" or
     * "stop"}}. Any exception, including one from a null keynotePage, is swallowed, so nothing is
     * sent or logged. The media log code is 3.
     */
    override fun stopMediaPlayer(isPause: Boolean) {
        webView?.run {
            try {
                val msgObj = JSONObject().apply {
                    put("type", "media_control")
                }
                msgObj.put("data", JSONObject().apply {
                    put("page_index", keynotePage!!.interactiveIndex)
                    if (isPause) {
                        put("type", "pause")
                    } else {
                        put("type", "stop")
                    }
                })
                LegoEventSender.sendEvent("app.onInteractive", msgObj, this)
                webViewLog?.onMediaPlay(keynotePage?.pageId, 3)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends the same media_control shape with "resume" or "start". The log code is 1 for resume
     * and 0 for start.
     */
    override fun playMediaPlayer(isResume: Boolean) {
        webView?.run {
            try {
                val msgObj = JSONObject().apply {
                    put("type", "media_control")
                }
                msgObj.put("data", JSONObject().apply {
                    put("page_index", keynotePage!!.interactiveIndex)
                    if (isResume) {
                        put("type", "resume")
                    } else {
                        put("type", "start")
                    }
                })
                LegoEventSender.sendEvent("app.onInteractive", msgObj, this)
                webViewLog?.onMediaPlay(keynotePage?.pageId, if (isResume) 1 else 0)
            } catch (e: Exception) {
            }
        }
    }

    override fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean) {
        //DO NOTHING
    }

    /**
     * Only messages whose sync_data_type is Interactive or Unknown get through. Those of another
     * sync type, of the wrong class, or of another message type are dropped.
     */
    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        when (type) {
            InteractiveEventMessageType.EVENT ->
                (msg as? InteractiveEvent)
                    ?.let { event ->
                        if (event.sync_data_type == SyncDataType.SyncDataTypeInteractive ||
                            event.sync_data_type == SyncDataType.SyncDataTypeUnknown
                        ) {
                            event
                        } else {
                            null
                        }
                    }
                    ?.let {
                        onEventMessage(it)
                    }
            InteractiveEventMessageType.STATUS -> {
                (msg as? InteractiveStatusInfo)
                    ?.let { event ->
                        if (event.sync_data_type == SyncDataType.SyncDataTypeInteractive ||
                            event.sync_data_type == SyncDataType.SyncDataTypeUnknown
                        ) {
                            event
                        } else {
                            null
                        }
                    }
                    ?.let {
                        onStatusMessage(it)
                    }
            }
            else -> {
            }
        }
    }

    /**
     * Tells the page to jump to index, with clear_state always 1. A failure is logged and nothing
     * is sent.
     */
    override fun showIndex(index: Int, flag: Boolean, webPageType: LegoWebPageType?) {
        webView?.run {
            try {
                val msgObj = JSONObject().apply {
                    put("type", "page_index")
                }
                msgObj.put("data", JSONObject().apply {
                    put("index", index)
                    put("clear_state", 1)
                })
                LegoEventSender.sendEvent("app.onInteractive", msgObj, this)
            } catch (e: Exception) {
                CoursewareLogger.e("jumpDynamicKeynoteToPage error index $index", e)
            }
        }
    }

    /**
     * A positive interactiveSeqId triggers a fetch of the saved status. Otherwise any cached
     * status for this page id is dropped, so syncRequestStatusInfo cannot replay it.
     */
    override fun bindPage(keynotePage: KeynotePage) {
        this.keynotePage = keynotePage
        CoursewareLogger.d(
            "coursebridge updateKeynote pageId:${keynotePage.pageId} interactiveSeqId:${keynotePage.interactiveSeqId}"
        )
        if (keynotePage.interactiveSeqId > 0) {
            fetchInteractiveStatus(keynotePage.interactiveIndex, keynotePage.coursewareId, keynotePage.pageId)
        } else if (interactiveStatusMap.containsKey(keynotePage.pageId)) {
            interactiveStatusMap.remove(keynotePage.pageId)
        }
    }

    /**
     * Asks the listener for the page status with 0L as the third argument. The callback ignores
     * the error argument. The result is cached if newer, but it is pushed only when it changed the
     * cache, the page is still bound and index still equals dynamicPageIndex. For example, if a
     * fetch for index 2 returns after a swipe to index 3, it is cached but not sent.
     */
    private fun fetchInteractiveStatus(index: Int, courseId: String, pageId: String) {
        listener?.loadPage(
            courseId,
            pageId,
            0L,
            { interactiveStatusInfo: InteractiveStatusInfo?, _: Throwable? ->
                CoursewareLogger.d(
                    "coursebridge getInteractiveStatusRequest success courseId:$courseId interactiveStatusInfo:$interactiveStatusInfo"
                )
                if (interactiveStatusInfo != null) {
                    if (updateInteractiveStatus(
                            pageId,
                            interactiveStatusInfo
                        ) && (pageId == this.keynotePage?.pageId) && (index == dynamicPageIndex)
                    ) {
                        syncRequestStatusInfo()
                        webView?.webViewLog?.let {
                            (it as PageEventListener).onStatusSend(
                                "recovery",
                                interactiveStatusInfo
                            )
                        }
                    }
                }
            }
        )
    }


    /**
     * Returns true only when there is no entry yet or the new seq_id is strictly greater. With a
     * cached seq_id of 5, an incoming 5 returns false and leaves the map unchanged, while 6 is
     * stored and returns true.
     */
    private fun updateInteractiveStatus(pageId: String, statusInfo: InteractiveStatusInfo): Boolean {
        val old = interactiveStatusMap[pageId]
        CoursewareLogger.d("coursebridge updateInteractiveStatusInfo pageId:$pageId statusInfo:$statusInfo")
        val changed = old == null || old.seq_id < statusInfo.seq_id
        if (changed.not()) return false
        interactiveStatusMap[pageId] = statusInfo
        CoursewareLogger.d(
            "coursebridge updateInteractiveStatusInfo changed pageId:$pageId statusInfo:$statusInfo"
        )
        return true
    }

    /**
     * Resends the cached status of the bound page. It does nothing if no page is bound or no
     * status is cached for it.
     */
    private fun syncRequestStatusInfo() {
        keynotePage?.pageId?.let { pageId ->
            interactiveStatusMap[pageId]?.let { statusInfo ->
                CoursewareLogger.d("coursebridge syncRequestStatusInfo pageId:$pageId statusInfo:$statusInfo")
                sendDynamicPageStatus(statusInfo.interactive_status)
            }
        }
    }

    /**
     * Only a "success" status records the index and replays the cached status. The web view is
     * told about every status.
     */
    override fun onPageSwipe(index: Int, status: String, type: String) {
        if (status == "success") {
            dynamicPageIndex = index
            CoursewareLogger.d("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
            syncRequestStatusInfo()
        }
        webView?.onLegoSwipeStatus(index, status, type)
    }

    override fun onQuizSubmit(userAnswers: LegoAnswerResult) {
        // do nothing
    }


    // Caches the status and forwards it to the page only when it belongs to the current page
    fun onStatusMessage(message: InteractiveStatusInfo) {
        try {
            CoursewareLogger.d("coursebridge onReceiveDynamicKeynoteStatusMessage message:$message")
            // The return value is ignored, so a status is forwarded to the page even when its
            // seq_id is not newer than the cached one.
            updateInteractiveStatus(message.page_id, message)
            if (message.page_id.toString() == keynotePage?.pageId) {
                sendDynamicPageStatus(message.interactive_status)
            }
            webView?.webViewLog?.let {
                (it as PageEventListener).onStatusSend(
                    "msg",
                    message
                )
            }
        } catch (e: Throwable) {
            CoursewareLogger.e("coursebridge onReceiveDynamicKeynoteMessage error message $message", e)
        }
    }

    fun onEventMessage(message: InteractiveEvent) {
        // Events are not cached. They are forwarded only while their page_id matches the bound
        // page.
        if (keynotePage?.pageId == message.page_id) {
            sendDynamicEvent(message.interactive_event)
        }
    }

    private fun sendDynamicEvent(message: String) {
        webView?.run {
            try {
                CoursewareLogger.d("coursebridge sendDynamicEvent event:$message")
                val msgObj = JSONObject().apply {
                    put("type", "event_sync")
                }
                // data is put as a string value, not parsed into a JSON object, so the page
                // receives the raw event text.
                msgObj.put("data", message)
                LegoEventSender.sendEvent("app.onInteractive", msgObj, this)
            } catch (e: Throwable) {
                CoursewareLogger.e("coursebridge sendDynamicEvent error message $message", e)
            }
        }
    }

    private fun sendDynamicPageStatus(message: String) {
        webView?.run {
            try {
                CoursewareLogger.d("coursebridge sendDynamicPageStatus status:$message")
                val msgObj = JSONObject().apply {
                    put("type", "page_status")
                }
                // As with events, the status string is sent unparsed as the data value.
                msgObj.put("data", message)
                LegoEventSender.sendEvent("app.onInteractive", msgObj, this)
            } catch (e: Throwable) {
                CoursewareLogger.e("coursebridge sendDynamicPageStatus error message $message", e)
            }
        }
    }

    override fun resetJsBridge() {
        // Returning to -1 keeps in-flight fetch results from being pushed until a later swipe
        // succeeds.
        dynamicPageIndex = -1
        bridge3.reset()
    }

    override fun onSendLog(event: String, payload: JSONObject?) {
        // do nothing
    }

    override fun getCacheConfigType() = GeckoCacheConfigType.Lego1

}
