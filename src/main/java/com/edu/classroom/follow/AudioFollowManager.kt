/*
 * Drives the classroom read-aloud ("follow") flow: it listens to the FSM "page" and "follow"
 * fields, finds the matching read content, and moves a single UI state (currentState) from
 * FollowIdle through ContentUpdate, FollowProgress, FollowIdUpdate and StopState, replaying each
 * change to every registered FollowHandler. A FollowOn transition checks the microphone permission
 * and prepares the round. release() then opens a push stream through AudioFollowRepo, and
 * startRecord() streams recorder buffers as numbered WAV chunks until a response without
 * need_continue carries the level. A FollowOff transition during recording instead submits the
 * round and shows the submitted level. Full per-content history is loaded into userRecords and
 * followContents, and onHide()/clear() reset recording, subscriptions and lastStatus so the next
 * FollowOn is handled afresh.
 */
package com.edu.classroom.follow

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config.thread.ExecutorProvider
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.record.AudioRecorder
import com.edu.classroom.base.record.AudioRecorderFactory
import com.edu.classroom.base.record.WavEncoder
import com.edu.classroom.base.rx.ioMain
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.follow.control.FollowConfig
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.SceneProvider
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowIdle
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.FollowState as FollowUiState
import com.edu.classroom.follow.control.state.ReadContent
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.follow.repo.AudioFollowRepo
import com.edu.classroom.follow.sound.FollowRingPlayer
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import edu.drariza.common.ErrNo
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.common.InteractiveScene
import edu.drariza.common.RoomInfo
import edu.drariza.follow.FollowContent
import edu.drariza.follow.FollowData
import edu.drariza.follow.FollowLevel
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowRecord
import edu.drariza.follow.FollowState
import edu.drariza.follow.UserFollowRecord
import edu.drariza.page.FollowContentType
import edu.drariza.page.FollowPageInfo
import edu.drariza.page.PageData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONObject

