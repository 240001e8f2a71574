/*
 * Runs a Lego interactive courseware page inside a web view. It shows pages, swipes to an
 * interactive index, keeps per-page interactive status in step with the server and switches the
 * page between sender and receiver roles. Incoming InteractiveStatusInfo messages are filtered by
 * sequence id, stored through updateInteractiveStatusInfo and, for clients that are not full-auth,
 * pushed into the page with sendDataSync. Status and events coming from the page arrive in
 * requestData and go to dataSource; status uploads get a rising id from getNextSequenceId. Auth
 * changes flow through onAuthStatus, handleAuthStatus and tryRecoveryStatusWhenAuthority to
 * onAuthorityChanged, which sends the role event. These paths share currentPage, authStatus,
 * interactiveAuthStatus, isPageAlive and the stored sequence id.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.keynote

import android.os.SystemClock
import android.text.TextUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveCallbackHolder
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.combine.webresource.FallbackResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceInterceptor
import com.edu.classroom.courseware.api.provider.combine.webresource.WebResourceSceneInfo
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.monitor.CoursewareShowReporter
import com.edu.classroom.courseware.api.provider.keynote.monitor.InteractiveLogCollector
import com.edu.classroom.courseware.api.provider.keynote.monitor.PageEventListener
import com.edu.classroom.page.api.IPageApi
import edu.drariza.common.AuthStatus
import edu.drariza.page.CocosVersion
import edu.drariza.page.GetInteractiveStatusRequest
import edu.drariza.page.GetSeqIdRequest
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

/**
 * 课件 Lego 控制器
 *
 */
