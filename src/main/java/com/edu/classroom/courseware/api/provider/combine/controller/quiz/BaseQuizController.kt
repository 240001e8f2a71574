/*
 * Drives a quiz page shown in a web view, sending it page, sync, media, role and submit messages
 * as "lego.*" events and relaying its data requests to the data source. Group-interactive events
 * and status records arriving through onInteractiveEvent pass subclass filters and page checks
 * before reaching the page as sync data. Authority, set from onShownChanged, decides whether this
 * client submits its own events and status (requestData) or pulls and applies server snapshots
 * (onProgress). Two counters, seqId and statusSeqId, only grow and are used to drop stale statuses
 * and to number new submissions. An authority change that arrives while the controller is not
 * active is parked and applied on the next reset.
 */
package com.edu.classroom.courseware.api.provider.combine.controller.quiz

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.courseware.api.interactive.InteractiveCallbackHolder
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoDataSyncType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoViewType
import com.edu.classroom.courseware.api.provider.combine.protocol.LegoWebPageType
import com.edu.classroom.courseware.api.provider.combine.protocol.MediaControlType
import com.edu.classroom.courseware.api.provider.combine.protocol.StemControlMode
import com.edu.classroom.courseware.api.provider.combine.protocol.getModeString
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeStringV2
import com.edu.classroom.courseware.api.provider.combine.protocol.getTypeString
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoInteractiveProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.GroupInteractiveStatusSnapshot
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.GroupInteractiveVersion
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import io.reactivex.Single
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理状态数据
 */
