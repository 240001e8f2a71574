/*
 * Connects a Lego quiz web page, reached through a JS bridge, with the classroom's
 * group-interactive sync. Data the page wants to share arrives in fetchResource and goes to
 * legoController as a group event or a sequenced status. Remote statuses and events arrive in
 * onEvent, pass the subclass filters and reach the page as lego.onSync messages. Visibility
 * decides the page's role: visible means sender, after the current status is pulled from the
 * server; hidden means receiver. Role changes wait until hideLoading while JS cannot be handled.
 * Two sequence counters that only grow pick the next status id and drop statuses older than the
 * one last applied.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.annotation.SuppressLint
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.courseware.api.interactive.InteractiveCallbackHolder
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeCallback
import com.ss.android.agilelogger.ALog
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.GroupInteractiveVersion
import edu.drariza.page.SyncDataType
import org.json.JSONObject

abstract class QuizWebController(tag: String) : LegoQuizController(), LegoJsBridgeCallback {
    /**
     * Three states: null before any role decision, false after a reset or a revoke, true once
     * granted. fetchResource only proceeds when this is true, and onSyncProgress only pulls on its
     * own when it is exactly false.
     */
    private var hasAuthority: Boolean? = null
    /**
     * Highest sequence id seen from any source. nextSeqId builds on it, and updateSeqId only ever
     * raises it.
     */
    private var latestSeqId: Long = 0
    /**
     * Highest sequence id of a status that was applied to the page or accepted from this client.
     * checkSyncLegoStatus uses it to drop older remote statuses, and onSyncProgress uses it to
     * decide whether to pull.
     */
    var statusSeqId: Long = 0
        private set
    /**
     * The force flag from the last setAnswerable call, passed on with every answer submission.
     */
    private var pendingForce = false
    /**
     * Visibility seen while JS could not be handled. Only the latest value is kept, and
     * hideLoading replays it.
     */
    private var pendingAuthority: Boolean? = null

    /**
     * Subclass predicates that onEvent applies before a remote status or event is looked at.
     */
    abstract val statusFilter: (GroupInteractiveStatusInfo) -> Boolean
    abstract val eventFilter: (GroupInteractiveEvent) -> Boolean

    /**
     * JS is handled only when the base condition holds and ready2 is set. resetJsBridge clears
     * ready2 and hideLoading sets it.
     */
    override fun canHandleJs(): Boolean = super.canHandleJs() && ready2

    val tag = "NewQuizWebController_$tag"
    private var pageIndex = -1
    private var ready2 = true

    override fun sendDetailedLog(url: String, vid: String, nodeId: String, status: String) {

    }

    /**
     * pageIndex goes back to -1, so fetchResource refuses to sync until onStemStatus reports
     * success. hasAuthority becomes false rather than null, so onSyncProgress can pull again, and
     * ready2 is cleared so visibility changes are deferred.
     */
    override fun resetJsBridge() {
        pageIndex = -1
        bridge.reset()
        hasAuthority = false
        ready2 = false
    }

    override fun showLoading() {

    }

    /**
     * The page has loaded, so JS is enabled again and any deferred visibility is applied with
     * needTry false, which shows no failure message. The pending value is cleared afterwards so it
     * is applied once.
     */
    override fun hideLoading() {
        ready2 = true
        webView?.onLegoPageLoad()
        pendingAuthority?.let { changeAuthority(it, false) }
        pendingAuthority = null
    }

    override fun isPageReady(): Boolean {
        return false
    }

    override fun isAnswerable(): Boolean {
        return true
    }

    override fun submitAnswer(submitType: String, legoAnswerResult: LegoAnswerResult?, function: (Boolean) -> Unit) {
        // When there is no webView or no quizListener, the callback receives false at once.
        webView?.quizListener?.onAnswerSubmit(true, pendingForce, legoAnswerResult, function) ?: function.invoke(false)
    }

    override fun submitQuizResult(quizResult: LegoOptionAnswerResult, function: ((Boolean) -> Unit)?) {
        // When webView or quizListener is null, function is never invoked.
        webView?.quizListener?.showDialog(quizResult, function)
    }

    /**
     * Sends lego.onMediaControl with "pause" or "stop". Any exception from building or sending the
     * message is swallowed.
     */
    override fun stopMediaPlayer(isPause: Boolean) {
        webView?.let {
            try {
                val obj = JSONObject()
                obj.put("type", if (isPause) "pause" else "stop")
                LegoEventSender.sendEvent("lego.onMediaControl", obj, it)
            } catch (e2: Exception) {

            }
        }
    }

    /**
     * Sends lego.onMediaControl with "resume" or "start", swallowing exceptions in the same way as
     * stopMediaPlayer.
     */
    override fun playMediaPlayer(isResume: Boolean) {
        webView?.let {
            try {
                val obj = JSONObject()
                obj.put("type", if (isResume) "resume" else "start")
                LegoEventSender.sendEvent("lego.onMediaControl", obj, it)
            } catch (e2: Exception) {

            }
        }
    }

    /**
     * The page asks to share data. Guards run in order, and each failure logs and answers false.
     * An "event" is sent as a GroupInteractiveEvent with no sequence id. A "status" gets a fresh
     * id, and only a server success advances both counters.
     */
    override fun fetchResource(type: String, data: String, callback: (Boolean) -> Unit) {
        if (hasAuthority != true) {
            QuizLogger.info("$tag#legoSync fail: no Authority")
            callback.invoke(false)
            return
        }

        val legoController = legoController
        if (legoController == null) {
            QuizLogger.error("$tag#legoSync fail: context null")
            callback.invoke(false)
            return
        }

        val syncDataType = getSyncDataType()
        if (syncDataType == null) {
            QuizLogger.error("$tag#legoSync fail: syncType null, quizType=${getQuizMode()}")
            callback.invoke(false)
            return
        }

        // An empty course id is rejected the same way as null.
        val cwId = legoController.courseId?.takeIf { it.isNotEmpty() }
        if (cwId == null) {
            QuizLogger.error("$tag#legoSync fail: cwId null")
            callback.invoke(false)
            return
        }

        // -1 means no successful page report yet, so sync is refused.
        val pageIndex = pageIndex.takeIf { it >= 0 }
        if (pageIndex == null) {
            QuizLogger.error("$tag#legoSync fail: pageIndex null")
            callback.invoke(false)
            return
        }

        val pageId = legoController.keynotePage?.pageId?.takeIf { it.isNotEmpty() }
        if (pageId == null) {
            QuizLogger.error("$tag#legoSync fail: pageId null")
            callback.invoke(false)
            return
        }

        // The same account id that isOperator compares against.
        val operatorId = ClassroomConfig2.get().accountInfo.userId()

        when (type) {
            "event" -> {
                val event = GroupInteractiveEvent.Builder()
                        .interactive_event(data)
                        .operator_id(operatorId)
                        .sync_data_type(syncDataType)
                        .courseware_id(cwId)
                        .page_index(pageIndex.toLong())
                        .page_id(pageId)
                        .group_interactive_version(GroupInteractiveVersion.GroupInteractiveVersionOne.value)
                        .build()
                // A null Single from submitGroupEvent makes the elvis branch answer false.
                legoController.submitGroupEvent(event)?.let { RxUtils.applySchedulers(it) }
                        ?.subscribe({
                            QuizLogger.info("$tag#submitInteractiveEvent success event:${event} response:${it}")
                            callback.invoke(true)
                        }, {
                            QuizLogger.error("$tag#submitInteractiveEvent failed event:${event}", it)
                            callback.invoke(false)
                        }) ?: callback.invoke(false)
            }

            "status" -> {
                // The id comes from latestSeqId or, before any id is known, from NTP time; see
                // nextSeqId.
                val seqId  = nextSeqId()
                val statusInfo = GroupInteractiveStatusInfo.Builder()
                        .seq_id(seqId)
                        .interactive_status(data)
                        .operator_id(operatorId)
                        .sync_data_type(syncDataType)
                        .courseware_id(cwId)
                        .page_index(pageIndex.toLong())
                        .page_id(pageId)
                        .group_interactive_version(GroupInteractiveVersion.GroupInteractiveVersionOne.value)
                        .build()
                legoController.updateGroupStatus(statusInfo)?.let { RxUtils.applySchedulers(it) }
                        ?.subscribe({
                            QuizLogger.info("$tag#submitInteractiveStatus success statusInfo:${statusInfo} response:${it}")
                            // The counters move only after the server accepts the status, so a
                            // failed update leaves them unchanged.
                            updateSeqId(seqId)
                            updateStatusSeqId(seqId, "sync_status")
                            callback.invoke(true)
                        }, {
                            QuizLogger.error("$tag#submitInteractiveStatus failed statusInfo:${statusInfo}", it)
                            callback.invoke(false)
                        }) ?: callback.invoke(false)
            }

            else -> callback.invoke(false)
        }
    }

    /**
     * Maps the page's level to an ALog call, with unknown levels logged as debug. The message is
     * also mirrored to Logger in debug builds.
     */
    override fun notifyStatusUpdate(type: String, tag: String, message: String) {
        val channel = "LegoJs[$tag]"
        when (type) {
            "error" -> ALog.e(channel, message)
            "warn" -> ALog.w(channel, message)
            "info" -> ALog.i(channel, message)
            else -> ALog.d(channel, message)
        }
        if (Logger.debug()) {
            Logger.d(channel, "[$type] $message")
        }
    }

    /**
     * Logs the page failure as an error and forwards the type and message to the webView's page
     * log.
     */
    override fun sendLogWithType(type: String, message: String, log_extra: String) {
        QuizLogger.error("legoFailure code:$type message:$message extra:$log_extra")
        webView?.webViewLog?.onPageFailure(type, message)
    }

    override fun notifyEvent(dataUrl: String, status: String) {
        webView?.webViewLog?.onDataLoad(status)
    }

    /**
     * Visible means the sender role. When JS is ready, the role changes only if it differs, and
     * needTry is true. Example: hasAuthority null and isVisible false differ, so receiver is sent.
     * When JS is not ready, the value waits in pendingAuthority.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (canHandleJs()) {
            pendingAuthority = null
            if (hasAuthority != isVisible) {
                changeAuthority(isVisible, true)
            }
        } else {
            pendingAuthority = isVisible
        }
    }

    /**
     * Granting needs a server round-trip to recover the status, while revoking only notifies the
     * page.
     */
    private fun changeAuthority(authorized: Boolean, needTry: Boolean) {
        if (authorized) {
            grantAuthority(needTry)
        } else {
            notifyRoleChanged(false)
        }
    }

    /**
     * Offline is supported only while this client holds the sender role.
     */
    override fun supportsOffline(): Boolean {
        return hasAuthority == true
    }

    /**
     * hasAuthority is set before the pull, so fetchResource works during it. On success the status
     * is applied if JS is ready and the page rule matches, without a sequence check, and then the
     * sender role is sent. On failure the role falls back to receiver, and a message is shown only
     * when needTry is set.
     */
    private fun grantAuthority(needTry: Boolean) {
        hasAuthority = true
        updateGroupInteractiveStatus({
            if (canHandleJs()) {
                it.status?.takeIf { checkSyncLegoStatus(it, false) }?.let {
                    updateStatusSeqId(it.seq_id, "authority")
                }
            }
            // latestSeqId takes the snapshot id whether or not its status was applied.
            updateSeqId(it.seqId)
            notifyRoleChanged(true)
        }, {
            QuizLogger.error("$tag#tryRecoveryStatusWhenAuthority auth getStatus failed", it)
            if (needTry) {
                InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
            }
            notifyRoleChanged(false)
        })
    }

    /**
     * Sets hasAuthority even when there is no webView, so the page may never learn the role.
     */
    private fun notifyRoleChanged(isAuthorized: Boolean) {
        hasAuthority = isAuthorized
        webView?.let {
            try {
                val role = if (isAuthorized) "sender" else "receiver"
                val message = JSONObject().apply {
                    put("role", role)
                }
                LegoEventSender.sendEvent("lego.onRoleChange", message, it)
                QuizLogger.info("$tag#onAuthorityChanged hasAuth:$isAuthorized, message=$message")
            } catch (e: Throwable) {
                QuizLogger.error("$tag#onAuthorityChanged error, hasAuth=$isAuthorized")
            }
        }

    }

    /**
     * Only LEGO_V2 and COCOS map to a sync type. Other modes give null, which makes fetchResource
     * and updateGroupInteractiveStatus fail.
     */
    private fun getSyncDataType(): SyncDataType? {
        return when (getQuizMode()) {
            LegoQuizMode.LEGO_V2 -> {
                SyncDataType.SyncDataTypeInteractive
            }

            LegoQuizMode.COCOS -> {
                SyncDataType.SyncDataTypeCocos
            }
            else -> {
                null
            }
        }
    }

    /**
     * Pulls when a newer id exists while this client is a receiver, or when forced. Example:
     * statusSeqId 5, seqId 7 and hasAuthority false pull; with hasAuthority null only force pulls.
     * Failures are ignored.
     */
    override fun onSyncProgress(seqId: Long, force: Boolean) {
        if ((seqId > statusSeqId && hasAuthority == false) || force) {
            updateGroupInteractiveStatus({
                if (canHandleJs()) {
                    it.status?.takeIf { checkSyncLegoStatus(it, false) }?.let {
                        updateStatusSeqId(it.seq_id, "check_update")
                    }
                }
                updateSeqId(it.seqId)
            }, null)
        }
    }

    /**
     * The status must match the current course and page, and with checkSeqId it must not be older
     * than statusSeqId. An equal id passes. Example: local 8 drops a received 7 but applies a
     * received 8.
     */
    private fun checkSyncLegoStatus(statusInfo: GroupInteractiveStatusInfo, checkSeqId: Boolean): Boolean {
        if (!checkStatusRuleMatch(statusInfo)) {
            return false
        }

        if (checkSeqId && statusSeqId > statusInfo.seq_id) {
            QuizLogger.info("$tag#checkSyncLegoStatus, seqId old, local=$statusSeqId, receive=${statusInfo.seq_id}")
            return false
        }

        onSyncEvent(statusInfo.interactive_status, LegoSyncType.Status)
        return true
    }

    /**
     * Both rules must hold. The first compares course id and pageIndex. The second compares page
     * ids, but is skipped for statuses whose version is below GroupInteractiveVersionOne.
     */
    private fun checkStatusRuleMatch(statusInfo: GroupInteractiveStatusInfo): Boolean {
        val legoController = legoController
        val cwId = legoController?.courseId
        if (cwId == null) {
            QuizLogger.info("$tag#checkSyncLegoStatus, courseware id null")
            return false
        }

        val pageId = this.legoController?.keynotePage?.pageId
        if (pageId == null) {
            QuizLogger.info("$tag#checkSyncLegoStatus, courseware id null")
            return false
        }

        // page_index is narrowed to Int before it is compared with pageIndex.
        val oldMatch = (cwId == statusInfo.courseware_id) &&
                (pageIndex == statusInfo.page_index.toInt())
        val newMatch = (statusInfo.group_interactive_version.toInt() < GroupInteractiveVersion.GroupInteractiveVersionOne.value) ||
                (pageId == statusInfo.page_id)
        QuizLogger.debug("$tag#checkStatusRuleMatch, oldRuleMatch=${oldMatch}, newRuleMath=${newMatch}")
        return oldMatch && newMatch
    }

    /**
     * Marks each lego.* bridge method as public. Runs on every attach.
     */
    private fun registerBridgeHandlers() {
        JsBridgeManager.registerPrivilege("lego.onPageChange", "public")
        JsBridgeManager.registerPrivilege("lego.onSync", "public")
        JsBridgeManager.registerPrivilege("lego.onRoleChange", "public")
        JsBridgeManager.registerPrivilege("lego.onMediaControl", "public")
        JsBridgeManager.registerPrivilege("lego.onResetStatus", "public")
        JsBridgeManager.registerPrivilege("lego.onQuizSubmit", "public")
        JsBridgeManager.registerPrivilege("lego.onQuizUserAnswer", "public")
        JsBridgeManager.registerPrivilege("lego.onStemControl", "public")
        JsBridgeManager.registerPrivilege("lego.onPageControl", "public")
    }

    /**
     * Asks the page to reset its status for the given index via lego.onResetStatus.
     */
    override fun onIndexChanged(index: Int) {
        webView?.let {
            try {
                val message = JSONObject().apply {
                    put("page_index", index)
                }
                LegoEventSender.sendEvent("lego.onResetStatus", message, it)
                QuizLogger.info("$tag resetStatus info:$message")
            } catch (e: Throwable) {
                QuizLogger.error("$tag resetStatus error", e)
            }
        }
    }

    override fun onMessage(answer: JSONObject) {
        webView?.let {
            try {
                LegoEventSender.sendEvent("lego.onQuizUserAnswer", answer, it)
                QuizLogger.info("$tag sendQuizUserAnswer answers:$answer")
            } catch (e: Throwable) {
                QuizLogger.error("$tag sendQuizUserAnswer error message $answer", e)
            }
        }
    }

    /**
     * Event maps to "event" and every other sync type to "status", both sent as lego.onSync.
     */
    override fun onSyncEvent(data: String, type: LegoSyncType) {
        webView?.let {
            try {
                val realType = when (type) {
                    LegoSyncType.Event -> "event"
                    else -> "status"
                }

                val message = JSONObject().apply {
                    put("type", realType)
                    put("data", data)
                }

                LegoEventSender.sendEvent("lego.onSync", message, it)

                QuizLogger.info("$tag syncLegoEventOrStatus message:$message")
            } catch (e: Throwable) {
                QuizLogger.error("$tag syncLegoEventOrStatus error data=$data, type=$type")
            }
        }
    }

    /**
     * should_recover takes needsReload as it is when the message is built. The flag is cleared
     * only while JS can be handled, so a pending reload stays until a ready page receives it.
     */
    override fun showIndex(index: Int, clearState: Boolean, pageType: LegoWebPageType?) {
        webView?.let {
            try {
                val message = JSONObject().apply {
                    put("index", index)
                    put("clear_state", if (clearState) 1 else 0)
                    put("should_recover", if (needsReload) 1 else 0)
                    put("page_type", pageTypeName(pageType))
                }
                if (canHandleJs()) {
                    needsReload = false
                }
                LegoEventSender.sendEvent("lego.onPageChange", message, it)
                QuizLogger.info("$tag jumpDynamicKeynoteToPage showIndex index $index, msg=$message")
            } catch (e: Exception) {
                QuizLogger.error("$tag jumpDynamicKeynoteToPage error index " + index, e)
            }
        }
    }

    override fun updatePageIndex(index: Int) {
        webView?.quizListener?.onReset()
    }

    override fun onPageChanged(index: Int) {
        webView?.quizListener?.onFinish()
    }

    /**
     * pendingForce is stored only when a webView is attached, and the pages are sent as a JSON
     * array.
     */
    override fun setAnswerable(isForce: Boolean, indexList: List<Int>) {
        webView?.let {
            pendingForce = isForce
            Logger.d(tag, "requestSubmit isForce:$isForce indexList:$indexList")

            val message = JSONObject().apply {
                put("type", if (isForce) "force" else "unforce")
                put("pages", indexList)
            }

            LegoEventSender.sendEvent("lego.onQuizSubmit", message, it)
        }
    }

    /**
     * Only "success" updates pageIndex, which fetchResource and checkStatusRuleMatch depend on.
     * The status is forwarded to the webView in every case.
     */
    override fun onStemStatus(index: Int, status: String) {
        if (status == "success") {
            pageIndex = index
            QuizLogger.debug("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
        }
        webView?.onLegoSwipeStatus(index, status, "")
    }

    override fun sendLog(event: String, extra: JSONObject?) {
        webView?.quizListener?.onEvent(event, extra)
    }

    /**
     * A negative index becomes null. A missing status gives an empty string.
     */
    override fun fetchPageImage(index: Int, callback: (String) -> Unit) {
        getCurrentLegoStatus(index.takeIf { it >= 0 }) { interactiveStatusInfo, _ ->
            callback.invoke(interactiveStatusInfo?.interactive_status.orEmpty())
        }
    }

    /**
     * The base attach runs first, then the privileges are registered, then the bridge module is
     * bound to this view.
     */
    override fun attachWebView(webView: BaseLegoQuizView) {
        super.attachWebView(webView)
        registerBridgeHandlers()
        JsBridgeManager.registerModuleToWebView(bridge, webView)
    }

    override fun detachWebView(webView: BaseLegoQuizView) {
        super.detachWebView(webView)
        JsBridgeManager.unregisterModuleFromWebView(bridge, webView)
    }

    /**
     * A remote STATUS is checked for age and updates latestSeqId even when rejected. A remote
     * EVENT is forwarded without any sequence check.
     */
    override fun onEvent(type: InteractiveEventMessageType, data: Any) {
        when (type) {
            InteractiveEventMessageType.STATUS -> {
                (data as? GroupInteractiveStatusInfo)?.takeIf { statusFilter.invoke(it) }?.let {
                    if (checkSyncLegoStatus(it, true)) {
                        updateStatusSeqId(it.seq_id, "receive_remote")
                    }
                    updateSeqId(it.seq_id)
                }
            }
            InteractiveEventMessageType.EVENT -> {
                (data as? GroupInteractiveEvent)?.takeIf { eventFilter.invoke(it) }?.let {
                    onSyncEvent(it.interactive_event, LegoSyncType.Event)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A null id counts as 0, so the value never decreases.
     */
    private fun updateSeqId(seqId: Long?) {
        latestSeqId = maxOf(seqId ?: 0L, latestSeqId)
        QuizLogger.info("$tag#updateSeqId seqId:$seqId")
    }

    private fun updateStatusSeqId(seqId: Long?, from: String) {
        statusSeqId = maxOf(seqId ?: 0L, statusSeqId)
        QuizLogger.info("$tag#updateStatusSeqId seqId:$seqId, from=$from")
    }

    /**
     * fail gets null when there is no sync type or no Single, and a Throwable when the request
     * fails. Logging happens after the callbacks.
     */
    @SuppressLint("CheckResult")
    private fun updateGroupInteractiveStatus(
            success: (GroupInteractiveStatusSnapshot) -> Unit, fail: ((Throwable?) -> Unit)?) {
        getSyncDataType()?.also { syncType ->
            val interactive = legoController
            val single = interactive?.syncData(syncType)
            if (single != null) {
                RxUtils.applySchedulers(single).subscribe({
                    success(it)

                    QuizLogger.info("$tag#updateGroupInteractiveStatus success, $it")
                }, {
                    fail?.invoke(it)

                    QuizLogger.error("$tag#updateGroupInteractiveStatus fail: error", it)
                })
            } else {
                fail?.invoke(null)

                QuizLogger.error("$tag#updateGroupInteractiveStatus fail: result null")
            }

        } ?: let {
            fail?.invoke(null)

            QuizLogger.error("$tag#updateGroupInteractiveStatus fail: syncDataType null")
        }
    }

    // Starts from the NTP clock until a sequence id has been seen.
    private fun nextSeqId(): Long {
        // Example: latestSeqId 0 and NTP time 1000 give 1001, while latestSeqId 42 gives 43.
        // latestSeqId is not advanced here.
        return (if (latestSeqId == 0L) NtpClock.currentTimeMillis() else latestSeqId) + 1
    }

    /**
     * True only when operatorId equals the current account's user id. null never matches unless
     * that id is null.
     */
    fun isOperator(operatorId: String?): Boolean {
        return operatorId == ClassroomConfig2.get().accountInfo.userId.invoke()
    }
}