class KeynoteLegoController(private val dataSource: LegoInteractiveProvider) :
    LegoKeynoteController(dataSource) {

    private val tag = "LegoCourseWareController"

    /**
     * Records status sends tagged "lego", labelled "recovery" or "msg". It also serves as the page
     * event listener returned just below.
     */
    val keynoteData = InteractiveLogCollector("lego")

    override fun pageEventListener(): PageEventListener = keynoteData

    override fun tag(): String {
        return tag
    }

    /**
     * The scene info is built on the first getSceneInfo call, and that one instance is reused
     * after that.
     */
    private val configLazy = lazy {
        WebResourceSceneInfo(GeckoCacheConfigType.Lego2, WebOfflineScene.Keynote)
    }

    /**
     * Used only for fetching interactive status when full auth is granted on a page that already
     * has a sequence id.
     */
    private var coursewareApi: CoursewareApi =
        ClassroomConfig2.get().networkExecutor.create(CoursewareApi::class.java)

    /**
     * Used for fetching sequence ids, both in initSequenceId and during auth recovery.
     */
    private var pageApi: IPageApi =
        ClassroomConfig2.get().networkExecutor.create(IPageApi::class.java)


    /**
     * 通过 provider 提供的方法获取当前页的 coursewareId
     */
    private val pageIdProvider = { currentPage?.coursewareId.orEmpty() }
    /**
     * The interceptor reads the page id lazily through pageIdProvider. It always sees the page
     * that is current at that moment, or an empty string when no page is set.
     */
    private val combineController: WebResourceInterceptor = FallbackResourceInterceptor(this, pageIdProvider)

    override fun webResourceInterceptor(): WebResourceInterceptor = combineController

    /**
     * Reads the Lego render timeout from the settings. The !! raises an exception when
     * coursewareSettings() returns null.
     */
    override fun delaySeconds(): Long = CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut.toLong()

    /**
     * Only a true value changes the counter, adding one fallback. A false value leaves it as it
     * is.
     */
    override fun markFallback(isFallback: Boolean) {
        if (isFallback) {
            addFallbackCount(1)
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        hidePage("lego", visible)
    }

    /**
     * Only the interactive and unknown sync types are accepted. Every other SyncDataType is
     * rejected.
     */
    override fun acceptsSyncDataType(type: SyncDataType): Boolean {
        return type == SyncDataType.SyncDataTypeInteractive
                || type == SyncDataType.SyncDataTypeUnknown
    }

    /**
     *  -----------------互动课件相关--------------------
     */
    //显示课件页面
    override fun showKeynotePage(keynotePage: KeynotePage?, from: String, isRetry: Boolean) {
        // The elvis operator binds tighter than >=, so a missing web view gives -1 and skips this
        // step. Media is stopped at the incoming page's interactive index, which defaults to 0.
        if (webView?.swipePageIndex ?: -1 >= 0) {
            sendMediaControl(MediaControlType.Stop, keynotePage?.interactiveIndex ?: 0)
        }
        if (isRetry) {
            CoursewareLogger.i("courseware_lego_rebuild")
        }
        super.showKeynotePage(keynotePage, from, isRetry)

        // After the base class shows the page, the view jumps to the page's interactive index
        // using the current pageType. A null page skips the jump.
        keynotePage?.let { page ->
            swipeToIndex(page.interactiveIndex, type = pageType)
        }
    }

    /**
     * A page that carries a positive interactiveSeqId is checked against the stored status for
     * that page id. Otherwise the stored status is cleared, a full-auth client fetches a fresh
     * sequence id, and the page is marked not alive when its index differs from currentIndex.
     */
    override fun onKeynotePageShown(keynotePage: KeynotePage) {
        val currentPageId = keynotePage.pageId
        val interactiveSeqId = keynotePage.interactiveSeqId
        val pageIndex = keynotePage.interactiveIndex
        CoursewareLogger.d("${tag()}#updateKeynote keynotePage.pageId:${keynotePage.pageId} keynotePage.interactiveSeqId:${keynotePage.interactiveSeqId}")
        if (interactiveSeqId > 0) {
            val statusInfo = dataSource.getPageStatus(currentPageId)
            // For example, page seq 12 with stored seq 12 reuses the stored status. Stored seq 10,
            // or no stored status, goes to recoverInteractiveStatus.
            if (statusInfo?.seq_id != null && interactiveSeqId == statusInfo.seq_id) {
                if (isPageLoaded()) {
                    syncRequestStatusInfo()
                }
//                此处必然是初始用户状态的恢复
                keynoteData.onStatusSend("recovery", statusInfo)
            } else {
                recoverInteractiveStatus(
                    keynotePage.interactiveSeqId,
                    keynotePage.coursewareId,
                    keynotePage.pageId
                )
            }
            // Marking the page alive makes the next swipeToIndex send should_recover 1, unless the
            // page has already loaded by then.
            isPageAlive = true
        } else {
            dataSource.updateStatusByPageId(currentPageId, null)
            if (authStatus == AuthStatus.AuthStatusFullAuth) {
                initSequenceId()
            }
            if (currentIndex != pageIndex) {
                isPageAlive = false
            }
        }
    }

    /**
     * 通过互动课件类型切换页面
     */
    override fun swipeToIndex(
        index: Int,
        isSwipe: Boolean,
        type: LegoWebPageType
    ) {
        super.swipeToIndex(index, isSwipe, type)
        try {
            // Once the page has loaded, recovery is turned off, so the page receives
            // should_recover 0. Any exception while building or sending the JSON is logged and not
            // rethrown.
            if (isPageLoaded()) {
                isPageAlive = false
            }
            val obj = JSONObject()
            obj.put("should_recover", if (isPageAlive) 1 else 0)
            obj.put("page_type", type.getTypeString())
            sendPageIndex(index, obj)
        } catch (e: Exception) {
            CoursewareLogger.e("jumpDynamicKeynoteToPage error index $index", e)
        }
    }

    override fun onInteractiveStatusInfo(message: InteractiveStatusInfo) {
        try {
            CoursewareLogger.d("${tag()}#onReceiveInteractiveStatusMessage message:$message")
            val isFullAuth = dataSource.isInteractiveEnabled
            val currentStatus = dataSource.getPageStatus(message.page_id)
            // A page with no stored status counts as seq 0, so the first message for it is always
            // accepted.
            val currentSeqId = currentStatus?.seq_id ?: 0L

            // 消息的 seqId 小于当前持有的 seqId 舍弃消息
            if (isFullAuth || message.seq_id >= currentSeqId) {
                updateInteractiveStatusInfo(message.page_id, message)
            } else {
                CoursewareLogger.d("coursebridge onReceiveDynamicKeynoteStatusMessage ignore message:$message")
                keynoteData.onStatusSend("msg", message, true)
                return
            }

            // This check calls isFullAuth() rather than using the local dataSource flag. Only when
            // it is false is the status forwarded into the page, with a null status sent as an
            // empty string.
            if (!isFullAuth()) {
                sendDataSync(
                    LegoDataSyncType.Status,
                    message.interactive_status ?: ""
                )
                keynoteData.onStatusSend("msg", message)
            }

        } catch (t: Throwable) {
            CoursewareLogger.e(
                "coursebridge onReceiveDynamicKeynoteMessage error message $message", t
            )
        }
    }

    override fun onIndexChanged(index: Int) {
        // A null or false result from getAlive() both lead to updatePageAliveStatus.
        if (getAlive() != true) {
            updatePageAliveStatus(false, true)
        }
        // The view is switched only when a current page id exists. It receives that page's stored
        // status, or an empty string, and show timing starts with markShowStart.
        currentPage?.pageId?.let {
            onViewTypeChange(
                viewType = LegoViewType.CourseWare,
                pageType = LegoWebPageType.Normal,
                pageIndex = index,
                status = dataSource.getPageStatus(it)?.interactive_status ?: ""
            )
            markShowStart()
        }
    }

    /**
     * Returns the same settings value as delaySeconds, under the same !! rule.
     */
    override fun getSettingTimeout(): Long {
        return CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut.toLong()
    }

    /**
     * Only a true value adds one to the cache-hit counter.
     */
    override fun markCacheHit(isCacheHit: Boolean) {
        if (isCacheHit) {
            addCacheHitCount(1)
        }
    }

    override fun getSceneInfo(): WebResourceSceneInfo {
        return getOrCreateConfig()
    }

    override fun onJsMessage(dataUrl: String) {
        try {
            CoursewareLogger.i("${tag()}#changeDataUrl, dataUrl:$dataUrl")
            // The page is reset before the listener gets the new data URL. Errors are printed and
            // not passed on.
            resetPage()
            listener?.onDataUrl(dataUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        // A swipe result is handled only for the current page's interactive index. A null current
        // page also ends here.
        if (currentPage == null || currentPage?.interactiveIndex != index) {
            // 当连续滑动时，只需要响应当前的，其他的不需要响应
            return
        }

        // Uses the coursewareId_pageId_interactiveIndex key, so the start time recorded for this
        // page is found and removed.
        val timeId = currentPage!!.getTimeId()
        val isNeedReport = pendingPageIds.remove(timeId)
        val startTime = pageTimes.remove(timeId) ?: -1L
        // A missing start time gives -1. For example, a start at 1000 ms and now at 1600 ms gives
        // 600 ms.
        val time = if (startTime > 0) SystemClock.elapsedRealtime() - startTime else -1L
        // Every status other than exactly "fail", including an empty one, counts as success.
        val isSuccess = TextUtils.equals(status, "fail").not()
        if (!isSuccess) {
            // A failure is reported with code 8, and the listener's onError receives the same code
            // and the swipe index.
            CoursewareShowReporter.reportShowFailure(
                currentPage?.pageId,
                8,
                rebuild = false,
                useOfflineFile = useOfflineFile.value ?: -1,
                hitGecko = getReportScene(),
                hitLego = getPageStatus()
            )
            listener?.onError(
                currentPage?.pageId,
                8,
                Throwable("lego swipe fail , swipe index ; $index")
            )
        } else {
            // A success reports the measured duration, or -1, and then signals progress 0 with -1
            // to the listener.
            CoursewareShowReporter.reportShowEnd(
                currentPage?.pageId,
                time,
                useOfflineFile = useOfflineFile.value ?: -1,
                hitGecko = getReportScene(),
                hitLego = getPageStatus()
            )
            listener?.onProgress(currentPage?.pageId, 0, -1)
        }
    }

    override fun onAuthStatus(status: AuthStatus) {
        // 已经生效并且发生变化
        if (isPageLoaded() && status != authStatus) {
            handleAuthStatus(status, true)
        }
    }

    override fun destroy() {
        super.destroy()
        // Media is stopped after the base teardown, at the current page's index or 0 when there is
        // no page.
        sendMediaControl(MediaControlType.Stop, currentPage?.interactiveIndex ?: 0)
    }

    /**
     * For example, coursewareId "c1", pageId "p2" and index 3 give "c1_p2_3".
     */
    override fun KeynotePage.getTimeId(): String =
        "${coursewareId}_${pageId}_${interactiveIndex}"

    /**
     * 处理鉴权通知
     */
    private fun handleAuthStatus(authStatus: AuthStatus, showErrorToToast: Boolean) {
        val isFullAuth = authStatus == AuthStatus.AuthStatusFullAuth
        interactiveAuthStatus = authStatus
        if (isFullAuth) {
            val courseId = currentPage?.coursewareId
            val pageId = currentPage?.pageId
            if (courseId == null || pageId == null) {
                if (showErrorToToast) {
                    InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
                }
                return
            }
            tryRecoveryStatusWhenAuthority(authStatus, pageId, courseId, showErrorToToast)
        } else {
            onAuthorityChanged(authStatus)
        }
    }

    /**
     * A page with no seq id only fetches a new sequence id. A page with one fetches the stored
     * status, passing getClearStatusInfos() as seq_id. Both calls retry up to three times, and
     * only their success path calls onAuthorityChanged.
     */
    private fun tryRecoveryStatusWhenAuthority(
        authStatus: AuthStatus,
        pageId: String,
        courseId: String,
        showErrorToToast: Boolean
    ) {
        val seqId = currentPage?.interactiveSeqId ?: 0L
        if (seqId <= 0) {
            val seqIdRequest = GetSeqIdRequest()
            pageApi.getSequenceId(seqIdRequest)
                .retry(3)
                .applySchedulers()
                .subscribe(
                    { response ->
                        CoursewareLogger.d(
                            "${tag()}#tryRecoveryStatusWhenAuthority getSeq success seqId:$seqId response:$response"
                        )
                        updateInitSequenceId(response.seq_id)
                        onAuthorityChanged(authStatus)
                    },
                    {
                        if (showErrorToToast) {
                            InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
                        }
                        it.printStackTrace()
                        CoursewareLogger.d(
                            "${tag()}#tryRecoveryStatusWhenAuthority auth failed getSeq seqId:$seqId response:$it"
                        )
                    }
                )
        } else {
            val statusRequest = GetInteractiveStatusRequest.Builder()
                .seq_id(getClearStatusInfos())
                .page_id(pageId)
                .room_id(dataSource.courseId)
                .courseware_id(courseId)
                .build()
            coursewareApi.getInteractiveStatus(statusRequest)
                .retry(3)
                .applySchedulers()
                .subscribe(
                    { response ->
                        CoursewareLogger.d("${tag()}#tryRecoveryStatusWhenAuthority auth getStatus success seqId:$seqId courseId:$courseId request:${statusRequest.toString()} response:$response")
                        updateInitSequenceId(response.seq_id)
                        response.status?.let {
                            // The status is pushed into the page only when
                            // updateInteractiveStatusInfo reports a change. The page must also
                            // still be current and loaded, because the response can arrive after a
                            // page change.
                            if (updateInteractiveStatusInfo(pageId, it)) {
                                if (pageId == currentPage?.pageId && isPageLoaded()) {
                                    syncRequestStatusInfo()
                                }
                            }
                        }
                        onAuthorityChanged(authStatus)
                    },
                    {
                        if (showErrorToToast) {
                            InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
                        }
                        CoursewareLogger.d(
                            "${tag()}#tryRecoveryStatusWhenAuthority auth getStatus failed seqId:$seqId request:${statusRequest.toString()} response:$it"
                        )

                    }
                )
        }
    }

    /**
     * The role comes from interactiveAuthStatus and not from the parameter: full auth means
     * "sender", anything else means "receiver". authStatus is updated even when no web view exists
     * and no event is sent.
     */
    private fun onAuthorityChanged(authStatus: AuthStatus) {
        val isFullAuth = authStatus == AuthStatus.AuthStatusFullAuth
        this.authStatus = authStatus
        webView?.let { webView ->
            try {
                val role = if (
                    interactiveAuthStatus == AuthStatus.AuthStatusFullAuth
                ) "sender" else "receiver"
                CoursewareLogger.d("${tag()}#onAuthorityChanged role:$role")
                val jsonObject = JSONObject()
                jsonObject.put("role", role)
                LegoEventSender.sendEvent("lego.onRoleChange", jsonObject, webView)
            } catch (t: Throwable) {
                CoursewareLogger.d("${tag()}#onAuthorityChanged error status $authStatus")
            }
        }
    }

    /**
     * Unlike the auth recovery path, this request is not retried. A failure is only printed, so
     * the stored sequence id stays as it was.
     */
    private fun initSequenceId() {
        val request = GetSeqIdRequest()
        pageApi.getSequenceId(request).applySchedulers()
            .subscribe({
                CoursewareLogger.d("${tag()}#tryInitSequenceId response:$it")
                updateInitSequenceId(it.seq_id)
            }, {
                it.printStackTrace()
            })
    }

    override fun requestData(type: String, data: String, callback: (Boolean) -> Unit) {
        // The callback always reports true at once, before anything is submitted, so upload
        // results never reach the caller. With no current page nothing more happens.
        callback(true)
        currentPage?.let { currentPage ->
//            当没有页面滑动时，pageId 为当前 coursePage 的 pageId 代表初始化请求状态
            val pageId = swipedPageId ?: currentPage.pageId
            when (type) {
                "status" -> {
                    // Each status upload takes a new, higher sequence id and records it as the
                    // held id. That way later status messages with lower ids are treated as stale.
                    val seqId = getNextSequenceId()
                    updateInitSequenceId(seqId)
                    val interactiveInfo = InteractiveStatusInfo.Builder()
                        .page_id(pageId)
                        .version(LegoParamsManager.version.value)
                        .seq_id(seqId)
                        .interactive_status(data)
                        .sync_data_type(SyncDataType.SyncDataTypeInteractive)
                        .cocos_version(CocosVersion.CocosVersionUnknown)
                        .build()
                    // The status is stored locally before the upload starts, so the local copy is
                    // updated even if the upload fails.
                    updateInteractiveStatusInfo(pageId, interactiveInfo)
                    // A null coursewareId is sent as an empty string. When updateStatus returns
                    // null, nothing is subscribed and nothing is logged.
                    dataSource.updateStatus(currentPage.coursewareId ?: "", interactiveInfo)
                        ?.subscribe(
                            {
                                CoursewareLogger.d("${tag()}#submitInteractiveStatus success statusInfo:${interactiveInfo.toString()} response:$it")
                            },

                            {
                                CoursewareLogger.d("${tag()}#submitInteractiveStatus failed statusInfo:${interactiveInfo.toString()} error:$it")
                            }
                        )
                }
                "event" -> {
                    // Events carry no sequence id and are not stored locally. They are only
                    // submitted.
                    val interactiveEvent = InteractiveEvent.Builder()
                        .page_id(pageId)
                        .interactive_event(data)
                        .version(LegoParamsManager.version)
                        .sync_data_type(SyncDataType.SyncDataTypeInteractive)
                        .cocos_version(CocosVersion.CocosVersionUnknown)
                        .build()
                    dataSource.submitEvent(currentPage.coursewareId ?: "", interactiveEvent)
                        ?.subscribe(
                            {
                                CoursewareLogger.d("${tag()}#submitInteractiveEvent success event:${interactiveEvent.toString()} response:$it")
                            },

                            {
                                CoursewareLogger.d("${tag()}#submitInteractiveEvent failed event:${interactiveEvent.toString()} error:$it")
                            }
                        )
                }
                else -> {
                }
            }
        }
    }

    override fun clearSwipeState(index: Int) {
        // The Lego status state in dataSource is cleared before the base class clears the swipe
        // state.
        resetLegoState()
        super.clearSwipeState(index)
    }

    private fun resetLegoState() {
        dataSource.updateStatusByPageId("", null, true)
    }

    /**
     * 统一获取滑动的序号，做到不重不漏
     */
    private fun getNextSequenceId(): Long {
        val initSeqId = currentPage?.interactiveSeqId ?: 0L
        val mSeqId = max(getClearStatusInfos(), initSeqId)
        // The next sequence id is one above the larger of getClearStatusInfos() and the page's own
        // interactiveSeqId, so ids keep rising across calls. For example, 5 and 3 give 6. When
        // both are 0 the current NTP time in milliseconds is used as the base, so the first id is
        // that time plus 1.
        return (if (mSeqId == 0L) NtpClock.currentTimeMillis() else mSeqId) + 1
    }

    /**
     * Returns the single lazily built scene info, so repeated calls share one instance.
     */
    private fun getOrCreateConfig(): WebResourceSceneInfo {
        return configLazy.value
    }
}