abstract class BaseQuizController(
        private val dataSource: LegoInteractiveProvider
) : QuizController(dataSource) {

    /**
     * Highest sequence number seen from any source: remote statuses, pulled snapshots and own
     * successful status submits. nextSeqId builds on it, and updateSeqId never lowers it.
     */
    private var seqId: Long = 0L
    /**
     * Sequence number of the newest status actually applied to the page or submitted by this
     * client. Remote statuses below it are dropped, and onProgress compares against it to decide
     * whether to pull a snapshot.
     */
    var statusSeqId: Long = 0L
        private set
    private var pageIndex: Int = -1
    /**
     * Null until first decided. requestData and canAutoSwipe need it to be exactly true, so null
     * acts as "no authority" there. onProgress tests for exactly false, so null does not trigger a
     * snapshot pull.
     */
    private var hasAuthority: Boolean? = null
    /**
     * Shown value received while the controller was not active. reset applies it without a failure
     * tip and then clears it.
     */
    private var pendingAuthority: Boolean? = null // 缓存跟生命周期不触发

    /**
     * Supplied by subclasses; only events it accepts are forwarded to the page in
     * onInteractiveEvent.
     */
    abstract val eventFilter: ((GroupInteractiveEvent) -> Boolean)

    /**
     * Supplied by subclasses; only statuses it accepts are considered in onInteractiveEvent.
     */
    abstract val statusFilter: ((GroupInteractiveStatusInfo) -> Boolean)

    override val isInteractive: Boolean
        get() = true

    override fun shouldShowResult(): Boolean {
        return false
    }

    /**
     * Pushes the status's interactive_status to the page as a Status sync and returns true only
     * when the status matches the current courseware and page. When checkStatusSeqId is set, it
     * also requires that the status is not older than statusSeqId. An equal sequence passes, so
     * with statusSeqId 5 a received 5 is applied again, while a 4 is rejected. A null seq_id or
     * interactive_status throws.
     */
    private fun checkSyncLegoStatus(status: GroupInteractiveStatusInfo, checkStatusSeqId: Boolean): Boolean {
        if (checkStatusRuleMatch(status)) {
            if (checkStatusSeqId && statusSeqId > status.seq_id!!) {
                QuizLogger.i("${tag()}#checkSyncLegoStatus, seqId old, local=$statusSeqId, receive=${status.seq_id}")
                return false
            }
            sendDataSync(LegoDataSyncType.Status, status.interactive_status!!)
            return true
        }
        return false
    }

    /**
     * Both rules must hold. The old rule compares templateUrl with courseware_id and the web
     * view's page index with page_index. The new rule applies only when group_interactive_version
     * is at least VersionOne, and then dataUrl must equal page_id. With no web view the page index
     * is -1, so no status with a non-negative page_index matches.
     */
    private fun checkStatusRuleMatch(status: GroupInteractiveStatusInfo): Boolean {
        // 同步lego状态规则判断
        // 1.课件id与当前页码均一致
        // 2.新版本协议下，page_id 也需与当前页一致
        val curCoursewareId = dataSource.templateUrl
        val curPageId = dataSource.dataUrl
        return if (curPageId == null || curCoursewareId == null) {
            QuizLogger.i("${tag()}#checkSyncLegoStatus, courseware id null")
            false
        } else {
            val oldPageTypeRule = curCoursewareId == status.courseware_id && getCurPageIndex() == status.page_index!!.toInt()
            val newPageTypeRule = if (status.group_interactive_version!!.toInt() >= GroupInteractiveVersion.GroupInteractiveVersionOne.value) {
                curPageId == status.page_id
            } else {
                true
            }
            QuizLogger.d("${tag()}#checkStatusRuleMatch, oldRuleMatch=$oldPageTypeRule, newRuleMath=$newPageTypeRule")
            newPageTypeRule && oldPageTypeRule
        }
    }

    /**
     * Base reset runs first, then any parked authority is applied with tip false so a failed
     * recovery shows no message.
     */
    override fun reset() {
        super.reset()
        pendingAuthority?.let {
            applyAuthority(it, false)
        }
        pendingAuthority = null
    }

    /**
     * onFinish runs once the fetch callback fires, whether or not a status came back; the error
     * argument is ignored.
     */
    override fun runOnFinish(onFinish: () -> Unit) {
        fetchStatus(null) { status, _ ->
            status?.interactive_status?.let {
                sendDataSync(LegoDataSyncType.Status, it)
            }
            onFinish()
        }
    }

    /**
     * Page control is started before the fetch. The view-type change is dispatched from the fetch
     * callback with the fetched status, or an empty string if there is none, while
     * resetInteraction is called right after the fetch is started.
     */
    override fun onPageTypeChanged(index: Int, pageType: LegoWebPageType) {
        sendPageControl(true)
        fetchStatus(null) { status, _ ->
            val json = status?.interactive_status.orEmpty()
            onViewTypeChange(
                    viewType = LegoViewType.Quiz,
                    pageType = pageType,
                    index = index,
                    status = json
            )
        }
        resetInteraction()
    }

    /**
     * should_recover is 1 only if canSwipe is still true after an active controller has cleared
     * it, so an active quiz page always gets 0. Any exception while building or sending the
     * message is logged rather than thrown.
     */
    override fun swipeToIndex(index: Int, clearState: Boolean, type: LegoWebPageType) {
        super.swipeToIndex(index, clearState, type)
        try {
            if (isActive()) {
                canSwipe = false
            }
            val message = JSONObject()
            message.put("should_recover", if (canSwipe) 1 else 0)
            message.put("clear_state", if (clearState) 1 else 0)
            message.put("page_type", type.getTypeString())
            if (isActive()) {
                canSwipe = false
            }
            sendPageIndex(index, message)
            QuizLogger.i("${tag()}#swipeToIndex showIndex index $index, msg=$message")
        } catch (e: Exception) {
            QuizLogger.e("${tag()}#swipeToIndex error index $index", e)
        }
    }

    /**
     * Asks the page to reset the status of the given index; does nothing without a web view and
     * logs the params sent.
     */
    fun resetStatus(index: Int) {
        webView?.also {
            runCatching {
                val params = JSONObject().apply {
                    put("page_index", index)
                }
                it.dispatchEvent("lego.onResetStatus", params, this)
                params
            }.onFailure {
                CoursewareLogger.e("${tag()}#resetStatus error", it)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#resetStatus info:$it")
            }
        }
    }

    /**
     * Loads status through the data source for the current quizMode; a null index is passed
     * through unchanged.
     */
    private fun fetchStatus(index: Int?, function: ((InteractiveStatusInfo?, Throwable?) -> Unit)) {
        dataSource.loadQuiz(quizMode, index, function)
    }

    /**
     * Lets the base class handle the swipe status first, then tells the listener.
     */
    @Throws(JSONException::class)
    override fun onLegoSwipeStatus(index: Int, status: String, type: String) {
        super.onLegoSwipeStatus(index, status, type)
        listener?.onPageSwipe(index, status, type)
    }

    /**
     * Dropping authority here makes later requestData calls fail and stops auto swipe.
     */
    override fun release() {
        super.release()
        hasAuthority = false
    }

    /**
     * Being active additionally requires the page to be showing.
     */
    override fun isActive(): Boolean {
        return super.isActive() && isShowing()
    }

    /**
     * Guards run in order: authority, sync type, non-empty courseware id, page index of at least
     * 0, non-empty page id. The first guard that fails calls callback(false) and returns. Types
     * other than "event" and "status" fall through without calling callback.
     */
    override fun requestData(type: String, data: String, callback: (Boolean) -> Unit) {
        if (hasAuthority != true) {
            QuizLogger.i("${tag()}#legoSync fail: no Authority")
            callback(false)
            return
        }
        val syncDataType = getSyncDataType() ?: run {
            QuizLogger.e("${tag()}#legoSync fail: syncType null, quizType=$quizMode")
            callback(false)
            return
        }
        val coursewareId = dataSource.templateUrl?.takeIf { it.isNotEmpty() } ?: run {
            QuizLogger.e("${tag()}#legoSync fail: cwId null")
            callback(false)
            return
        }
        val index = getCurPageIndex().takeIf { it >= 0 } ?: run {
            QuizLogger.e("${tag()}#legoSync fail: pageIndex null")
            callback(false)
            return
        }
        val pageId = dataSource.dataUrl?.takeIf { it.isNotEmpty() } ?: run {
            QuizLogger.e("${tag()}#legoSync fail: pageId null")
            callback(false)
            return
        }
        // The current user's id is stamped as operator on both events and statuses.
        val operatorId = ClassroomConfig2.get().accountInfo.userId.invoke()
        when (type) {
            "event" -> {
                // Events carry no sequence number and are stamped with protocol VersionOne, so
                // receivers apply the page_id rule to them.
                val event = GroupInteractiveEvent.Builder()
                        .interactive_event(data)
                        .operator_id(operatorId)
                        .sync_data_type(syncDataType)
                        .courseware_id(coursewareId)
                        .page_index(index.toLong())
                        .page_id(pageId)
                        .group_interactive_version(GroupInteractiveVersion.GroupInteractiveVersionOne.value)
                        .build()
                val single: Single<SubmitGroupInteractiveEventResponse>? = dataSource.submitGroupEvent(event)
                single?.applySchedulers()?.subscribe({ response ->
                    QuizLogger.i("${tag()}#submitInteractiveEvent success event:$event response:$response")
                    callback(true)
                }, {
                    QuizLogger.e("${tag()}#submitInteractiveEvent failed event:$event", it)
                    callback(false)
                })
            }
            "status" -> {
                // The counters are raised to the new sequence only after the server accepts it, so
                // later remote statuses below it are dropped. A failed submit leaves both counters
                // unchanged.
                val newSeqId = nextSeqId()
                val statusInfo = GroupInteractiveStatusInfo.Builder()
                        .seq_id(newSeqId)
                        .interactive_status(data)
                        .operator_id(operatorId)
                        .sync_data_type(syncDataType)
                        .courseware_id(coursewareId)
                        .page_index(index.toLong())
                        .page_id(pageId)
                        .group_interactive_version(GroupInteractiveVersion.GroupInteractiveVersionOne.value)
                        .build()
                val single: Single<UpdateGroupInteractiveStatusResponse>? = dataSource.updateGroupStatus(statusInfo)
                single?.applySchedulers()?.subscribe({ response ->
                    QuizLogger.i("${tag()}#submitInteractiveStatus success statusInfo:$statusInfo response:$response")
                    updateSeqId(newSeqId)
                    updateStatusSeqId(newSeqId, "sync_status")
                    callback(true)
                }, {
                    QuizLogger.e("${tag()}#submitInteractiveStatus failed statusInfo:$statusInfo", it)
                    callback(false)
                })
            }
        }
    }

    /**
     * Reports a page failure: code and message reach quizModel, while extra is only logged.
     */
    override fun sendSyncData(code: String, message: String, extra: String) {
        QuizLogger.e("legoFailure code:$code message:$message extra:$extra")
        quizModel.onPageFailure(code, message)
    }

    /**
     * A negative index becomes null for the fetch. A missing status or fetch error yields an empty
     * string.
     */
    override fun queryPageContent(index: Int, callback: ((String) -> Unit)) {
        fetchStatus(if (index >= 0) index else null) { status, _ ->
            callback.invoke(status?.interactive_status.orEmpty())
        }
    }

    /**
     * Page load requests are only forwarded to the listener.
     */
    override fun loadPage(index: Int, type: String) {
        listener?.onPageStatus(index, type)
    }

    /**
     * Events go to the page as soon as they pass eventFilter, with no sequence or page check.
     * Statuses must pass statusFilter and then checkSyncLegoStatus with the sequence check.
     * statusSeqId moves only when the status is applied, while seqId moves for every filtered
     * status. Example: with statusSeqId 10, a status with seq 8 is dropped and seqId becomes at
     * least 8.
     */
    override fun onInteractiveEvent(type: InteractiveEventMessageType, msg: Any) {
        when(type) {
            InteractiveEventMessageType.EVENT -> {
                (msg as? GroupInteractiveEvent)
                    ?.takeIf { eventFilter(it) }
                    ?.also {
                        sendDataSync(LegoDataSyncType.Event, it.interactive_event!!)
                    }
            }
            InteractiveEventMessageType.STATUS -> {
                (msg as? GroupInteractiveStatusInfo)?.takeIf { statusFilter(it) }?.also {
                    if (checkSyncLegoStatus(it, true)) {
                        updateStatusSeqId(it.seq_id, "receive_remote")
                    }
                    updateSeqId(it.seq_id)
                }
            }
            else -> {}
        }
    }

    /**
     * Being shown is treated as holding authority. When active, a differing value, including any
     * value while hasAuthority is still null, is applied at once with a failure tip. When not
     * active, the value waits in pendingAuthority for reset.
     */
    override fun onShownChanged(shown: Boolean) {
        if (isActive()) {
            pendingAuthority = null
            if (shown != hasAuthority) {
                applyAuthority(shown, true)
            }
        } else {
            pendingAuthority = shown
        }
    }

    override fun canAutoSwipe(): Boolean {
        return hasAuthority == true
    }

    /**
     * Pulls a server snapshot when a receiver, one with hasAuthority exactly false, learns of a
     * sequence newer than the last applied status, or on any seek. The snapshot is applied only if
     * still active and on the matching page, skipping the sequence check. Errors are ignored
     * because no error handler is passed.
     */
    override fun onProgress(seqId: Long, isSeek: Boolean) {
        if ((seqId > statusSeqId && hasAuthority == false) || isSeek) {
            updateGroupInteractiveStatus({
                if (isActive()) {
                    it.status?.takeIf { checkSyncLegoStatus(it, false) }?.also {
                        updateStatusSeqId(it.seq_id, "check_update")
                    }
                }
                updateSeqId(it.seqId)
            }, null)
        }
    }

    /**
     * Passes received answer data to the page; a dispatch failure is logged, not thrown.
     */
    override fun onDataReceived(data: JSONObject) {
        webView?.let {
            runCatching {
                it.dispatchEvent("lego.onQuizUserAnswer", data, this)
            }.onFailure {
                QuizLogger.e("${tag()}#sendQuizUserAnswer error message $data", it)
            }.onSuccess{
                QuizLogger.i("${tag()}#sendQuizUserAnswer answers:$data")
            }
        }
    }

    /**
     * The caller's message object itself gets the "index" key, with an empty object used when none
     * is given. The log bundle is built before that, so it holds the message without index.
     */
    override fun sendPageIndex(index: Int, message: JSONObject?) {
        webView?.also {
            val bundle = bundleOf("page_index" to index, "data" to message?.toString().orEmpty())
            try {
                val params = message ?: JSONObject()
                params.put("index", index)
                it.dispatchEvent("lego.onPageChange", params, this)
                CoursewareLogger.i("${tag()}#onPageChange", bundle)
            } catch (e: Exception) {
                CoursewareLogger.e("${tag()}#onPageChange error", e, bundle)
            }
        }
    }

    /**
     * The sync type is sent as its V2 string together with the raw data string.
     */
    override fun sendDataSync(type: LegoDataSyncType, data: String) {
        webView?.also {
            val typeName = type.getTypeStringV2()
            val bundle = bundleOf("type" to typeName, "data" to data)
            runCatching {
                val params = JSONObject().apply {
                    put("type", typeName)
                    put("data", data)
                }
                it.dispatchEvent("lego.onSync", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#sendLegoDataSync error", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#sendLegoDataSync", bundle)
            }
        }
    }

    /**
     * should_clear is sent as 1 or 0 rather than a boolean.
     */
    override fun hidePage(type: String, clear: Boolean) {
        webView?.also {
            val bundle = bundleOf("type" to type, "clear" to clear)
            runCatching {
                val params = JSONObject().apply {
                    put("type", type)
                    put("should_clear", if (clear) 1 else 0)
                }
                it.dispatchEvent("lego.onHide", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#hidePage error", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#hidePage", bundle)
            }
        }
    }

    /**
     * The index only appears in the log bundle; the page receives just the control type.
     */
    override fun sendMediaControl(type: MediaControlType, index: Int) {
        webView?.also {
            val typeName = type.getTypeString()
            val bundle = bundleOf("type" to typeName, "page_index" to index)
            runCatching {
                val params = JSONObject().apply {
                    put("type", typeName)
                }
                it.dispatchEvent("lego.onMediaControl", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#mediaControl error", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#mediaControl", bundle)
            }
        }
    }

    /**
     * The request is logged before dispatch, and only failures are logged afterwards.
     */
    override fun sendPageControl(alive: Boolean) {
        webView?.also {
            CoursewareLogger.i("${tag()}#onPageControl", bundleOf("alive" to alive))
            runCatching {
                val params = JSONObject().apply {
                    put("type", if (alive) "start" else "stop")
                }
                it.dispatchEvent("lego.onPageControl", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#onPageControl error", it, bundleOf("is_alive" to alive))
            }
        }
    }

    /**
     * Sends the same reset event as resetStatus, logging under an onSeek tag.
     */
    override fun clearSwipeState(index: Int) {
        webView?.also {
            val bundle = bundleOf("page_index" to index)
            runCatching {
                val params = JSONObject().apply {
                    put("page_index", index)
                }
                it.dispatchEvent("lego.onResetStatus", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#onSeek error", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#onSeek", bundle)
            }
        }
    }

    /**
     * swiping is set to forceSubmit only when a web view exists, before the submit event is sent.
     */
    override fun sendSubmitRequest(forceSubmit: Boolean, indexList: List<Int>) {
        webView?.also {
            swiping = forceSubmit
            val type = if (forceSubmit) "force" else "unforce"
            val bundle = bundleOf("type" to type)
            runCatching {
                val params = JSONObject().apply {
                    put("type", type)
                    put("pages", indexList)
                }
                it.dispatchEvent("lego.onQuizSubmit", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#requestSubmit", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#requestSubmit", bundle)
            }
        }
    }

    /**
     * Sends the same event as onDataReceived, logging the data in a bundle.
     */
    fun syncQuizUserAnswer(data: JSONObject) {
        webView?.also {
            val bundle = bundleOf("data" to data.toString())
            runCatching {
                it.dispatchEvent("lego.onQuizUserAnswer", data, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#syncQuizUserAnswer", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#syncQuizUserAnswer", bundle)
            }
        }
    }

    /**
     * The mode is sent as its string form under "type".
     */
    internal fun stemControl(mode: StemControlMode) {
        webView?.also {
            val type = mode.getModeString()
            val bundle = bundleOf("mode" to type)
            runCatching {
                val params = JSONObject().apply {
                    put("type", type)
                }
                it.dispatchEvent("lego.onStemControl", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#stemControl", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#stemControl", bundle)
            }
        }
    }

    /**
     * The page receives the type string, while the log bundle records the enum value itself.
     */
    override fun onViewTypeChange(viewType: LegoViewType, pageType: LegoWebPageType, index: Int, status: String) {
        webView?.also {
            val typeName = viewType.getTypeString()
            val bundle = bundleOf("type" to viewType, "page_index" to index)
            runCatching {
                val params = JSONObject().apply {
                    put("type", typeName)
                    put("page_index", index)
                    put("status", status)
                    put("page_type", pageType.getTypeString())
                }
                it.dispatchEvent("lego.onViewTypeChange", params, this)
            }.onFailure {
                CoursewareLogger.e("${tag()}#viewTypeChange", it, bundle)
            }.onSuccess {
                CoursewareLogger.i("${tag()}#viewTypeChange", bundle)
            }
        }
    }

    /**
     * Granting goes through recoverStatus, so the sender role is set only after a server snapshot.
     * Revoking switches to receiver at once.
     */
    private fun applyAuthority(hasAuth: Boolean, tip: Boolean) {
        if (hasAuth) {
            recoverStatus(tip)
        } else {
            onAuthorityChanged(false)
        }
    }

    /**
     * hasAuthority becomes true immediately, so requestData is accepted while the snapshot is
     * still loading. On success the matching snapshot is applied, seqId is raised and the sender
     * role is sent. On failure a message is shown only when tip is set, and the role falls back to
     * receiver.
     */
    private fun recoverStatus(tip: Boolean) {
        hasAuthority = true
        // 获取lego最新的状态
        updateGroupInteractiveStatus({
            if (isActive()) {
                it.status?.takeIf { checkSyncLegoStatus(it, false) }?.also {
                    updateStatusSeqId(it.seq_id, "authority")
                }
            }
            updateSeqId(it.seqId)
            onAuthorityChanged(true)
        }, {
            // 授权失败
            QuizLogger.e("${tag()}#tryRecoveryStatusWhenAuthority auth getStatus failed", it)
            if (tip) {
                InteractiveCallbackHolder.getCallback()?.onMessage("授权失败")
            }
            onAuthorityChanged(false)
        })
    }

    /**
     * hasAuthority is updated even without a web view. Errors while sending the role change are
     * logged without the exception.
     */
    private fun onAuthorityChanged(hasAuth: Boolean) {
        hasAuthority = hasAuth
        webView?.also {
            try {
                val role = if (hasAuth) "sender" else "receiver"
                val params = JSONObject().apply {
                    put("role", role)
                }
                LegoEventSender.sendEvent("lego.onRoleChange", params, it)
                QuizLogger.i("${tag()}#onAuthorityChanged hasAuth:$hasAuth, message=$params")
            } catch (e: Throwable) {
                QuizLogger.e("${tag()}#onAuthorityChanged error, hasAuth=$hasAuth")
            }
        }
    }

    /**
     * Only COCOS and LEGO_V2 map to a sync type. Any other mode gives null, which makes
     * requestData fail and makes snapshot pulls go straight to onError.
     */
    private fun getSyncDataType(): SyncDataType? {
        return when (quizMode) {
            LegoQuizMode.COCOS -> SyncDataType.SyncDataTypeCocos
            LegoQuizMode.LEGO_V2 -> SyncDataType.SyncDataTypeInteractive
            else -> null
        }
    }

    /**
     * A null sequence counts as 0, and the value never decreases: with seqId 7, null keeps 7 and 9
     * gives 9.
     */
    private fun updateSeqId(seqId: Long?) {
        this.seqId = (seqId ?: 0L).coerceAtLeast(this.seqId)
        QuizLogger.i("${tag()}#updateSeqId seqId:$seqId")
    }

    /**
     * Same max rule as updateSeqId; from only labels the log entry.
     */
    private fun updateStatusSeqId(seqId: Long?, from: String) {
        this.statusSeqId = (seqId ?: 0L).coerceAtLeast(this.statusSeqId)
        QuizLogger.i("${tag()}#updateStatusSeqId seqId:$seqId, from=$from")
    }

    /**
     * Both a null sync type and a null Single end in onError(null) with no onSuccess. The
     * subscription result is not kept.
     */
    @SuppressLint("CheckResult")
    private fun updateGroupInteractiveStatus(onSuccess: (GroupInteractiveStatusSnapshot) -> Unit, onError: ((Throwable?) -> Unit)?) {
        getSyncDataType()?.also {
            val single = dataSource.syncData(it)
            if (single == null) {
                onError?.invoke(null)
                QuizLogger.e("${tag()}#updateGroupInteractiveStatus fail: result null")
                return
            }
            single.applySchedulers().subscribe({
                onSuccess(it)
                QuizLogger.i("${tag()}#updateGroupInteractiveStatus success, $it")
            }, {
                onError?.invoke(it)
                QuizLogger.e("${tag()}#updateGroupInteractiveStatus fail: error", it)
            })
        } ?: onError?.invoke(null).also {
            QuizLogger.e("${tag()}#updateGroupInteractiveStatus fail: syncDataType null")
        }
    }

    /**
     * The first id is the NTP time plus one, later ids are seqId plus one. The result is not
     * stored, so seqId only moves when updateSeqId runs after a successful submit. Example: seqId
     * 0 and a clock of 1000 give 1001.
     */
    private fun nextSeqId(): Long {
        var seqId = if (seqId == 0L) NtpClock.currentTimeMillis() else seqId
        return ++seqId
    }

    /**
     * Compares the given operator with the current account's user id.
     */
    fun isOperator(operatorId: String?): Boolean {
        val currentAccountId = ClassroomConfig2.get().accountInfo.userId.invoke()
        return operatorId == currentAccountId
    }

    /**
     * Gives -1 without a web view, which requestData rejects and no status page_index of 0 or more
     * matches.
     */
    private fun getCurPageIndex(): Int {
        return webView?.curPageIndex ?: -1
    }

}
