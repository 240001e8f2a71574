/*
 * Bridges an interactive Lego courseware web page and the host courseware system. Each host
 * command (page change, data sync, hide, media control, start/stop, reset, view type change) is
 * packed into a small JSONObject, dispatched to the WebView as a "lego.*" event, and logged with
 * its payload on success or failure. Status recovery goes through the data source's loadPage
 * callback, which raises the highest sequence id seen, stores the returned status, and re-syncs
 * only if the page is still current. The last alive flag is kept so onResume can resend it, and
 * the authorization state decides whether incoming interactive events are forwarded.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.keynote

import androidx.core.os.bundleOf
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.getStatus
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeStringV2
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import edu.drariza.common.AuthStatus
import edu.drariza.page.InteractiveEvent
import org.json.JSONObject
import kotlin.math.max

/**
 * 处理 lego 课件与课件系统的交互逻辑
 */
abstract class LegoKeynoteController(
    private val dataSource: LegoInteractiveProvider
) : KeynoteController(dataSource) {

    /**
     * Only grows, because updateInitSequenceId keeps the maximum, so an older or null sequence id
     * never lowers it. Callers read it through getClearStatusInfos.
     */
    private var initSequenceId = 0L
    /**
     * Null means no start/stop has been recorded yet, so onResume resends nothing until
     * updatePageAliveStatus has run once.
     */
    private var alive: Boolean? = null


    /**
     * 授权状态
     */
    var authStatus = AuthStatus.AuthStatusUnknown
        set(value) {
            field = value
        }
    var interactiveAuthStatus = AuthStatus.AuthStatusUnknown
        set(value) {
            field = value
        }


    fun getClearStatusInfos(): Long = initSequenceId

    fun getAlive(): Boolean? = alive

    /**
     * Only interactiveAuthStatus decides full authorization here; authStatus is not read by this
     * class.
     */
    fun isFullAuth() = interactiveAuthStatus == AuthStatus.AuthStatusFullAuth

    override fun updatePageAliveStatus(control: Boolean, force: Boolean) {
        // Drops repeats unless forced: with alive true and control true, force false dispatches
        // nothing, while force true resends "start".
        if (control != alive || force) {
            alive = control
            sendPageControl(control)
        }
    }

    /**
     * 处理 lego 状态同步，如果全量鉴权，则不作处理
     */
    override fun onInteractiveEvent(event: InteractiveEvent) {
        // Under full authorization the event is not forwarded to the page over the sync channel.
        if (!isFullAuth()) {
            sendDataSync(LegoDataSyncType.Event, event.interactive_event)
        }
    }

    fun recoverInteractiveStatus(
        newSequenceId: Long?, courseId: String, pageId: String
    ) {
        // Raised before loading so the request carries at least the larger id: with 5 stored and
        // newSequenceId 3, loadPage receives 5.
        updateInitSequenceId(newSequenceId)
        dataSource.loadPage(courseId, pageId, initSequenceId) { interactiveStatusInfo, error ->
            updateInitSequenceId(interactiveStatusInfo?.seq_id)
            // A response without a status or without a page_id is ignored beyond raising the
            // sequence id.
            if (interactiveStatusInfo != null && interactiveStatusInfo.page_id != null) {
                CoursewareLogger.d("${tag()}#recoveryInteractiveStatusRequest success courseId:$courseId pageId:$pageId newId:${interactiveStatusInfo.page_id} keynotePage?.pageId:${currentPage?.pageId} interactiveStatusInfo:$interactiveStatusInfo")
                // The status is stored under the returned page_id, and the follow-up steps run
                // only when the update reports true.
                if (updateInteractiveStatusInfo(interactiveStatusInfo.page_id, interactiveStatusInfo)) {
                    // Compares the requested pageId with the current page, so a late response for
                    // a page the user has left stores its status but triggers no sync or
                    // notification.
                    if (pageId == currentPage?.pageId) {
                        // The page is re-synced only while it is alive, but the listener is told
                        // about the recovery either way.
                        if (isPageAlive) {
                            syncRequestStatusInfo()
                        }
                        pageEventListener().onStatusSend("recovery", interactiveStatusInfo)
                    }
                }
            }
        }
    }

    fun updateInitSequenceId(seqId: Long?) {
        // A null seqId counts as 0, so 7 stays 7, while seqId 12 raises it to 12.
        initSequenceId = max(seqId ?: 0L, initSequenceId)
        CoursewareLogger.d("${tag()}#updateInitSequenceId seqId:$seqId")
    }


    override fun onResume() {
        super.onResume()
        // Force skips the equality check, so the last remembered start/stop is dispatched again
        // after resume.
        alive?.let { updatePageAliveStatus(it, true) }
    }

    override fun reportVideoState(url: String, vid: String, nodeId: String, status: String) {
        // 播放状态转为状态码：start 0，pause 2，stop 3，其余 -1
        val state = when (status) {
            "start" -> 0
            "pause" -> 2
            "stop" -> 3
            else -> -1
        }
        // For example, "pause" reports 2, and any unlisted string such as "resume" reports -1.
        pageEventListener().onMediaEvent(currentPage?.pageId, state)
    }

    override fun onLegoFailure(code: String, message: String, extra: String) {
        CoursewareLogger.e("legoFailure code:$code message:$message extra:$extra")
        // 错误码：默认 8，code "1" 为 9，code "2" 为 10
        var errorCode = 8

        // For example, code "2" gives 10, and any other code, including "0", keeps 8.
        when (code) {
            "1" -> {
                errorCode = 9
            }
            "2" -> {
                errorCode = 10
            }
        }

        // The numeric code goes to the error listener, while the page event listener below gets
        // the raw code string.
        listener?.onError(
            currentPage?.pageId, errorCode, Throwable("lego load fail , message : $message")
        )

        pageEventListener().onPageFailure(code, message)
    }

    override fun sendPageIndex(pageIndex: Int, data: JSONObject?) {
        // Like every dispatch method here, this does nothing when no WebView is attached.
        webView?.let { webView ->
            val logData = bundleOf(
                "page_index" to pageIndex, "data" to (data?.toString() ?: "")
            )
            try {
                // A non-null data object is changed in place, and put replaces any "index" key it
                // already has.
                val js = data ?: JSONObject()
                js.put("index", pageIndex)
                webView.dispatchEvent("lego.onPageChange", js, this)
                CoursewareLogger.i("${tag()}#onPageChange", logData)
            } catch (e: Exception) {
                CoursewareLogger.e("${tag()}#onPageChange error", e, logData)
            }
        }
    }

    /**
     * 同步课件状态，默认通道，鉴权通道
     */
    override fun sendDataSync(type: LegoDataSyncType, data: String) {
        webView?.let { webView ->
            val typeString = type.getTypeStringV2()
            val logData = bundleOf(
                "type" to typeString, "data" to data
            )
            try {
                val js = JSONObject().apply {
                    put("type", typeString)
                    put("data", data)
                }
                webView.dispatchEvent("lego.onSync", js, this)
                CoursewareLogger.i("${tag()}#sendLegoDataSync", logData)
            } catch (e: Throwable) {
                CoursewareLogger.e("${tag()}#sendLegoDataSync error", e, logData)
            }
        }
    }

    /**
     * 隐藏页面，
     */
    override fun hidePage(type: String, should_clear: Boolean) {
        webView?.let { webView ->
            val logData = bundleOf(
                "type" to type, "clear" to should_clear
            )
            try {
                val js = JSONObject().apply {
                    put("type", type)
                    // The flag is sent as 1 or 0 rather than as a JSON boolean.
                    put("should_clear", if (should_clear) 1 else 0)
                }
                webView.dispatchEvent("lego.onHide", js, this)
                CoursewareLogger.i("${tag()}#hidePage", logData)
            } catch (e: Throwable) {
                CoursewareLogger.e("${tag()}#hidePage error", e, logData)
            }
        }
    }


    /**
     * 处理音视频播放
     */
    override fun sendMediaControl(type: MediaControlType, pageIndex: Int) {
        webView?.let { webView ->
            val typeString = type.getTypeString()
            val logData = bundleOf(
                "type" to typeString, "page_index" to pageIndex
            )
            try {
                val js = JSONObject().apply {
                    put("type", typeString)
                    put("page_index", pageIndex)
                }
                webView.dispatchEvent("lego.onMediaControl", js, this)

                // Runs only if dispatchEvent did not throw, so a failed dispatch also skips the
                // media-play notification.
                pageEventListener().onMediaPlay(currentPage?.pageId, type.getStatus())
                CoursewareLogger.i("${tag()}#mediaControl", logData)
            } catch (e: Throwable) {
                CoursewareLogger.e("${tag()}#mediaControl error", e, logData)
            }
        }
    }

    override fun sendPageControl(isPlay: Boolean) {
        webView?.let { webView ->
            CoursewareLogger.i(
                "${tag()}#onPageControl", bundleOf("alive" to isPlay)
            )
            try {
                val js = JSONObject().apply {
                    // Maps true to "start" and false to "stop", the same values that onResume
                    // resends.
                    put("type", if (isPlay) "start" else "stop")
                }
                webView.dispatchEvent("lego.onPageControl", js, this)
            } catch (e: Throwable) {
                CoursewareLogger.e(
                    "${tag()}#onPageControl error", e, bundleOf("is_alive" to isPlay)
                )
            }
        }
    }

    override fun clearSwipeState(pageIndex: Int) {
        webView?.let { webView ->
            val logData = bundleOf(
                "page_index" to pageIndex
            )
            try {
                val js = JSONObject().apply {
                    put("page_index", pageIndex)
                }
                webView.dispatchEvent("lego.onResetStatus", js, this)
                // The log tag reads onSeek even though the event sent is lego.onResetStatus.
                CoursewareLogger.i("${tag()}#onSeek", logData)
            } catch (e: Throwable) {
                CoursewareLogger.e("${tag()}#onSeek error", e, logData)
            }
        }
    }

    override fun onViewTypeChange(
        viewType: LegoViewType,
        pageType: LegoWebPageType,
        pageIndex: Int,
        status: String
    ) {
        webView?.let { webView ->
            val typeString = viewType.getTypeString()
            // The log keeps the viewType enum itself, while the JSON payload carries its type
            // string.
            val logData = bundleOf(
                "type" to viewType, "page_index" to pageIndex
            )
            try {
                val js = JSONObject().apply {
                    put("type", typeString)
                    put("page_index", pageIndex)
                    put("status", status)
                    // The page type is converted with its own getTypeString and sent next to the
                    // view type.
                    put("page_type", pageType.getTypeString())
                }
                webView.dispatchEvent("lego.onViewTypeChange", js, this)

                CoursewareLogger.i("${tag()}#viewTypeChange", logData)
            } catch (e: Throwable) {
                CoursewareLogger.e("${tag()}#viewTypeChange", e, logData)
            }
        }
    }


}
