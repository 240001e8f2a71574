/*
 * Connects an interactive web page shown in a KeynoteWebView with the classroom's shared
 * interactive state. When a web view is bound, the controller registers the lego.* bridge events
 * and its bridge module, then pushes page changes, media, hide, reset, role and sync messages
 * through LegoEventSender. The page sends data back through the bridge callbacks: fetchResource
 * turns page events and status snapshots into protocol objects, caches statuses through the
 * listener and submits them to the server. Statuses and events from other clients reach the page
 * only while this client is not the full-authority sender. A single monotonic initSequenceId is
 * raised from every server response, so the statuses this client produces get ids above those
 * already seen.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.annotation.SuppressLint
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.courseware.api.interactive.InteractiveCallbackHolder
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeCallback
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import com.edu.classroom.page.api.IPageApi
import com.ss.android.agilelogger.ALog
import edu.drariza.common.AuthStatus
import edu.drariza.page.CocosVersion
import edu.drariza.page.GetInteractiveStatusRequest
import edu.drariza.page.GetSeqIdRequest
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateInteractiveStatusResponse
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * Serves as the page controller for the bound web view and as the callback target of its own JS
 * bridge module, so calls from the web page arrive as the overrides below.
 */
class LegoWebController : WebPageController(), LegoJsBridgeCallback {
    companion object

    /**
     * Index from the last successful swipe reported by the page. It is -1 at start and after
     * resetJsBridge, and bindPage compares it with the new page's interactiveIndex.
     */
    private var pageIndex: Int = -1

    /**
     * Page set by bindPage. Outgoing page ids, indexes and courseware ids are read from it, and
     * several paths do nothing while it is null.
     */
    private var keynotePage: KeynotePage? = null
    /**
     * Copied from keynotePage on every onStemStatus call. fetchResource prefers it over the bound
     * page id, so submissions carry the page id that was current at the last swipe report.
     */
    private var swipedPageId: String? = null
    /**
     * Highest sequence id seen from the server or produced here. It is changed only through
     * updateInitSequenceId and is sent as seq_id in status requests.
     */
    private var initSequenceId = 0L

    /**
     * Bridge module named Course with this controller as its callback. The same instance is
     * registered to and unregistered from each bound web view.
     */
    private val courseBridge = LegoJsBridgeModule(this, "Course")
    override val bridge: JsBridgeModule
        get() = getBridgeHandler()

    /**
     * Set by bindPage when the page already has a server sequence id. showIndex reports it to the
     * page as should_recover, and it is cleared once the JS side can handle calls.
     */
    private var shouldRecover: Boolean = false

    /**
     * authStatus holds the latest authority passed to updateAuthority. roleAuthStatus on the next
     * line changes only when onAuthorityChanged applies a role, and that field decides whether
     * remote messages are forwarded.
     */
    private var authStatus = AuthStatus.AuthStatusUnknown
    private var roleAuthStatus = AuthStatus.AuthStatusUnknown

    fun getBridgeHandler(): LegoJsBridgeModule {
        return courseBridge
    }

    /**
     * Both services are resolved once per controller from the shared classroom config:
     * coursewareApi answers status queries and pageApi hands out sequence ids.
     */
    private val coursewareApi = ClassroomConfig2.get()
        .networkExecutor
        .getService(CoursewareApi::class.java)

    private val pageApi = ClassroomConfig2.get()
        .networkExecutor
        .getService(IPageApi::class.java)

    override fun getCacheConfigType(): GeckoCacheConfigType = GeckoCacheConfigType.Lego2

    /**
     * Grants public privilege to the seven lego.* event names that this controller sends.
     * bindWebView calls it before it attaches the module.
     */
    private fun registerJsEvents() {
        JsBridgeManager.registerPrivilege("lego.onPageChange", "public")
        JsBridgeManager.registerPrivilege("lego.onSync", "public")
        JsBridgeManager.registerPrivilege("lego.onMediaControl", "public")
        JsBridgeManager.registerPrivilege("lego.onRoleChange", "public")
        JsBridgeManager.registerPrivilege("lego.onResetStatus", "public")
        JsBridgeManager.registerPrivilege("lego.onHide", "public")
        JsBridgeManager.registerPrivilege("lego.onPageControl", "public")
    }

