/*
 * Connects a Cocos-rendered interactive page in a web view to classroom sync traffic. The page
 * calls back through the LegoJsBridgeCallback methods here with logs, swipe results, failures and
 * screenshot data. Native commands go back to it as named lego.* events sent with LegoEventSender.
 * Interactive status is cached per page id in interactiveStatusMap, filled from live STATUS
 * messages and from pageHandler.loadPage recovery. The cached status is pushed to the page as a
 * "status" sync when a page is shown, after a successful swipe, or when a newer status arrives.
 * attachWebView registers the event privileges and the bridge module, and onTimeTick empties the
 * cache.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeCallback
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import com.ss.android.agilelogger.ALog
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject
import kotlin.math.max

class CocosWebController : CocosKeynotePage(), LegoJsBridgeCallback {

    /**
     * Always returns the single module created below, so reset and register/unregister all act on
     * the same instance.
     */
    override val bridge: LegoJsBridgeModule get() {
        return legoBridge
    }

    /**
     * The module reports back into this controller through the LegoJsBridgeCallback overrides.
     */
    private val legoBridge = LegoJsBridgeModule(this, "Cocos")
    private var keynotePage : KeynotePage? = null
    /**
     * Entries are replaced only when seq_id differs (see updateInteractiveStatusInfo), and the
     * whole map is emptied on onTimeTick.
     */
    private val interactiveStatusMap = mutableMapOf<String, InteractiveStatusInfo>() // pageId -> InteractiveStatusInfo
    /**
     * -1 means there has been no successful swipe since construction or the last resetJsBridge;
     * showPage compares it with cocosIndex.
     */
    private var pageIndex = -1
    private var swipedPageId: String? = null
    /**
     * At most one screenshot request waits at a time; it is answered by reportQuality.
     */
    private var imageCallback: ((bitmap : Bitmap?) -> Unit)? = null

    @SuppressLint("LogUsage")
    override fun notifyStatusUpdate(level: String, tag: String, message: String) {
        // For example, tag "audio" becomes the log tag "LegoJs[audio]"; any unlisted level is
        // logged at debug.
        val s = "LegoJs[$tag]"
        when(level) {
            "error" -> ALog.e(s, message)
            "warn" -> ALog.w(s, message)
            "info" -> ALog.i(s, message)
            else -> ALog.d(s, message)
        }
    }

    override fun sendDetailedLog(url: String, vid: String, nodeId: String, status: String) {

        // Turns the player status string into the numeric event passed to webViewLog: start 0,
        // pause 2, stop 3, and anything else, such as "resume", gives -1.
        val event = when(status) {
            "start" -> {
                0
            }
            "pause" -> {
                2
            }
            "stop" -> {
                3
            }
            else -> -1
        }
        webView?.webViewLog?.onMediaEvent(keynotePage?.pageId, event)
    }

    override fun sendLog(event : String, object_: JSONObject?) {

    }

    override fun notifyEvent(dataUrl: String, status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    override fun onStemStatus(index: Int, status: String) {
        // The page id current at swipe time is recorded for every status, but only "success" moves
        // pageIndex and re-sends the cached status; every status is still forwarded to the web
        // view.
        swipedPageId = keynotePage?.pageId
        CoursewareLogger.d("CocosWebController legoPageSwipe index:$index status:$status swipedPageId:$swipedPageId")
        if (status == "success") {
            pageIndex = index
            syncRequestStatusInfo()
        }

        webView?.onLegoSwipeStatus(index, status, "")
    }

    private var initSequenceId = 0L
    private fun updateInitSequenceId(seqId: Long?) {
        // Keeps the largest id seen, with null counted as 0, so the id never goes down: with 5
        // stored, null leaves 5 and 8 gives 8.
        initSequenceId = max(seqId ?: 0L, initSequenceId)
        CoursewareLogger.d("CocosWebController updateInitSequenceId seqId:$seqId")
    }

    private fun updateInteractiveStatusInfo(pageId: String, statusInfo: InteractiveStatusInfo) : Boolean {
        val oldStatusInfo = interactiveStatusMap[pageId]
        CoursewareLogger.d("CocosWebController updateInteractiveStatusInfo pageId:$pageId statusInfo:$statusInfo")
        // Returns true when the entry is new or its seq_id differs, even if the new seq_id is
        // lower; an equal seq_id counts as a duplicate and leaves the cache unchanged.
        if (oldStatusInfo == null || oldStatusInfo.seq_id != statusInfo.seq_id) {
            interactiveStatusMap[pageId] = statusInfo
            return true
        }
        return false
    }

    override fun requestBitmap(callback: (Bitmap?) -> Unit) {
        // Any earlier pending request is answered with null before being replaced, so its caller
        // does not wait indefinitely.
        imageCallback?.invoke(null)
        imageCallback = null
        webView?.let { webView ->
            handler.post {
                try {
                    CoursewareLogger.i("CocosWebController getViewShot")
                    LegoEventSender.sendEvent("lego.onCaptureCourseware", JSONObject(), webView)
                    // The bitmap is delivered later through reportQuality
                    imageCallback = callback
                } catch (e: Exception) {
                    CoursewareLogger.e("CocosWebController getViewShot", e)
                }
            }
        } ?: callback.invoke(null)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
        webView?.onLegoPageLoad()
    }

    override fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean) {
        webView?.let { webView ->
            try {
                CoursewareLogger.i("CocosWebController updatePageAliveStatus", Bundle().apply {
                    putBoolean("isAlive", isAlive)
                })
                val json = JSONObject()
                // isAlive true sends "start" and false sends "stop" to the page.
                if (isAlive) {
                    json.put("type", "start")
                } else {
                    json.put("type", "stop")
                }
                LegoEventSender.sendEvent("lego.onPageControl", json, webView)
            } catch (ignore : Exception) {

            }
        }
    }

    override fun stopMediaPlayer(isPause: Boolean) {
        webView?.let { webView ->
            try {
                // Index 0 is used when no page has been shown yet.
                val index = keynotePage?.cocosIndex ?: 0
                val json = JSONObject()
                json.put("page_index", index)
                json.put("type", if (isPause) "pause" else "stop")
                LegoEventSender.sendEvent("lego.onMediaControl", json, webView)
                // Both pause and stop are logged with media code 3.
                webView.webViewLog?.onMediaPlay(keynotePage?.pageId, 3)
            } catch(ignore : Exception) {
            }
        }
    }

    override fun playMediaPlayer(isResume: Boolean) {
        webView?.let { webView ->
            try {
                val json = JSONObject()
                json.put("type", if (isResume) "resume" else "start")
                LegoEventSender.sendEvent("lego.onMediaControl", json, webView)
                // Logs code 1 for resume and 0 for a fresh start.
                webView.webViewLog?.onMediaPlay(keynotePage?.pageId, if (isResume) 1 else 0)
            } catch(ignore : Exception) {
            }
        }
    }

    private fun clearInteractiveStatusMap() {
        interactiveStatusMap.clear()
    }

    /**
     * Shares the lego.onSync event with sendDynamicPageStatus; the page tells them apart by
     * "type": "event" here and "status" there.
     */
    private fun sendLegoEventSync(event: String) {
        webView?.let { webView ->
            try {
                CoursewareLogger.d("CocosWebController sendLegoEventSync event:$event")
                val json = JSONObject()
                json.put("type", "event")
                json.put("data", event)
                LegoEventSender.sendEvent("lego.onSync", json, webView)
            } catch (t: Throwable) {
                CoursewareLogger.d("CocosWebController sendLegoEventSync error message $event")
            }
        }
    }

    private fun sendDynamicPageStatus(status: String) {
        webView?.let { webView->
            try {
                CoursewareLogger.d("CocosWebController sendDynamicPageStatus status:$status")
                val json = JSONObject()
                json.put("type", "status")
                json.put("data", status)
                LegoEventSender.sendEvent("lego.onSync", json, webView)
            } catch (t: Throwable) {
                CoursewareLogger.d("CocosWebController sendDynamicPageStatus error message $status")
            }
        }
    }

    override fun onTimeTick(ts: Long) {
        CoursewareLogger.d("CocosWebController onSeek ts:$ts")
        // A time jump makes every cached status stale, so the cache is emptied and the page is
        // asked to reset the current cocosIndex.
        clearInteractiveStatusMap()
        webView?.let { webView ->
            try {
                val json = JSONObject()
                val index = keynotePage?.cocosIndex ?: 0
                json.put("page_index", index)
                LegoEventSender.sendEvent("lego.onResetStatus", json, webView)
            } catch(ignore : Exception) {

            }
        }
    }

    override fun resetJsBridge() {
        bridge.reset()
        // Resets pageIndex so that a following showPage sees no successful swipe.
        pageIndex = -1
    }

    private fun onReceiveInteractiveEvent(event : InteractiveEvent) {
        val interactiveEvent = event.interactive_event
        sendLegoEventSync(interactiveEvent)
    }

    /**
     * Set when showPage gets a page with a positive cocosSeqId; sent as should_recover in
     * lego.onPageChange and cleared once it reaches a page that can handle JS.
     */
    private var shouldRecover = false

    private fun recoveryInteractiveStatusRequest(courseId: String, pageId: String) {
        // initSequenceId is raised to the page's cocosSeqId first, so loadPage requests from at
        // least that sequence.
        updateInitSequenceId(keynotePage?.cocosSeqId)
        pageHandler?.loadPage(
            courseId,
            pageId,
            initSequenceId
        ) { interactiveStatusInfo, throwable ->
            updateInitSequenceId(interactiveStatusInfo?.seq_id)
            // The returned seq_id raises initSequenceId before this check; a null result or
            // page_id ends the callback without effect, and the throwable is not read.
            val newPageId = interactiveStatusInfo?.page_id ?: return@loadPage
            CoursewareLogger.d("CocosWebController recoveryInteractiveStatusRequest success courseId:$courseId pageId:$pageId newId:$newPageId keynotePage?.pageId:${keynotePage?.pageId} interactiveStatusInfo:$interactiveStatusInfo")
            // The status is cached under the returned page_id, but it is pushed only if the cache
            // changed and the page that was requested is still the one shown.
            if (updateInteractiveStatusInfo(newPageId, interactiveStatusInfo)) {
                if (pageId == keynotePage?.pageId) {
                    if (canHandleJs()) {
                        syncRequestStatusInfo()
                    }
                    
                    webView?.webViewLog?.onStatusSend("recovery", interactiveStatusInfo)
                }
            }
        }
    }

    /**
     * Sends nothing when no page is shown or no status is cached for it.
     */
    private fun syncRequestStatusInfo() {
        keynotePage?.pageId?.let { pageId ->
            val statusInfo = interactiveStatusMap[pageId]
            if (statusInfo != null) {
                CoursewareLogger.d("CocosWebController syncRequestStatusInfo pageId:$pageId statusInfo:$statusInfo")
                sendDynamicPageStatus(statusInfo.interactive_status)
            }
        }
    }

    override fun showPage(keynotePage: KeynotePage) {
        this.keynotePage = keynotePage
        val pageId = keynotePage.pageId
        val seqId = keynotePage.cocosSeqId
        val index = keynotePage.cocosIndex
        CoursewareLogger.d("CocosWebController updateKeynote keynotePage.pageId:${keynotePage.pageId}, seqId:$seqId")
        // Example: with cocosSeqId 7 and cached seq_id 7, the cache is re-sent without loading;
        // with 5 or nothing cached, recovery loads it.
        if (seqId > 0) {
            val pageSeqId = interactiveStatusMap[pageId]?.seq_id
            if (pageSeqId == null || seqId != pageSeqId) {
                recoveryInteractiveStatusRequest(keynotePage.coursewareId, pageId)
            } else {
		if (canHandleJs()) {
                    syncRequestStatusInfo()
                }
                webView?.webViewLog?.onStatusSend("recovery", interactiveStatusMap[pageId])
            }
            shouldRecover = true
        } else {
            // A page without a positive seq id drops any cached status, so stale state is not
            // restored onto it.
            if (interactiveStatusMap.containsKey(pageId)) {
                interactiveStatusMap.remove(pageId)
            }

            // shouldRecover is cleared only when this page's index differs from the last
            // successful swipe.
            if (pageIndex != index) {
                shouldRecover = false
            }
        }
    }

    override fun showIndex(index: Int, shouldRecover: Boolean, type: LegoWebPageType?) {
        webView?.let { webView ->
            try {
                val json = JSONObject()
                json.put("index", index)
                // The value sent comes from the field set by showPage, not from the shouldRecover
                // parameter.
                json.put("should_recover", if (!this.shouldRecover) 0 else 1)
                val pageInfo = keynotePage?.pageId?.let {
                    interactiveStatusMap[it]
                }
                // "data" carries the cached status for the current page, or null when nothing is
                // cached.
                json.put("data", pageInfo?.interactive_status)
                // Cleared only when the page can handle JS, so a page that is not ready still gets
                // should_recover 1 on the next call.
                if (canHandleJs()) {
                    this.shouldRecover = false
                }
                
                LegoEventSender.sendEvent("lego.onPageChange", json, webView)
            } catch (t: Exception) {
                CoursewareLogger.e("jumpDynamicKeynoteToPage error index $index", t)
            }
        }
    }

    override fun sendLogWithType(code: String, message: String, extra: String) {
        CoursewareLogger.e("legoFailure code:$code message:$message extra:$extra")
        // Failure codes map to listener error codes: "1" to 9, "2" to 10, and any other to 8.
        val logCode = when (code) {
            "1" -> {
                9
            }
            "2" -> {
                10
            }
            else -> 8
        }

        webView?.keynoteViewListener?.onError(keynotePage?.pageId, logCode, Throwable("lego load fail , message : $message"))
        webView?.webViewLog?.onPageFailure(code, message)
    }

    override fun attachWebView(webView: CocosWebView) {
        super.attachWebView(webView)
        // Event privileges are registered before the module is bound to the web view.
        registerJsEvents()
        JsBridgeManager.registerModuleToWebView(bridge, webView)
    }

    private fun registerJsEvents() {
        JsBridgeManager.registerPrivilege("lego.onPageChange", "public")
        JsBridgeManager.registerPrivilege("lego.onSync", "public")
        JsBridgeManager.registerPrivilege("lego.onMediaControl", "public")
        JsBridgeManager.registerPrivilege("lego.onResetStatus", "public")
        JsBridgeManager.registerPrivilege("lego.onHide", "public")
        JsBridgeManager.registerPrivilege("lego.onPageControl", "public")
        JsBridgeManager.registerPrivilege("lego.onCaptureCourseware", "public")
    }

    override fun detachWebView(webView: CocosWebView) {
        super.detachWebView(webView)
        JsBridgeManager.unregisterModuleFromWebView(bridge, webView)
    }

    override fun fetchResource(type: String, data: String, callback: (resourceState: Boolean) -> Unit) {
        // Always reports success at once, without fetching anything.
        callback(true)
    }

    override fun onEvent(type : InteractiveEventMessageType, msg : Any) {
        when (type) {
            InteractiveEventMessageType.STATUS -> {
                val statusInfo = msg as? InteractiveStatusInfo
                // Only Cocos-type status messages are handled; a msg of the wrong class is
                // ignored.
                if (statusInfo == null || statusInfo.sync_data_type != SyncDataType.SyncDataTypeCocos) return
                onReceiveInteractiveStatusMessage(statusInfo)
            }
            InteractiveEventMessageType.EVENT -> {
                val event = msg as? InteractiveEvent
                if (event == null || event.sync_data_type != SyncDataType.SyncDataTypeCocos) return
                onReceiveInteractiveEvent(event)
            }
            else -> {

            }
        }
    }

    private fun onReceiveInteractiveStatusMessage(statusInfo : InteractiveStatusInfo) {
        try {
            CoursewareLogger.d("CocosWebController onReceiveInteractiveStatusMessage message:$statusInfo")
            // When pageHandler reports interactive mode as enabled, the sequence check is skipped
            // and any status is applied.
            val isOutside = pageHandler?.isInteractiveEnabled == true
            val oldSeqId = interactiveStatusMap[statusInfo.page_id]?.seq_id ?: 0L
            // Example: with seq_id 10 cached, an incoming 9 is applied only in interactive mode;
            // otherwise it is logged as ignored. An equal seq_id passes and is sent, though the
            // cache entry stays the same.
            if (isOutside || statusInfo.seq_id >= oldSeqId) {
                val pageId = statusInfo.page_id
                updateInteractiveStatusInfo(pageId, statusInfo)
                sendDynamicPageStatus(statusInfo.interactive_status)
                webView?.webViewLog?.onStatusSend("msg", statusInfo)
            } else {
                CoursewareLogger.d("coursebridge onReceiveDynamicKeynoteStatusMessage ignore message:$statusInfo")
                webView?.webViewLog?.onStatusSend("msg", statusInfo, true)
            }
        } catch (t : Throwable) {
            CoursewareLogger.e("coursebridge onReceiveDynamicKeynoteMessage error message $statusInfo", t)
        }
    }

    override fun handleEvent(type: String, shouldclear: Boolean) {
        // The superclass handling runs first, then lego.onHide tells the page the type and whether
        // to clear.
        super.handleEvent(type, shouldclear)
        webView?.let { webView ->
            try {
                CoursewareLogger.i("CocosWebController hideInteractivePage", Bundle().apply {
                    putString("type", type)
                    putInt("shouldClear", if (shouldclear) 1 else 0)
                })
                val json = JSONObject()
                json.put("type", type)
                json.put("should_clear", if (shouldclear) 1 else 0)
                LegoEventSender.sendEvent("lego.onHide", json, webView)
            } catch (t: Throwable) {
                CoursewareLogger.e("CocosWebController hideInteractivePage error", t, Bundle().apply {
                    putString("type", type)
                    putInt("shouldClear", if (shouldclear) 1 else 0)
                })
            }
        }
    }

    override fun reportQuality(imgBase64: String) {
        // The decoded image goes to the callback stored by requestBitmap, which is then dropped so
        // each capture answers one request; with nothing pending, the data is discarded.
        imageCallback?.invoke(Base64ToBitmapUtils.decodeBase64Image(imgBase64))
        imageCallback = null
    }

    companion object
}