class AudioFollowManager @Inject constructor(
    @Named("room_id") private val roomId: String,
    private val setting: SceneProvider,
    private val fsmManager: FsmEventHub,
    private val roomManager: RoomStore,
    private val dispatchers: ExecutorProvider
) : FollowController {
    /**
     * BehaviorSubject, so a new observer immediately gets the most recent FSM follow status;
     * hide() keeps callers from pushing values into it.
     */
    override fun observeStatus(): Observable<FieldStatus> = followStatusPublisher.hide()

    private val tag = "AudioFollowManager"
    /**
     * Set by setLowVolume while a recording round is live; onCaptureFollowRead reads it to decide
     * whether to clear the low-volume tip.
     */
    private var lowVolume = false
    /**
     * Filled from the RoomInfo delivered by the room listener in addHandler and passed into every
     * FollowProgress built by onPermissionCheck.
     */
    private var scheduledBeginTs: Long = 0
    private var followStartMs: Long = 0
    /**
     * Holds the latest playback position reported by playbackListener; despite its name it is
     * handed to FollowProgress as that round's position value.
     */
    private var prepareCount = 0
    /**
     * Recreated for each recording round in startRecord; onCaptureFollowRead emits into it to
     * restart or end the low-volume timeout.
     */
    private var unReadSubject: PublishSubject<Boolean>? = null
    private var unReadDisposable: Disposable? = null
    /**
     * Seconds without captured volume before the low-volume tip is shown; overwritten by
     * applyConfig from FollowConfig.lowVolumeTime.
     */
    private var unReadTimeoutSeconds: Long = 3
    private var autoHide: Boolean = false
    private var enabled: Boolean = true
    private var showOnFollow: Boolean = false
    private var followOnInPlayback: Boolean = true

    /**
     * 是否已开始录音
     */
    private var recording: Boolean = false
    /**
     * Receives every FSM follow status, including repeats, before handleFollowFsm filters out
     * unchanged ones.
     */
    private val followStatusPublisher: BehaviorSubject<FieldStatus> = BehaviorSubject.create()

    @Inject
    lateinit var playStatusHandler: PlaybackWrapperRegistry

    /**
     * The first follow widget of the latest page; null when the page carries no follow widget,
     * which makes findCurrentContent return null.
     */
    private var currentPageInfo: FollowPageInfo? = null
    /**
     * The FSM subscription created when the first handler registers and disposed when the last one
     * leaves.
     */
    private var subscribeFollow: Disposable? = null
    /**
     * Page version last seen; -1 lets the first page of any version trigger a full record load.
     */
    private var lastPageVersion = -1
    /**
     * Upload counters reset at the start of each recording round and included in both the
     * student_follow_result log and the monitor report.
     */
    private var pushSuccessCnt: Int = 0
    private var pushFailCnt: Int = 0

    /**
     * 录音器是否初始化
     */
    @Volatile
    private var audioRecorderInit: Boolean = false

    /**
     * 录音器
     */
    private lateinit var audioRecorder: AudioRecorder

    /**
     * 当前fsm收到follow数据
     * 原因：当正在读的内容id与 followData.ContentId不符
     */
    private var currentFollowData: FollowData? = null

    /**
     * 当前fsm的follow信息
     */
    private var followId = ""

    /**
     * 口头跟读音频id
     */
    private var audioId = ""

    /**
     * 上一次fsm的follow信息
     */
    private var lastFollowId: String = ""

    /**
     * 跟读开始时间
     */
    private var startTimeMs: Long = -1L

    /**
     * Copy-on-write list so handlers can be notified while others are added or removed without
     * concurrent-modification errors.
     */
    private val followListeners: CopyOnWriteArrayList<FollowHandler> = CopyOnWriteArrayList()

    /**
     * The one UI state shared by all handlers; onShow, onStop, onStart, onHide and
     * onPermissionCheck are the only places that assign it.
     */
    private var currentState: FollowUiState = FollowIdle

    /**
     * Holds init, submit, low-volume and full-record subscriptions; clear() empties it, which
     * cancels any of those still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds only recorder-related subscriptions (spectrum, volume, chunk uploads) so stopRecord
     * can drop them without touching the submit or fetch calls.
     */
    private val disposablesLazy by lazy { CompositeDisposable() }

    /**
     * In-flight request tags; "full_follow_record" is present only while loadAllRecords' fetch is
     * running.
     */
    private val requestTagsLazy by lazy { mutableSetOf<String>() }

    private val stateHolderLazy by lazy { FollowRingPlayer(ClassroomConfig2.get().context) }

    private val recorderFactoryLazy by lazy { AudioRecorderFactory(dispatchers) }
    private val followRepoLazy by lazy { AudioFollowRepo() }
    /**
     * 上次fsm status
     */
    private var lastStatus = FieldStatus.FollowOff
    /**
     * 当前fsm status
     */
    private var currentStatus = FieldStatus.FieldStatusUnknown

    /**
     * 当前页面内容列表
     */
    private val followContents = ArrayList<ReadContent>()

    /**
     * 用户做题记录
     */
    private val userRecords = LinkedHashMap<String, UserFollowRecord>()

    /**
     * Hides the follow UI when playback seeks successfully or pauses, and records the current
     * playback position for the next FollowProgress.
     */
    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(isSuccess: Boolean, positionMs: Long) {
            super.onPlayingChangedAt(isSuccess, positionMs)
            if (isSuccess) {
                FollowLogger.i("AudioFollowManager.onSeek")
                onHide()
            }
        }

        override fun onPositionChanged(pos: Int) {
            prepareCount = pos
        }

        override fun onPause() {
            super.onPause()
            FollowLogger.i("AudioFollowManager.onComplete")
            onHide()
        }
    }

    /**
     * Each new handler first receives the current state; only the first handler also wires the
     * playback listener, the FSM subscription and the room listener, so those are created once per
     * active period.
     */
    override fun addHandler(handler: FollowHandler) {
        FollowLogger.i("AudioFollowManager.registerFollowStatusListener()",
                Bundle().apply { putString("state", currentState::class.java.simpleName) })
        sendCurrentStatus(handler)
        if (followListeners.size == 0) {
            playStatusHandler.addWrapper(playbackListener)
            // The callback may receive either field; a page update is processed before a follow
            // update when both arrive together.
            subscribeFollow = fsmManager.subscribe(tag, "page", "follow",
                    { pageData: CommonFieldData<PageData>?, followData: CommonFieldData<FollowData>? ->
                        pageData?.let { handlePageData(it.data) }
                        followData?.let { handleFollowFsm(it.status, it.data) }
                    })
            roomManager.addRoomListener(object : RoomListener {
                override fun onEvent(event: Any) {
                    // Only Result events whose value is a RoomInfo are used, to take the scheduled
                    // begin timestamp; other events are ignored.
                    val result = event as? Result<*> ?: return
                    FollowLogger.d("AudioFollowManager.onEnterRoom=${result.getOrNull()}")
                    (result.getOrNull() as? RoomInfo)?.let { scheduledBeginTs = it.scheduled_begin_ts }
                }

                override fun onMessage(message: Any) {
                }

                override fun onRoomClosed(status: CloseStatus) {
                }
            })

        }
        // addIfAbsent keeps a handler that registers twice from being notified twice.
        followListeners.addIfAbsent(handler)
    }

    override fun removeHandler(handler: FollowHandler) {
        FollowLogger.i("AudioFollowManager.unregisterFollowStatusListener()",
                Bundle().apply { putString("state", currentState::class.java.simpleName) })
        followListeners.remove(handler)
        // When the last handler leaves, the manager drops its subscriptions and resets page,
        // record and timing state so a later registration starts from scratch.
        if (followListeners.size == 0) {
            playStatusHandler.removeWrapper(playbackListener)
            // Disposes the FSM subscription only if it is not already disposed.
            subscribeFollow?.takeIf { it.isDisposed }?:subscribeFollow?.dispose()
            userRecords.clear()
            lastPageVersion = -1
            prepareCount = 0
            scheduledBeginTs = 0
            followStartMs = 0
            followContents.clear()
            // Reset to true so the first FollowProgress of the next active period reports a begun
            // round unless a FollowOff arrives first.
            isFollowBegun = true
            onHide()
        }
    }

    /**
     * 处理fsm page消息（contentList）
     */
    private fun handlePageData(pageData: PageData) {
        // A newer page version reloads the full history before the widget is examined, e.g.
        // version 3 after lastPageVersion 2 triggers loadAllRecords, while a repeat of version 3
        // does not.
        if (pageData.version > lastPageVersion) {
            loadAllRecords()
            lastPageVersion = pageData.version
        }
        // Only the first follow widget counts; an absent or empty list yields null, and an
        // identical widget returns early so the same page is not processed twice.
        val newPageInfo: FollowPageInfo? = if (pageData.widget_data?.follow.isNullOrEmpty()) {
            null
        } else {
            if (pageData.widget_data.follow[0] == currentPageInfo) {
                return
            } else {
                pageData.widget_data.follow[0]
            }
        }
        currentPageInfo = newPageInfo
        FollowLogger.d("AudioFollowManager.handlePageData() roomId=$roomId;pageId=${pageData.page_id};state=${currentState::class.java.simpleName}")
        // Runs even when newPageInfo is null, which leads handleNewPage to hide the follow UI.
        handleNewPage()
    }

    /**
     * 处理read content 内容显示
     * 处理 followFsmStatus为 on ,
     */
    private fun handleNewPage() {
        // No matching content, either because there is no follow widget or because the content
        // list has not loaded yet, hides the UI; findCurrentContent has already requested a reload
        // in the second case, whose completion calls handleNewPage again.
        val currentReadContent = findCurrentContent() ?: let {
            onHide()
            return
        }
        Bundle().apply {
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.handleNewPage()", this)
        }
        // In playback with playback support on, content is not shown by itself; only a stored
        // FollowOn for this content is replayed, and handleFollowOn shows the content.
        if (isPlayback() && followOnInPlayback) {
            if (currentFollowData?.ContentId == currentPageInfo?.content_id) {
                FollowLogger.i("AudioFollowManager.handleNewPage() resendFollowOn")
                handleFollowOn(currentFollowData)
            }
            return
        }
        onShow(ContentUpdate(currentReadContent.text))
        // A FollowOn that arrived before its page was ready was stored in currentFollowData;
        // replaying it here starts the round now that the content is known.
        if (currentFollowData?.ContentId == currentPageInfo?.content_id) {
            FollowLogger.i("AudioFollowManager.handleNewPage() resendFollowOn")
            handleFollowOn(currentFollowData)
        }
        // Lets an existing record for this content turn the freshly shown content into its stored
        // result.
        queryLastFollowRecord(currentReadContent)
    }
    /**
     * 统计follow历史记录
     */
    private fun queryLastFollowRecord(currentReadContent: ReadContent) {
        FollowLogger.i("AudioFollowManager.queryLastFollowRecord=$currentState")
        // Idle and already-stopped states need nothing; any other state is checked against the
        // stored record for this content.
        when (currentState) {
            is FollowIdle, is StopState -> {
            }
            else -> {
                val record = userRecords[currentReadContent.contentId]
                record?.let {
                    /**
                     * Adopts the record's follow id as lastFollowId only when none is known yet,
                     * so a live round's own id is not overwritten.
                     */
                    if (TextUtils.isEmpty(lastFollowId)) {
                        setLastFollowId(record.last_follow_id)
                    }
                    /**
                     * While a round is preparing or recording, it is ended only if the record is
                     * for this very follow id and has a level declared after UnknownLevel;
                     * otherwise, e.g. in ContentUpdate, the stored level is shown at once.
                     */
                    if (currentState is FollowIdUpdate || isRecording() || currentState is FollowProgress) {
                        // followId是fsm当前流程
                        if (record.last_level > FollowLevel.UnknownLevel && record.last_follow_id == followId) {
                            stopRecord()
                            onStop(StopState(record.last_level, 0, followId))
                        }
                    } else {
                        onStop(StopState(record.last_level, 0, followId))
                    }
                }
            }
        }
    }
    /**
     * 处理fsm follow状态
     */
    private fun handleFollowFsm(followMode: FieldStatus, followData: FollowData?) {
        // Observers see every status, including repeats, before filtering.
        followStatusPublisher.onNext(followMode)
        // Only transitions act; a repeated FollowOff still clears isFollowBegun so a later round
        // is reported as not begun. Because lastStatus starts as FollowOff, an initial FollowOff
        // is treated as a repeat.
        if (followMode == lastStatus) {
            if (followMode == FieldStatus.FollowOff) {
                isFollowBegun = false
            }
            return
        }
        currentStatus = followMode
        FollowLogger.d("AudioFollowManager.handleFollowFsm() status=$followMode lastStatus=$lastStatus")
        // Statuses other than FollowOn and FollowOff only update currentStatus and lastStatus.
        if (followMode == FieldStatus.FollowOn) {
            handleFollowOn(followData)
        } else if (followMode == FieldStatus.FollowOff) {
            onFollowOff()
        }
        lastStatus = followMode
    }

    /**
     * Passed into FollowProgress; cleared by FollowOff and set again when recording starts in
     * release() or the last handler leaves.
     */
    private var isFollowBegun: Boolean = true
    /**
     * fsm on
     */
    private fun handleFollowOn(followData: FollowData?) {
        followData ?: return
        Bundle().apply {
            putString("contentId", followData.ContentId)
            putString("followId", followData.FollowId)
            putString("lastFollowId", lastFollowId)
            putBoolean("isFollowBegun", isFollowBegun)
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onFollowOn()", this)
        }
        val readContent = findCurrentContent()
        // If the page for this content is not loaded or differs, the data is kept in
        // currentFollowData and replayed by handleNewPage once the matching page arrives.
        if (readContent == null || followData.ContentId != readContent.contentId) {
            FollowLogger.e("AudioFollowManager.onFollowOn() in null - followData.ContentId - ${followData.ContentId} - readContent.contentId - ${readContent?.contentId}")
            currentFollowData = followData
            return
        }
        currentFollowData = null
        // The previous round's id becomes lastFollowId before followId changes; an empty previous
        // id is skipped by setLastFollowId.
        setLastFollowId(followId)
        followId = followData.FollowId
        followStartMs = followData.follow_start_ms
        val isPlayback = isPlayback()
        if (isPlayback) { // 回放，点击切换内容
            if (!followOnInPlayback) { // 不再显示下一题的跟读
                // With playback support off, a playback round is not run; it shows the stored
                // level for this content, or UnknownLevel when none exists.
                val userFollowRecord = userRecords[findCurrentContent()?.contentId]
                onStop(StopState(userFollowRecord?.last_level ?: FollowLevel.UnknownLevel, 0, followId))
                return
            } else {
                onShow(ContentUpdate(readContent.text))
                // recordList is filled by handleUserRecord during playback, so a round already
                // completed in this session shows its earlier result instead of recording again.
                val userFollowRecord = readContent.recordList.firstOrNull { it.last_follow_id == followId }
                if (readContent.recordList.isNotEmpty() && userFollowRecord != null) {
                    // 展示上次结算
                    onStop(StopState(userFollowRecord.last_level, 0, followId))
                    return
                }
            }
        }
        // In live mode a re-delivered FollowOn for the same follow id (lastFollowId equals
        // followId after the shift above) is ignored once that round has a known level.
        if (currentState is StopState) {
            // 直播下，统计过却显示首次进行跟读
            if ((currentState as StopState).level > FollowLevel.UnknownLevel && lastFollowId == followId) {
                return
            }
        }
        // 判断有无record权限 以及处理相对应的逻辑
        startTimeMs = System.currentTimeMillis()
        // startTimeMs is taken here so reportFollowResult can compute the round duration from this
        // moment.
        onPermissionCheck(hasRecordPermission())
    }

    /**
     * Empty ids are ignored so lastFollowId keeps the last known non-empty value.
     */
    private fun setLastFollowId(lastFollowId: String) {
        if (TextUtils.isEmpty(lastFollowId)) {
            return
        }
        this.lastFollowId = lastFollowId
    }


    /**
     * Calls play on the lazily created FollowRingPlayer.
     */
    override fun start() {
        stateHolderLazy.play()
    }

    /**
     * Goes through the same path as release().
     */
    override fun cancel() {
        release()
    }

    override fun resume() {
        stateHolderLazy.stop()
    }

    /**
     * 上传音频文件
     */
    override fun release() {
        Bundle().apply {
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onAudioPermissionGrant()", this)
        }
        // Recording can start only when there is current content and the round is in
        // FollowProgress, i.e. after onPermissionCheck.
        val currentContent = findCurrentContent() ?: return
        if (currentState !is FollowProgress) {
            return
        }
        // 再次获取权限判断
        if (!hasRecordPermission()) {
            onPermissionCheck(hasRecordPermission())
            return
        }
        // onStart switches the state to FollowIdUpdate before the init call, and startRecord later
        // proceeds only if the state is still FollowIdUpdate.
        onStart()
        audioId = ""
        isFollowBegun = true
        // The init call must answer within one second on the main thread, or the timeout error
        // path runs.
        repo().initPushStream(currentContent.text, setting.getScene(), roomId, currentContent.contentId, followId)
                .ioMain()
                .timeout(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(disposables, { audioKey ->
                    Bundle().apply {
                        putString("audioId", audioKey)
                        FollowLogger.i("AudioFollowManager.onAudioPermissionGrant()", this)
                    }
                    startRecord(audioKey)
                }, {
                    // Status -3 marks this init failure in the report, while StopState gets -2
                    // with no level.
                    FollowLogger.e("AudioFollowManager.onAudioPermissionGrant() init error", it)
                    reportFollowResult(followId, "", FollowLevel.UnknownLevel, 0, "", -3)
                    onStop(StopState(FollowLevel.UnknownLevel, -2, followId))
                })

    }

    /**
     * 判断录音权限
     */
    private fun hasRecordPermission(): Boolean {
        // Checks RECORD_AUDIO at the moment of the call, so permission changes are picked up each
        // time.
        val permission = ContextCompat.checkSelfPermission(ClassroomConfig2.get().context, Manifest.permission.RECORD_AUDIO)
        return permission == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 跟读结束回调
     */
    private fun onFollowOff() {
        // Clears the pending FollowOn so a later page update does not replay a round that has
        // already ended.
        isFollowBegun = false
        currentFollowData = null
        Bundle().apply {
            putString("currentFollowId", followId)
            putString("state", currentState::class.java.simpleName)
            putBoolean("isFollowBegun", isFollowBegun)
            FollowLogger.i("AudioFollowManager.onFollowOff()", this)
        }
        // Without a follow id no round was ever started, so there is nothing to end.
        if (TextUtils.isEmpty(followId)) {
            return
        }
        // Still preparing means recording never began, so the round ends with UnknownLevel and no
        // submission.
        if (currentState is FollowProgress) {
            onStop(StopState(FollowLevel.UnknownLevel, -2, followId))
            if (this.autoHide) {
                onHide()
            }
            return
        }
        // States other than FollowIdUpdate only hide when autoHide is configured, e.g. a StopState
        // result stays visible otherwise.
        if (currentState !is FollowIdUpdate) {
            if (autoHide) {
                onHide()
            }
            return
        }
        // Recording state without an audio id means the init call has not returned, so there is
        // nothing to submit.
        if (TextUtils.isEmpty(audioId)) {
            FollowLogger.e("AudioFollowManager.onFollowOff() invalidAudioId=$audioId")
            onStop(StopState(FollowLevel.UnknownLevel, -2, followId))
            return
        }
        // Tells handlers the result is loading; currentState stays FollowIdUpdate so the submit
        // callback below can still match it.
        onResultLoading()

        // 跟读停止后结束录制
        stopRecord()
        // Submission runs in disposables, so an onHide before it returns cancels it.
        repo().submitFollow(followId, roomId, audioId, setting.getScene()).ioMain().subscribeBy(disposables, {
            // The submit answer names its level; an unknown name counts as UnknownLevel.
            val level = FollowLevel.values().firstOrNull { l -> l.name == it.level } ?: FollowLevel.UnknownLevel
            handleUserRecord(UserFollowRecord(level, followId, level))
            Bundle().apply {
                putString("result", it.toString())
                putInt("currentFollowMode", currentStatus.value)
                putString("state", currentState::class.java.simpleName)
                FollowLogger.i("AudioFollowManager.onFollowOff() getFollowResult", this)
            }
            // The result is shown only if no other path ended the round and the FSM has not
            // switched back to FollowOn meanwhile; the record above is stored either way.
            if (currentState is FollowIdUpdate && currentStatus != FieldStatus.FollowOn) {
                onStop(StopState(level, -2, followId, it.stimulate_content))
                reportFollowResult(followId, audioId, level, startTimeMs, "force", 0, it.stimulate_content)
                if (this.autoHide) {
                    onHide()
                }
                // In playback a forced result hides itself after two seconds unless the state has
                // changed in between.
                if (isPlayback()) {
                    Handler().postDelayed({
                        FollowLogger.i("AudioFollowManager.onFollowInactive().onHide()")
                        if (currentState is StopState) {
                            onHide()
                        }
                    }, 2000)
                }
            }
        }, {
                    FollowLogger.e("AudioFollowManager.onFollowOff() getFollowResult error", it)
                    // Error number 31008 only changes the log line; both branches report status -4
                    // and stop with UnknownLevel.
                    if (it is ApiServerException && it.errNo == 31008) {
                        FollowLogger.i("follow has not happened")
                    } else {
                        FollowLogger.e("follow record query error", it)
                    }
                    reportFollowResult(followId, audioId, FollowLevel.UnknownLevel, startTimeMs, "force", -4)
                    onStop(StopState(FollowLevel.UnknownLevel, 0, followId, showResultErrorTip = showOnFollow))
                    if (this.autoHide) {
                        onHide()
                    }
                })
    }


    /**
     * 加载所有的内容和已做的跟读记录
     */
    private fun requestFollowList(force: Boolean) {
        // Without force an already filled list is kept; findCurrentContent always passes true.
        if (followContents.isNotEmpty() && !force) {
            return
        }
        Bundle().apply {
            putString("force", force.toString())
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.requestFollowList()", this)
        }
        loadAllRecords()
    }

    /**
     * 开始录音
     */
    private fun startRecord(audioId: String) {
        // Ignores the audio key if the round left FollowIdUpdate while init was running.
        if (currentState !is FollowIdUpdate) {
            return
        }
        Bundle().apply {
            putString("audioId", audioId)
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.startRecord()", this)
        }
        // Enables the volume stream filter in createRecorder so volume samples reach handlers.
        recording = true
        this.audioId = audioId
        setLowVolume(false)
        // stopRecord resets audioRecorderInit, so each round after a stop gets a new recorder.
        if (!audioRecorderInit) {
            audioRecorder = createRecorder()
        }
        // 开启录音
        audioRecorder.start()
        // 音频上传序号，从1开始
        var seqIndex = 1
        // Counters restart per round so the report covers only this round's uploads.
        pushSuccessCnt = 0
        pushFailCnt = 0
        // At most one buffer per 500 ms window reaches the upload, wrapped with the recorder's own
        // 16000/16/2 settings; concatMapSingle sends one chunk at a time so sequence numbers 1, 2,
        // 3 reach the server in order.
        audioRecorder.getBuffers().throttleLast(500, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation())
                .filter { it != null }
                .map { WavEncoder(16000, 16, 2, listOf(it)) }
                .concatMapSingle { pushStreamOnce(roomId, audioId, seqIndex++, followId, it, setting.getScene()) }
                .doOnComplete {
                    audioRecorderGc()
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(disposablesLazy, { handlePushStreamResponse(it) }, {
                    FollowLogger.e("AudioFollowManager.startRecord error", it)
                    reportFollowResult(followId, audioId, FollowLevel.UnknownLevel, startTimeMs, "", -2)
                })
        // Low-volume watchdog: if onCaptureFollowRead does not emit within unReadTimeoutSeconds,
        // timeout errors and, while recording, the low-volume tip is shown. When enabled is set,
        // the first capture disposes the watchdog so the tip can only appear at the start.
        unReadSubject = PublishSubject.create<Boolean>()
        unReadSubject!!.timeout(unReadTimeoutSeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).doOnSubscribe {
                    unReadDisposable = it
                }
                .subscribeBy(disposables, { if (enabled) unReadDisposable?.dispose() },
                {
                    if (isRecording()) {
                        setLowVolume(true)
                        if (!enabled) unReadDisposable?.dispose()
                    }
                })

    }

    /**
     * 创建录音器
     */
    private fun createRecorder(): AudioRecorder {
        // Marks the recorder as created before wiring its streams, which all go into
        // disposablesLazy and end with stopRecord.
        val audioRecorder = recorderFactoryLazy.createRecorder(1, 16000, 16, 2)
        audioRecorderInit = true
        audioRecorder.getSpectrum().observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(disposablesLazy, { onWaveData(it) }, {})
        // Each volume value is sent to every handler's setSpeed; every group of four values, e.g.
        // eight samples giving two groups, counts as captured speech for the low-volume check.
        audioRecorder.getVolume().filter { recording }
                .map {
                    listeners().forEach { controlBar -> controlBar.setSpeed(it) }
                    it
                }.buffer(4)
                .filter {
                    it.isNotEmpty()
                }.subscribeBy(disposablesLazy, {
                    onCaptureFollowRead()
                }, {

                })
        return audioRecorder
    }

    /**
     * 返回上传音频成功或者失败的返回值
     */
    private fun pushStreamOnce(roomId: String, audioId: String, index: Int, followId: String, data: WavEncoder, scene: InteractiveScene): Single<FollowPushStreamResponse> {
        // Each chunk's push success or failure is counted for the report.
        return repo().pushStream(audioId, roomId, index, followId, data.toByteArray(), scene)
                .doOnSuccess {
                    ++this.pushSuccessCnt
                }
                .onErrorReturn {
                    ++this.pushFailCnt
                    return@onErrorReturn FollowPushStreamResponse(ErrNo.NOT_FOUND, "push_stream_error", true, FollowLevel.UnknownLevel, null)
                }
                .doFinally { data.setSource("manual_release") }
    }

    /**
     * 处理上传录音接口返回值
     */
    private fun handlePushStreamResponse(response: FollowPushStreamResponse) {
        FollowLogger.d("AudioFollowManager.handlePushStreamResponse() reponse=$response")
        // Intermediate responses (need_continue) are skipped, as are responses arriving after the
        // round is neither recording nor in FollowIdUpdate.
        if (response.need_continue || (currentState !is FollowIdUpdate && !isRecording())) {
            return
        }
        Bundle().apply {
            putString("level", response.level.toString())
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.handlePushStreamResponse()", this)
        }
        Bundle().apply {
            putString("scene", if (isPlayback()) "playback" else "live")
            putInt("push_success_cnt", pushSuccessCnt)
            putInt("push_fail_cnt", pushFailCnt)
            putInt("level", response.level.value)
            FollowLogger.i("student_follow_result", this)
        }

        // A final response ends recording, shows its level, stores it as this content's record and
        // reports it with end type "normal".
        stopRecord()
        onStop(StopState(response.level, -1, followId, response.stimulate_content))
        handleUserRecord(UserFollowRecord(response.level, followId, response.level))


        reportFollowResult(followId, audioId, response.level, startTimeMs, "normal", 0, response.stimulate_content)

    }

    /**
     * 是否正在录音
     */
    private fun isRecording(): Boolean {
        // audioRecorder is lateinit, so the flag guards against touching it before createRecorder
        // has run.
        if (!audioRecorderInit) {
            return false
        }
        return audioRecorder.isRecording()
    }

    /**
     * Runs when the chunk stream completes and releases the recorder if one is still marked as
     * created.
     */
    private fun audioRecorderGc() {
        FollowLogger.d("AudioFollowManager.AudioRecorderGC()")
        if (!audioRecorderInit) {
            return
        }
        audioRecorder.release()
    }

    /**
     * 结束录音
     */
    private fun stopRecord() {
        FollowLogger.d("AudioFollowManager.stopRecord() state=${currentState::class.java.simpleName}")
        if (!audioRecorderInit) {
            return
        }
        // Pauses before clearing disposablesLazy so no further buffers, volumes or spectra reach
        // handlers, then stops the recorder and marks it as needing recreation.
        audioRecorder.pause()
        disposablesLazy.clear()
        audioRecorder.stop()
        audioRecorderInit = false
    }

    /**
     * 处理跟读记录
     */
    private fun handleUserRecord(record: UserFollowRecord) {
        // 当前未显示任何follow
        val currentReadContent = findCurrentContent() ?: return
        // 根据content id更新篇章进度
        putRecord(currentReadContent.contentId, record)
        // 回放内动态更新
        if (!isPlayback()) {
            return
        }
        // In playback the record is also added to the content's recordList once per follow id,
        // which handleFollowOn checks to show a previous result.
        val findRecord = currentReadContent.recordList.firstOrNull { it.last_follow_id == record.last_follow_id }
        if (findRecord == null) {
            currentReadContent.recordList.add(record)
        }
    }

    /**
     * 没有就增加
     */
    private fun saveRecordIfAbsent(id: String, record: UserFollowRecord?) {
        // Used during the full load so the first record seen for an id is kept; putRecord by
        // contrast overwrites with newer results.
        if (id.isNotEmpty() && userRecords[id] == null && record != null) {
            putRecord(id, record)
        }
    }

    /**
     * Empty ids and null records are ignored.
     */
    private fun putRecord(id: String, record: UserFollowRecord?) {
        if (id.isNotEmpty() && record != null) {
            userRecords[id] = record
        }
    }

    /**
     * 获取当前正在跟读的content
     */
    private fun findCurrentContent(): ReadContent? {
        // Looks up the current page's content id in followContents; a miss starts a full reload
        // and returns null for now, and the reload's completion calls handleNewPage.
        return if (currentPageInfo == null) {
            null
        } else {
            val newScore = followContents.firstOrNull {
                it.contentId == currentPageInfo?.content_id
            }
            if (newScore == null) {
                // 重新加载全量follow进度
                requestFollowList(true)
                return null
            }
            newScore
        }
    }

    /**
     * 全量跟读记录是否正在加载
     */
    private fun isLoadingFullRecord(): Boolean {
        // The tag is added on subscribe and removed in doFinally of loadAllRecords, so at most one
        // full fetch runs at a time.
        return requestTagsLazy.firstOrNull { it == "full_follow_record" } != null
    }

    /**
     * 回放房间判断
     */
    private fun isPlayback(): Boolean {
        // The scene comes from SceneProvider on every call, so a scene change takes effect
        // immediately.
        return setting.getScene() === InteractiveScene.InteractiveScenePlayback
    }

    private fun clear() {
        FollowLogger.d("AudioFollowManager.clear() state=${currentState::class.java.simpleName}")
        // Resetting lastStatus to FollowOff lets the next FollowOn pass the transition check in
        // handleFollowFsm.
        lastStatus = FieldStatus.FollowOff
        lastFollowId = ""
        // Cancels pending init, submit, watchdog and full-record subscriptions; recorder streams
        // are cleared separately by stopRecord.
        disposables.clear()
        stateHolderLazy.release()
        stopRecord()
        lowVolume = false
    }


    /**
     * 判断验证音量
     */
    fun onCaptureFollowRead() {
        FollowLogger.d("AudioFollowManager.onCaptureFollowRead isLowVolume=$lowVolume")
        // If the watchdog is not running and the tip is not shown, there is nothing to do.
        val disposable = unReadDisposable
        if (unReadSubject == null || disposable == null || disposable.isDisposed) {

            if (!lowVolume) {
                return
            }
        }

        // Emitting restarts the timeout, or ends the watchdog when enabled is set.
        if (unReadDisposable?.isDisposed == false) {
            unReadSubject!!.onNext(true)
        }
        // Any captured speech clears a shown low-volume tip.
        if (lowVolume) {
            setLowVolume(false)
        }
    }

    /**
     * 上报follow结果
     */
    private fun reportFollowResult(
        followId: String,
        audioId: String,
        level: FollowLevel = FollowLevel.UnknownLevel,
        startMs: Long = 0,
        endType: String = "",
        status: Int,
        stimulateContent: String = ""
    ) {
        // A report is skipped when the id equals lastFollowId or no start time is known, including
        // the initial -1 of startTimeMs and a passed 0.
        if (followId == lastFollowId) {
            return
        }
        if (startMs <= 0) {
            return
        }
        val endMs = System.currentTimeMillis()
        val readContent = findCurrentContent()
        val followContentId = readContent?.contentId ?: ""
        // Duration is wall-clock time since the round began, e.g. start 10000 and end 13500 give
        // 3500 ms.
        val duration = endMs - startMs
        Bundle().apply {
            putString("follow_id", followId)
            putString("content_id", followContentId)
            putString("audio_id", audioId)
            putInt("level", level.value)
            putString("stimulate_content", stimulateContent)
            putLong("duration", duration)
            putString("end_type", endType)
            putInt("push_success_cnt", pushSuccessCnt)
            putInt("push_fail_cnt", pushFailCnt)
            putInt("status", status)
            FollowLogger.i("follow_result", this)
        }
        val logExtra = JSONObject().put("follow_id", followId)
        logExtra.put("content_id", followContentId)
                .put("audio_id", audioId)
                .put("level", level.value)
                .put("start_ts", startMs)
                .put("end_ts", endMs)
                .put("end_type", endType)
                .put("push_success_cnt", pushSuccessCnt)
                .put("push_fail_cnt", pushFailCnt)
        val tag = "classroom_follow_service"
        val extra = JSONObject().put("push_result", status)
        // The monitor event carries the status as push_result, with the other round details in the
        // log extras.
        MonitorReporter.reportEvent(tag, extra, null, logExtra)
    }

    /**
     * Copies the configuration onto the flags that control auto hide, low-volume timing and tip
     * behaviour, error tips and playback support.
     */
    override fun applyConfig(followConfig: FollowConfig) {
        this.autoHide = followConfig.hideResultWhenFollowOff
        this.unReadTimeoutSeconds = followConfig.lowVolumeTime
        this.enabled = followConfig.lowVolumeTipJustStart
        this.showOnFollow = followConfig.showResultErrorTip
        this.followOnInPlayback = followConfig.supportPlayback
    }

    /**
     * Spectrum data reaches handlers only while a round is recording.
     */
    private fun onWaveData(it: DoubleArray) {
        if (currentState !is FollowIdUpdate) {
            return
        }
        listeners().forEach { controlBar -> controlBar.setSamples(it) }
    }

    /**
     * The tip only changes while recording; handlers receive it through setEnabled.
     */
    private fun setLowVolume(isLow: Boolean) {
        if (currentState !is FollowIdUpdate) {
            return
        }
        lowVolume = isLow
        listeners().forEach { it.setEnabled(isLow) }
    }

    /**
     * 显示跟读正在结算状态
     */
    private fun onResultLoading() {
        FollowLogger.i("AudioFollowManager - onResultLoading")
        // Handlers get FollowCancelled while currentState itself is left unchanged.
        listeners().forEach { it.onCancelled(FollowCancelled) }
    }
    private fun onStop(stopState: StopState) {
        Bundle().apply {
            putString("stopState", stopState.toString())
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onStop()", this)
        }
        // The state is assigned before handlers are notified, so a handler that reads the manager
        // during onStop sees the new state.
        currentState = stopState
        listeners().forEach { it.onStop(stopState) }

    }

    /**
     * 隐藏跟读
     */
    private fun onHide() {
        // Hiding is skipped when already idle, so repeated calls do not reset handlers or clear
        // again.
        if (currentState is FollowIdle) {
            return
        }
        Bundle().apply {
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onHide()", this)
        }
        currentState = FollowIdle
        listeners().forEach { it.reset() }
        // clear() also stops recording and cancels requests, so hiding always ends an active
        // round.
        clear()
    }

    /**
     * 跟读FSM status 标记为on 时 显示Follow
     */
    private fun onShow(contentUpdate: ContentUpdate) {
        // Anything already shown is hidden first, which also runs clear() and resets lastStatus.
        if (currentState !is FollowIdle) {
            onHide()
        }
        Bundle().apply {
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onShow()", this)
        }
        currentState = contentUpdate
        listeners().forEach { it.onContentUpdate(contentUpdate) }
    }

    /**
     * 通知准备跟读
     */
    private fun onPrepare() {
        Bundle().apply {
            putString("state", currentState::class.java.simpleName)
            putString("followState", currentState.toString())
            FollowLogger.i("AudioFollowManager.onPrepare()", this)
        }
        // Only called right after onPermissionCheck has set a FollowProgress, so this cast holds.
        val progress = currentState as FollowProgress

        listeners().forEach { it.onProgress(progress) }
    }

    /**
     * 开始录音时
     */
    private fun onStart() {
        Bundle().apply {
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onStart()", this)
        }
        // The same follow id is used for both the stored state and the handler notification.
        currentState = FollowIdUpdate(followId)
        listeners().forEach {
            it.onIdUpdate(FollowIdUpdate(followId))
        }
    }

    /**
     * Replays the current state to one handler; a FollowProgress without permission calls play(),
     * matching what onPermissionCheck sent to the others.
     */
    private fun sendCurrentStatus(followListener: FollowHandler) {
        FollowLogger.d("AudioFollowManager.sendCurrentStatus() state=${currentState::class.java.simpleName}")
        when (currentState) {

            is ContentUpdate -> {
                followListener.onContentUpdate(currentState as ContentUpdate)
            }
            is FollowProgress -> {
                if (hasRecordPermission()) {
                    followListener.onProgress(currentState as FollowProgress)
                } else {
                    followListener.play()
                }
            }
            is FollowIdUpdate -> {
                followListener.onIdUpdate(currentState as FollowIdUpdate)
            }
            is StopState -> {
                followListener.onStop(currentState as StopState)
            }
            is FollowIdle -> {
                followListener.reset()
            }
            is FollowCancelled -> {
            }

        }
    }

    /**
     * Returns the lazily created repository shared by every network call here.
     */
    private fun repo(): AudioFollowRepo {
        return followRepoLazy
    }

    /**
     * The history is cleared before the fetch, so until it returns, lookups in userRecords find
     * nothing.
     */
    private fun loadAllRecords() {
        if (isLoadingFullRecord()) {
            return
        }
        FollowLogger.d("AudioFollowManager.loadContentAndRecord")
        // The success handler appends content entries to followContents without clearing it.
        userRecords.clear()
        repo().fetchFullRecord(roomId)
                .ioMain()
                .doOnSubscribe {
                    requestTagsLazy.add("full_follow_record")
                }
                .doFinally {
                    requestTagsLazy.remove("full_follow_record")
                }
                .subscribeBy(disposables, { //保存历史接口结果
                    FollowLogger.i("AudioFollowManager.loadAll")
                    it.follow_record_map?.forEach { (followId: String?, followRecord: FollowRecord?) ->
                        if (followId != null && followRecord != null) {
                            // A begun round without a user record is stored as UnknownLevel under
                            // its id, so it is treated as started but unscored.
                            if (followRecord.follow_state == FollowState.FollowStateBegun && followRecord.user_follow_record == null) {
                                //未完成模式题目,处理为未完成处理
                                saveRecordIfAbsent(followId, UserFollowRecord(FollowLevel.UnknownLevel, followId, FollowLevel.UnknownLevel))
                            } else {
                                saveRecordIfAbsent(followId, followRecord.user_follow_record)
                            }
                            followContents.add(followRecord.follow_content.toContentEntry())
                        }
                    }
                    // Re-evaluates the current page now that contents and records are available.
                    handleNewPage()
                }, {
                })
    }


    /**
     * Converts fetched content to a ReadContent with a default content type and an empty
     * recordList that playback fills later.
     */
    private fun FollowContent.toContentEntry(): ReadContent {
        return ReadContent(
                content_id,
                FollowContentType.Builder().build(),
                text,
                ArrayList()
        )
    }

    /**
     * 判断录音权限
     */
    private fun onPermissionCheck(hasRecordPermission: Boolean) {
        Bundle().apply {
            putString("hasPermission", hasRecordPermission.toString())
            putString("state", currentState::class.java.simpleName)
            FollowLogger.i("AudioFollowManager.onPermissionCheck()", this)
        }
        val currentContent = findCurrentContent()
        val text = currentContent?.text ?: ""
        // The progress state is built whether or not permission is granted, so release() and
        // sendCurrentStatus see FollowProgress in both cases.
        currentState = FollowProgress(isFollowBegun, scheduledBeginTs, followStartMs, prepareCount, text)
        if (hasRecordPermission) {
            onPrepare()
        } else {
            // 没有录音权限
            reportFollowResult(followId, audioId, FollowLevel.UnknownLevel, startTimeMs, "normal", -1, "")
            // Without permission, status -1 is reported and handlers are asked to play instead of
            // preparing.
            listeners().forEach { it.play() }
        }
    }

    /**
     * Returns the live list itself, so callers iterate the same copy-on-write list that add and
     * remove change.
     */
    private fun listeners(): CopyOnWriteArrayList<FollowHandler> {
        return followListeners
    }

}