    override fun bindWebView(webView: KeynoteWebView) {
        super.bindWebView(webView)
        registerJsEvents()

        // Privileges come first, then the bridge module is attached to this web view.
        // unbindWebView detaches it again.
        JsBridgeManager.registerModuleToWebView(getBridgeHandler(), webView)
    }

    override fun unbindWebView(webView: KeynoteWebView) {
        super.unbindWebView(webView)
        JsBridgeManager.unregisterModuleFromWebView(getBridgeHandler(), webView)
    }

    /**
     * Chooses between restoring state and starting fresh. Example: with interactiveSeqId 42 and a
     * cached status at seq 40, the status is reloaded from the server; with a cached seq of 42 the
     * cached status is replayed to the page. With a seqId of 0 the cached status for the page is
     * cleared, and under full authority a new sequence id is fetched.
     */
    override fun bindPage(keynotePage: KeynotePage) {
        this.keynotePage = keynotePage
        val pageId = keynotePage.pageId
        val seqId = keynotePage.interactiveSeqId
        val index = keynotePage.interactiveIndex
        CoursewareLogger.debug(
            "LegoWebController updateKeynote keynotePage.pageId:${keynotePage.pageId} keynotePage.interactiveSeqId:${keynotePage.interactiveSeqId}"
        )
        when {
            seqId > 0L -> {
                // check local interactive status
                val localInteractiveStatus = listener?.getPageStatus(pageId)
                // With no cached status, seq_id is null, which never equals a positive seqId, so
                // that case also goes to the server.
                if (seqId != localInteractiveStatus?.seq_id) {
                    // request status from server
                    recoveryInteractiveStatus(keynotePage.coursewareId, keynotePage.pageId)
                } else {
                    // The cached status is pushed only when the JS side is ready, but it is logged
                    // as sent in either case.
                    if (canHandleJs()) {
                        syncRequestStatusInfo()
                    }
                    webView?.webViewLog?.onStatusSend("recovery", localInteractiveStatus, false)
                }
                // Set in both branches so that the next showIndex tells the page to restore its
                // state.
                this.shouldRecover = true
            }
            else -> {
                // A page without a sequence id has no shared state yet, so any cached status for
                // it is dropped.
                listener?.updateStatusByPageId(pageId, null)
                if (authStatus == AuthStatus.AuthStatusFullAuth) {
                    tryInitSequenceId()
                }
                // The recovery flag survives a re-bind of the last swiped index and is dropped
                // when the index differs.
                if (pageIndex != index) {
                    this.shouldRecover = false
                }
            }
        }
    }

    // 透传 index 给前端
    override fun showIndex(index: Int, shouldRecover: Boolean, type: LegoWebPageType?) {
        // Sends the flag stored in this controller, not the shouldRecover argument. The flag is
        // cleared only if canHandleJs() is true, so a page that is not ready yet is told again on
        // the next call.
        webView?.let { webView ->
            try {
                val data = JSONObject().apply {
                    put("index", index)
                    put("should_recover", if (this@LegoWebController.shouldRecover) 1 else 0)
                }
                if (canHandleJs()) {
                    this@LegoWebController.shouldRecover = false
                }
                LegoEventSender.sendEvent("lego.onPageChange", data, webView)
            } catch (e: Exception) {
                CoursewareLogger.error(
                    "jumpDynamicKeynoteToPage error index $index",
                    e
                )
            }
        }
    }

    /**
     * After the base handling, forwards the hide type and clear flag to the page as lego.onHide. A
     * failure is logged with the same two fields and is not rethrown.
     */
    override fun handleEvent(type: String, shouldClear: Boolean) {
        super.handleEvent(type, shouldClear)
        webView?.let {
            try {
                CoursewareLogger.info("LegoWebController hideInteractivePage", Bundle().apply {
                    putString("type", type)
                    putInt("shouldClear", if (shouldClear) 1 else 0)
                })
                val data = JSONObject().apply {
                    put("type", type)
                    put("should_clear", if (shouldClear) 1 else 0)
                }
                LegoEventSender.sendEvent("lego.onHide", data, it)
            } catch (e: Throwable) {
                CoursewareLogger.error("LegoWebController hideInteractivePage error", e, Bundle().apply {
                    putString("type", type)
                    putInt("shouldClear", if (shouldClear) 1 else 0)
                })
            }
        }
    }

    /**
     * Receives data produced by the web page. Type event submits a one-off interactive event, type
     * status caches and submits a full status snapshot, and other types are ignored. The callback
     * reports true at once, before any submission and even when no page or listener is present.
     */
    override fun fetchResource(type: String, data: String, callback: (Boolean) -> Unit) {
        callback(true)
        // Despite its name, pageId holds the whole KeynotePage here. Without a bound page or a
        // listener, nothing is submitted.
        val pageId = keynotePage ?: return
        val dynamicPageId = swipedPageId ?: pageId.pageId
        val listener = listener ?: return
        when (type) {
            "event" -> {
                // Events carry no sequence id and are not cached. The two consumers only log the
                // outcome.
                val interactiveEvent = InteractiveEvent.Builder()
                    .page_id(dynamicPageId)
                    .interactive_event(data)
                    .version(LegoParamsManager.version)
                    .sync_data_type(SyncDataType.SyncDataTypeInteractive)
                    .cocos_version(CocosVersion.CocosVersionUnknown)
                    .build()
                // A null courseware id is sent as an empty string. The status branch below does
                // the same.
                val dynamicKeynoteId = pageId.coursewareId ?: ""
                listener.submitEvent(dynamicKeynoteId, interactiveEvent)
                    ?.subscribe(
                        EventSubmitSuccessConsumer(interactiveEvent),
                        EventSubmitFailureConsumer(interactiveEvent)
                    )
            }
            "status" -> {
                // Example: with initSequenceId 100 and page seq 80, seqId becomes 101 and is also
                // stored as initSequenceId, so the next status gets 102.
                val seqId = nextSequenceId()
                updateInitSequenceId(seqId)

                val statusInfo = InteractiveStatusInfo.Builder()
                    .page_id(dynamicPageId)
                    .version(LegoParamsManager.version.value)
                    .seq_id(seqId)
                    .interactive_status(data)
                    .sync_data_type(SyncDataType.SyncDataTypeInteractive)
                    .cocos_version(CocosVersion.CocosVersionUnknown)
                    .build()
                // The status is cached before the network call, so local reads and replays see it
                // even if the submission fails. A false result here, meaning the same seq is
                // already cached, does not stop the submission.
                updateInteractiveStatusInfo(dynamicPageId, statusInfo)
                val dynamicKeynoteId = pageId.coursewareId ?: ""
                listener.updateStatus(dynamicKeynoteId, statusInfo)
                    ?.subscribe(
                        StatusSubmitSuccessConsumer(statusInfo),
                        StatusSubmitFailureConsumer(statusInfo)
                    )
            }
        }
    }

    /**
     * Maps the page's failure code to the error code passed to onError: code 1 becomes 9, code 2
     * becomes 10 and any other code becomes 8. The raw code and message also go to the web view
     * log.
     */
    override fun sendLogWithType(code: String, message: String, extra: String) {
        CoursewareLogger.error("legoFailure code:$code message:$message extra:$extra")
        val errorCode = when (code) {
            "1" -> 9
            "2" -> 10
            else -> 8
        }
        webView?.keynoteViewListener?.onError(
            keynotePage?.pageId,
            errorCode,
            Throwable("lego load fail , message : $message")
        )
        webView?.webViewLog?.onPageFailure(code, message)
    }

    /**
     * Swipe result from the page. swipedPageId is updated for every status, pageIndex and a replay
     * of the cached status follow only on success, and the web view is told the outcome in every
     * case.
     */
    override fun onStemStatus(index: Int, status: String) {
        swipedPageId = keynotePage?.pageId
        CoursewareLogger.debug("LegoWebController legoPageSwipe index:$index status:$status swipedPageId:$swipedPageId")
        if (status == "success") {
            pageIndex = index

            syncRequestStatusInfo()
        }
        webView?.onLegoSwipeStatus(index, status, "")
    }

    /**
     * Records the data load status in the web view log.
     */
    override fun notifyEvent(dataUrl: String, status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    /**
     * Maps media status names to ids (start 0, pause 2, stop 3, anything else -1) and logs the id
     * against the bound page id.
     */
    override fun sendDetailedLog(url: String, vid: String, nodeId: String, status: String) {
        val statusId = when (status) {
            "pause" -> 2
            "stop" -> 3
            "start" -> 0
            else -> -1
        }
        webView?.webViewLog?.onMediaEvent(keynotePage?.pageId, statusId)
    }

    override fun sendLog(event: String, jsonObject: JSONObject?) {
    }

    /**
     * Routes JS log lines to ALog at the matching level under a LegoJs[tag] tag, with unknown
     * levels going to debug. The line is mirrored to Logger only when its debug flag is on.
     */
    @SuppressLint("LogUsage")
    override fun notifyStatusUpdate(level: String, tag: String, message: String) {
        val actualTag = "LegoJs[$tag]"
        when (level) {
            "info" -> ALog.i(actualTag, message)
            "warn" -> ALog.w(actualTag, message)
            "error" -> ALog.e(actualTag, message)
            else -> ALog.d(actualTag, message)
        }

        if (Logger.debug()) {
            Logger.d(actualTag, "[$level] $message")
        }
    }

    /**
     * Resets the bridge and forgets the swiped index. After this, bindPage's no-sequence branch
     * treats any index other than -1 as changed and clears shouldRecover.
     */
    override fun resetJsBridge() {
        getBridgeHandler().reset()
        pageIndex = -1
    }

    /**
     * Once the page has loaded, an authority already stored is applied again so the page receives
     * its role, with the failure message disabled. While authority is still unknown, nothing is
     * sent.
     */
    override fun hideLoading() {
        webView?.onLegoPageLoad()
        if (authStatus != AuthStatus.AuthStatusUnknown) {
            updateAuthority(authStatus, false)
        }
    }

    override fun showLoading() {
    }

    /**
     * Asks the page to pause or stop media at the bound page's interactive index, using 0 when no
     * page is bound. Both cases are logged as media state 3.
     */
    override fun stopMediaPlayer(isPause: Boolean) {
        webView?.let {
            try {
                val data = JSONObject().apply {
                    put("page_index", keynotePage?.interactiveIndex ?: 0)
                    put("type", if (isPause) "pause" else "stop")
                }
                LegoEventSender.sendEvent("lego.onMediaControl", data, it)
                it.webViewLog.onMediaPlay(keynotePage?.pageId, 3)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Starting and resuming send no page index. They are logged as media state 0 and 1.
     */
    override fun playMediaPlayer(isResume: Boolean) {
        webView?.let {
            try {
                val data = JSONObject().apply {
                    put("type", if (isResume) "resume" else "start")
                }
                LegoEventSender.sendEvent("lego.onMediaControl", data, it)
                it.webViewLog.onMediaPlay(keynotePage?.pageId, if (isResume) 1 else 0)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Passes an empty page id, a null status and the flag true to updateStatusByPageId. How that
     * is applied is up to the listener.
     */
    private fun clearInteractiveStatus() {
        listener?.updateStatusByPageId("", null, true)
    }

    /**
     * Drops cached statuses through the listener first, then tells the page to reset the status at
     * the bound page's interactive index.
     */
    override fun onTimeout(ts: Long) {
        CoursewareLogger.debug("LegoWebController onSeek ts:$ts")
        clearInteractiveStatus()
        webView?.let {
            try {
                val data = JSONObject().apply {
                    put("page_index", keynotePage?.interactiveIndex ?: 0)
                }
                LegoEventSender.sendEvent("lego.onResetStatus", data, it)
            } catch (e: Exception) {
            }
        }
    }
    /**
     * Wraps a remote event string as type event in a lego.onSync message. sendPageStatus below
     * does the same for a full status string under type status.
     */
    private fun sendEventSync(data: String) {
        webView?.let {
            try {
                CoursewareLogger.debug("LegoWebController sendLegoEventSync event:$data")
                val eventData = JSONObject().apply {
                    put("type", "event")
                    put("data", data)
                }
                LegoEventSender.sendEvent("lego.onSync", eventData, it)
            } catch (e: Throwable) {
                CoursewareLogger.debug("LegoWebController sendLegoEventSync error message $data")
            }
        }
    }

    private fun sendPageStatus(status: String) {
        webView?.let {
            try {
                CoursewareLogger.debug("LegoWebController sendDynamicPageStatus status:$status")
                val statusData = JSONObject().apply {
                    put("type", "status")
                    put("data", status)
                }
                LegoEventSender.sendEvent("lego.onSync", statusData, it)
            } catch (e: Throwable) {
                CoursewareLogger.debug("LegoWebController sendDynamicPageStatus error message $status")
            }
        }
    }

    /**
     * Dispatches messages from the classroom channel. Events and statuses pass only if their sync
     * type is interactive or unknown, authority messages go to handleAuthorityMessage, and a
     * payload of the wrong class is dropped by the safe cast.
     */
    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
        when (type) {
            InteractiveEventMessageType.EVENT -> {
                (msg as? InteractiveEvent)?.takeIf {
                    it.sync_data_type == SyncDataType.SyncDataTypeInteractive ||
                        it.sync_data_type == SyncDataType.SyncDataTypeUnknown
                }?.let(::onReceiveInteractiveEventMessage)
            }
            InteractiveEventMessageType.STATUS -> {
                (msg as? InteractiveStatusInfo)?.takeIf {
                    it.sync_data_type == SyncDataType.SyncDataTypeInteractive ||
                        it.sync_data_type == SyncDataType.SyncDataTypeUnknown
                }?.let(::onReceiveInteractiveStatusMessage)
            }
            InteractiveEventMessageType.AUTHORITY -> {
                (msg as? AuthStatus)?.let(::handleAuthorityMessage)
            }
            else -> {
            }
        }
    }

    /**
     * authStatus is stored at once. For full authority, the page role switches only after
     * tryRecoveryStatusWhenAuthority has fetched fresh state, so the new sender starts from the
     * latest status and sequence id. Lower authority is applied immediately.
     */
    private fun updateAuthority(status: AuthStatus, showQueryAuthFailed: Boolean) {
        val isFullAuth = status == AuthStatus.AuthStatusFullAuth
        this.authStatus = status
        if (isFullAuth) {
            val coursewareId = keynotePage?.coursewareId
            val pageId = keynotePage?.pageId
            when {
                coursewareId != null && pageId != null -> {
                    tryRecoveryStatusWhenAuthority(
                        status,
                        pageId,
                        coursewareId,
                        showQueryAuthFailed
                    )
                }
                // Full authority without a bound courseware or page id changes no role and only
                // shows the callback message when asked to.
                showQueryAuthFailed -> {
                    InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
                }
            }
        } else {
            onAuthorityChanged(status)
        }
    }

    /**
     * Has two paths. A page with a sequence id fetches its current status and caches it, and a
     * page without one fetches only a new sequence id. Each request is resubscribed up to 3 more
     * times on error. Both paths raise initSequenceId and call onAuthorityChanged only on success;
     * on failure the role stays as it was and the message is shown if toast is set.
     */
    private fun tryRecoveryStatusWhenAuthority(
        status: AuthStatus,
        pageId: String,
        coursewareId: String,
        toast: Boolean
    ) {
        val seqId = keynotePage?.interactiveSeqId ?: 0L
        when {
            seqId > 0 -> {
                // The request carries initSequenceId, not the page's own seqId.
                val request = GetInteractiveStatusRequest.Builder()
                    .seq_id(initSequenceId)
                    .page_id(pageId)
                    .room_id(listener?.courseId ?: "")
                    .courseware_id(coursewareId)
                    .build()
                ApiRxUtils.ioToMain(
                    coursewareApi.getInteractiveStatus(request).retry(3)
                )
                    .subscribe({ response ->
                        CoursewareLogger.debug(
                            "LegoWebController tryRecoveryStatusWhenAuthority auth getStatus success seqId:${seqId} courseId:${coursewareId} request:${request.toString()} response:$response"
                        )
                        updateInitSequenceId(response.seq_id)
                        val statusInfo = response.status
                        // The page is updated only if the response changed the cached status, the
                        // page is still bound and the JS side is ready.
                        if (statusInfo != null && updateInteractiveStatusInfo(pageId, statusInfo)) {
                            if (pageId == keynotePage?.pageId && canHandleJs()) {
                                syncRequestStatusInfo()
                            }
                        }
                        onAuthorityChanged(status)
                    }, {
                        if (toast) {
                            InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
                        }
                        CoursewareLogger.debug(
                            "LegoWebController tryRecoveryStatusWhenAuthority auth getStatus failed seqId:$seqId request:${request.toString()} response:$it"
                        )
                    })
            }
            else -> {
                ApiRxUtils.ioToMain(
                    pageApi.getSequenceId(GetSeqIdRequest()).retry(3)
                )
                    .subscribe({ response ->
                        CoursewareLogger.debug(
                            "LegoWebController tryRecoveryStatusWhenAuthority getSeq success seqId:${seqId} response:$response"
                        )
                        updateInitSequenceId(response.seq_id)
                        onAuthorityChanged(status)
                    }, {
                        if (toast) {
                            InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
                        }
                        it.printStackTrace()
                        CoursewareLogger.debug(
                            "LegoWebController tryRecoveryStatusWhenAuthority auth failed getSeq seqId:$seqId response:$it"
                        )
                    })
            }
        }
    }

    /**
     * Full authority makes the web view touchable and the page a sender. Any other status makes it
     * untouchable and a receiver. The roleAuthStatus set here is what isFullAuthority reads.
     */
    private fun onAuthorityChanged(status: AuthStatus) {
        val canTouch = status == AuthStatus.AuthStatusFullAuth
        this.roleAuthStatus = status
        webView?.canTouch = canTouch
        webView?.let {
            try {
                val role =
                    if (roleAuthStatus == AuthStatus.AuthStatusFullAuth) "sender" else "receiver"
                CoursewareLogger.debug("LegoWebController onAuthorityChanged role:$role")
                val data = JSONObject().apply {
                    put("role", role)
                }
                LegoEventSender.sendEvent("lego.onRoleChange", data, it)
            } catch (e: Throwable) {
                CoursewareLogger.debug("LegoWebController onAuthorityChanged error status $status")
            }
        }
    }

    /**
     * Remote statuses that pass the age check are cached, but they are pushed to the page only
     * while this client is not the sender. Example: with a local seq of 50, an incoming 48 is
     * dropped while interactive mode is off; with interactive mode on, the same message is cached.
     */
    private fun onReceiveInteractiveStatusMessage(message: InteractiveStatusInfo) {
        try {
            CoursewareLogger.debug("LegoWebController onReceiveInteractiveStatusMessage message:$message")
            val isInteractiveEnabled =
                listener?.isInteractiveEnabled ?: false
            val localSequenceId =
                listener?.getPageStatus(message.page_id)
                    ?.seq_id ?: 0L
            // 忽略序号比本地状态更旧的消息
            if (!isInteractiveEnabled && message.seq_id < localSequenceId) {
                CoursewareLogger.debug("coursebridge onReceiveDynamicKeynoteStatusMessage ignore message:$message")
                webView?.webViewLog?.onStatusSend("msg", message, true)
                return
            }
            updateInteractiveStatusInfo(message.page_id, message)
            // A sender drives its own page, so remote statuses are not replayed into it.
            if (!isFullAuthority()) {
                val status = message.interactive_status
                sendPageStatus(status)
                webView?.webViewLog?.onStatusSend("msg", message, false)
            }
        } catch (e: Throwable) {
            CoursewareLogger.error(
                "coursebridge onReceiveDynamicKeynoteMessage error message $message",
                e
            )
        }
    }

    /**
     * Remote events are forwarded as they are and are not cached. A sender does not receive them.
     */
    private fun onReceiveInteractiveEventMessage(message: InteractiveEvent) {
        if (!isFullAuthority()) {
            val event = message.interactive_event
            sendEventSync(event)
        }
    }

    /**
     * Ignored until the JS side can handle calls, and ignored when equal to the stored authStatus.
     * Otherwise it is applied with the failure message enabled.
     */
    private fun handleAuthorityMessage(auth: AuthStatus) {
        if (canHandleJs() && auth != authStatus) {
            updateAuthority(auth, true)
        }
    }

    /**
     * Asks the listener to load the page status with initSequenceId. The callback raises
     * initSequenceId, caches the result under the returned page id, and replays it only if it
     * changed and the requested page is still the bound one.
     */
    private fun recoveryInteractiveStatus(courseId: String, pageId: String) {
        listener?.loadPage(courseId, pageId, initSequenceId) { statusInfo, _ ->
            updateInitSequenceId(statusInfo?.seq_id)
            statusInfo?.page_id?.let { newId ->
                CoursewareLogger.debug("LegoWebController recoveryInteractiveStatusRequest success courseId:$courseId pageId:$pageId newId:$newId keynotePage?.pageId:${keynotePage?.pageId} interactiveStatusInfo:$statusInfo")
                if (updateInteractiveStatusInfo(newId, statusInfo)) {
                    if (pageId == keynotePage?.pageId) {
                        if (canHandleJs()) {
                            syncRequestStatusInfo()
                        }
                        webView?.webViewLog?.onStatusSend("recovery", statusInfo, false)
                    }
                }
            }
        }
    }

    /**
     * Fetches a sequence id once, without retries. On failure it prints the stack trace and leaves
     * initSequenceId as it was.
     */
    private fun tryInitSequenceId() {
        ApiRxUtils.ioToMain(pageApi.getSequenceId(GetSeqIdRequest()))
            .subscribe({ response ->
                CoursewareLogger.debug("LegoWebController tryInitSequenceId response:$response")
                updateInitSequenceId(response.seq_id)
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Keeps initSequenceId monotonic: null counts as 0, and a smaller value never lowers it.
     * Example: with a current value of 120, an input of 95 keeps 120 and an input of 130 sets 130.
     */
    private fun updateInitSequenceId(seqId: Long?) {
        initSequenceId = Math.max(seqId ?: 0L, initSequenceId)
        CoursewareLogger.debug("LegoWebController updateInitSequenceId seqId:$seqId")
    }

    /**
     * The base is the larger of initSequenceId and the page's seqId. When both are 0, the NTP
     * clock time is used instead, so the first local status still gets a nonzero id. Example: both
     * 0 and now() at 1000 give 1001.
     */
    private fun nextSequenceId(): Long {
        val keySeqId = keynotePage?.interactiveSeqId ?: 0L
        var baseId = Math.max(initSequenceId, keySeqId)
        if (baseId == 0L) {
            baseId = NtpClock.now()
        }
        return baseId + 1
    }

    /**
     * Caches a status unless the listener already holds one with the same seq_id, and returns
     * whether it cached. Only equality counts as a duplicate, and ordering checks are left to
     * callers such as onReceiveInteractiveStatusMessage.
     */
    private fun updateInteractiveStatusInfo(
        pageId: String,
        statusInfo: InteractiveStatusInfo
    ): Boolean {
        val localStatusInfo = listener?.getPageStatus(pageId)
        CoursewareLogger.debug("LegoWebController updateInteractiveStatusInfo pageId:$pageId statusInfo:$statusInfo")
        if (localStatusInfo != null) {
            if (localStatusInfo.seq_id == statusInfo.seq_id) {
                return false
            }
        }

        listener?.updateStatusByPageId(pageId, statusInfo, false)
        return true
    }

    /**
     * Pushes the listener's cached status for the bound page to the web page. It does nothing when
     * no page is bound or no status is cached.
     */
    private fun syncRequestStatusInfo() {
        keynotePage?.pageId?.let { pageId ->
            listener?.getPageStatus(pageId)?.let { status ->
                CoursewareLogger.debug("LegoWebController syncRequestStatusInfo pageId:$pageId statusInfo:$status")
                sendPageStatus(status.interactive_status)
            }
        }
    }

    /**
     * Reads roleAuthStatus, so it turns true only after onAuthorityChanged, not when
     * updateAuthority first stores full authority.
     */
    private fun isFullAuthority(): Boolean {
        return roleAuthStatus == AuthStatus.AuthStatusFullAuth
    }

    /**
     * Tells the page to start or stop as it becomes alive or not, using lego.onPageControl.
     */
    override fun updatePageAliveStatus(isAlive: Boolean, forceUpdate: Boolean) {
        webView?.let {
            try {
                CoursewareLogger.info("LegoWebController updatePageAliveStatus", Bundle().apply {
                    putBoolean("isAlive", isAlive)
                })
                val data = JSONObject()
                if (isAlive) {
                    data.put("type", "start")
                } else {
                    data.put("type", "stop")
                }
                LegoEventSender.sendEvent("lego.onPageControl", data, it)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Rx consumer for a successful submitEvent. accept casts the item to the expected response and
     * logs it together with the submitted event.
     */
    class EventSubmitSuccessConsumer<T>(private val event: InteractiveEvent) :
        Consumer<T> {
        override fun accept(t: T) {
            (t as SubmitInteractiveEventResponse).onSubmitEventSuccess()
        }

        private fun SubmitInteractiveEventResponse.onSubmitEventSuccess() {
            CoursewareLogger.debug("LegoWebController submitInteractiveEvent success event:${event.toString()} response:${this}")
        }
    }

    /**
     * Receives the error of a failed event submission and logs it together with the event.
     */
    class EventSubmitFailureConsumer<T>(private val event: InteractiveEvent) :
        Consumer<T> {
        override fun accept(t: T) {
            (t as Throwable).onSubmitEventFailure()
        }

        private fun Throwable.onSubmitEventFailure() {
            CoursewareLogger.debug("LegoWebController submitInteractiveEvent failed event:${event.toString()} error:$this")
        }
    }

    /**
     * Rx consumer for a successful updateStatus. It logs the response together with the submitted
     * status.
     */
    class StatusSubmitSuccessConsumer<T>(private val info: InteractiveStatusInfo) :
        Consumer<T> {
        override fun accept(t: T) {
            (t as UpdateInteractiveStatusResponse).onSubmitStatusSuccess()
        }

        private fun UpdateInteractiveStatusResponse.onSubmitStatusSuccess() {
            CoursewareLogger.debug("LegoWebController submitInteractiveStatus success statusInfo:${info.toString()} response:$this")
        }
    }

    /**
     * Receives the error of a failed status submission. Logging is its only effect, and the status
     * stays in the local cache.
     */
    class StatusSubmitFailureConsumer<T>(private val info: InteractiveStatusInfo) :
        Consumer<T> {
        override fun accept(t: T) {
            (t as Throwable).onSubmitStatusFailure()
        }

        private fun Throwable.onSubmitStatusFailure() {
            CoursewareLogger.debug("LegoWebController submitInteractiveStatus failed statusInfo:${info.toString()} error:$this")
        }
    }
}
