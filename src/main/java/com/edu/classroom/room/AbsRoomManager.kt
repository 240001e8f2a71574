/*
 * Runs a classroom room session. Entering may first wait for an authorization token, then calls
 * the playback repository, publishes the room and user info through LiveData and room listeners,
 * and starts each registered lifecycle; exiting tears these down and calls the leave endpoint. The
 * fields roomBaseInfo, roomResult, entered, exited and createModulesFailed are reset on entry and
 * read by late registrations, so a listener or lifecycle added after entry still catches up.
 * Priority event handlers are called before ordinary lifecycles on enter, background and
 * foreground. Subclasses supply the upload and role types sent to statistics.
 */
package com.edu.classroom.room

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.repo.PlaybackRepository
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.room.statistics.RoomQualityReporter
import edu.drariza.common.ClientType
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Base RoomStore for one roomId and clientType; the injected fields below are lateinit, so
 * injection must happen before enterRoom or any lifecycle method is called, or the first access
 * throws.
 */
abstract class AbsRoomManager(private val roomId: String, private val clientType: ClientType) : RoomStore {

    @Inject
    lateinit var repo: PlaybackRepository

    @Inject
    lateinit var reporter: RoomQualityReporter

    /**
     * Read once, when lifecycleCache() is first used, and copied into that cache; changes made to
     * this set afterwards are not seen.
     */
    @Inject
    lateinit var roomLifecycleListener: Set<RoomLifecycle>

    /**
     * Called ahead of the ordinary lifecycles on enter, background and foreground; on exit both
     * groups are merged and subscribed together.
     */
    @Inject
    lateinit var roomLifecyclePriorityListener: Set<RoomEventHandler>

    @Inject
    lateinit var statisticsManager: RoomDataReporter

    /**
     * Set true by exitRoom and false at the start of realEnterRoom; an entry result that arrives
     * while this is true is dropped.
     */
    private var exited: Boolean = false

    /**
     * Set when a lifecycle (a module of the room) fails to enter, and cleared on each entry.
     */
    private var createModulesFailed: Boolean = false

    fun isCreateModulesFailed(): Boolean = createModulesFailed

    /**
     * False from the start of enterRoom until the repository returns room info before an exit; it
     * stays true even if the lifecycles then fail to enter.
     */
    var entered: Boolean = false

    private var roomBaseInfo: RoomBaseInfo? = null

    /**
     * Last entry outcome, success or failure, replayed to listeners added later; cleared on both
     * enter and exit, and never set by the exit result.
     */
    private var roomResult: Result<RoomInfo>? = null

    private val roomInfoMutable = MutableLiveData<RoomInfo?>()

    private val roomUserInfoMutable = MutableLiveData<RoomUserBaseInfo?>()

    override val roomInfo: LiveData<RoomInfo?> = roomInfoMutable

    override val roomUserInfo: LiveData<RoomUserBaseInfo?> = roomUserInfoMutable

    /**
     * Copy-on-write lets entry and exit iterate the listeners while others are added, and set
     * semantics keep each listener once.
     */
    val roomListeners: CopyOnWriteArraySet<RoomListener> = CopyOnWriteArraySet()

    val eventListeners: MutableList<AuditInfoListener> = ArrayList()

    /**
     * Lazy, so the injected set is read only on first use, after injection; reading the lateinit
     * field in the constructor would throw.
     */
    private val lifecycleCacheLazy: Lazy<CopyOnWriteArraySet<RoomLifecycle>> = lazy {
        CopyOnWriteArraySet<RoomLifecycle>().apply {
            addAll(roomLifecycleListener)
        }
    }

    @SuppressLint("LogUsage")
    override fun enterRoom(): Completable {
        ClassroomConfig2.get().appName = roomId
        reporter.start()
        entered = false
        roomBaseInfo = null
        roomResult = null
        statisticsManager.reportUpload(getUploadType())
        statisticsManager.reportRole(getRoleType())
        // The token step runs only when the settings switch is exactly true; null settings or a
        // false switch go straight to realEnterRoom.
        return if (CoreSettingsManager.getSettings().roomSettings()?.authorizationSwitcher == true) getToken().andThen(realEnterRoom()) else realEnterRoom()
    }

    /**
     * A valid cached token completes at once with hit rate 0; otherwise it reports -1 for no token
     * or -2 for an invalid one, asks for a refresh and waits for the next token.
     */
    private fun getToken(): Completable {
        val token: Token? = AuthorizationManager.inst().token()
        val startTime = NtpClock.now()
        if (token != null && token.isValid()) {
            MonitorReporter.monitorEvent("classroom_authorization_service", JSONObject().put("enter_room_token_hit_rate", 0), null)
            MonitorReporter.monitorEvent(
                "classroom_authorization_service",
                JSONObject().put("enter_room_with_valid_token", 0),
                JSONObject().put("enter_room_token_hit_duration", NtpClock.now() - startTime)
            )
            AuthorizationLog.i("enter_room_with_valid_token:0")
            return Completable.complete()
        }
        if (token == null) {
            MonitorReporter.monitorEvent("classroom_authorization_service", JSONObject().put("enter_room_token_hit_rate", -1), null)
        } else {
            MonitorReporter.monitorEvent("classroom_authorization_service", JSONObject().put("enter_room_token_hit_rate", -2), null)
        }
        AuthorizationManager.inst().updateToken(true)
        // Wait for the refreshed token, bounded by the configured timeout in seconds
        return AuthorizationManager.inst().tokenObservable.take(1L).timeout((CoreSettingsManager.getSettings().roomSettings()?.authorizationApiTimeout ?: 5).toLong(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).ignoreElements().onErrorComplete().doOnComplete(Action {
            val currentToken: Token? = AuthorizationManager.inst().token()
            val ret = if (currentToken != null && currentToken.isValid()) 0 else -1
            val success = JSONObject().put("enter_room_with_valid_token", ret)
            val costTime = NtpClock.now() - startTime
            MonitorReporter.monitorEvent("classroom_authorization_service", success, JSONObject().put("enter_room_token_hit_duration", costTime))
            AuthorizationLog.i("enter_room_with_valid_token:${ret == 0}")
        })
    }

    private fun realEnterRoom(): Completable {
        exited = false
        createModulesFailed = false
        // Results arriving after the room has been exited are dropped
        val source: Maybe<RoomBaseInfo> = repo.enterPlayback2(roomId, clientType).filter(Predicate<RoomBaseInfo> {
            !exited
        }).doOnSuccess(Consumer<RoomBaseInfo> { info ->
            entered = true
            // Priority handlers get enterRoom before the LiveData values and room listeners are
            // updated.
            for (roomEventHandler in roomLifecyclePriorityListener) {
                roomEventHandler.enterRoom(info)
            }
        })
        return ApiRxUtils.applySchedulers(source).doOnSuccess(Consumer<RoomBaseInfo> { info ->
            roomInfoMutable.value = info.roomInfo
            roomUserInfoMutable.value = info.userInfo
            roomResult = Result.success(info.roomInfo)
            for (roomListener in roomListeners) {
                roomListener.onEvent(Result.success(info.roomInfo))
            }
            statisticsManager.reportEvent(RoomDataEventType.RoomDataEventTypeEnterRoom)
        }).doOnError(Consumer<Throwable> { error ->
            RoomLog.e("AbsRoomManager.onError", error)
            // Stored so a listener added after a failed entry still receives the error through
            // addRoomListener.
            roomResult = Result.failure(error)
            for (roomListener in roomListeners) {
                roomListener.onEvent(Result.failure<RoomInfo>(error))
            }
        }).flatMapCompletable(Function<RoomBaseInfo, CompletableSource> { info ->
            roomBaseInfo = info
            val sources = lifecycleCache().map { it.enterRoom(info) }
            // mergeDelayError starts every lifecycle entry and reports an error only after all
            // finish; on failure the flag is set, the error reaches the caller, and no
            // onRoomEntered callback runs.
            Completable.mergeDelayError(sources).doOnError { createModulesFailed = true }
                .observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                    roomLifecyclePriorityListener.forEach { it.onRoomEntered() }
                    lifecycleCache().forEach { it.onRoomEntered() }
                }
        })
    }

    /**
     * Clearing state and setting exited first means a still-pending entry result is dropped, and
     * late listeners and lifecycles get nothing to replay.
     */
    override fun exitRoom(): Completable {
        reporter.stop()
        roomBaseInfo = null
        roomResult = null
        statisticsManager.reportEvent(RoomDataEventType.RoomDataEventTypeLeaveRoom)
        statisticsManager.stop()
        QualityMonitor.onExitRoom()
        exited = true
        // Lifecycles, the playback leave call and priority handlers all run, each lifecycle and
        // handler leaving the room through prepare(), the counterpart of its enterRoom. One failure
        // yields a single onExitRoom failure once every source has finished.
        val sources = lifecycleCache().map { Completable.fromAction { it.onRoomExited() } }.toMutableList()
            .plus(lifecycleCache().map { Completable.defer { it.prepare() } })
            .plus(leavePlayback())
            .plus(roomLifecyclePriorityListener.map { Completable.fromAction { it.onRoomExited() } })
            .plus(roomLifecyclePriorityListener.map { Completable.defer { it.prepare() } })
        // The exit result goes only to the current listeners with a Unit payload and is reported
        // to monitoring as 0 or -1; it is not stored in roomResult.
        return Completable.mergeDelayError(sources).doOnError(Consumer<Throwable> { t ->
            RoomLog.e("AbsRoomManager.exitRoom error", t)
            MonitorReporter.reportEvent("classroom_room_service", JSONObject().put("exit_room_result", -1))
            for (roomListener in roomListeners) {
                roomListener.onEvent(Result.failure<Unit>(t))
            }
        }).doOnComplete(Action {
            RoomLog.i("AbsRoomManager.exitRoom success")
            MonitorReporter.reportEvent("classroom_room_service", JSONObject().put("exit_room_result", 0))
            for (roomListener in roomListeners) {
                roomListener.onEvent(Result.success(Unit))
            }
        })
    }

    /**
     * Open so subclasses can replace the leave call; the default wraps the repository call with
     * the shared API schedulers.
     */
    open fun leavePlayback(): Completable {
        val repoData = repo.leavePlayback(roomId, clientType)
        return ApiRxUtils.applySchedulers(repoData)
    }

    /**
     * Pauses the quality reporter and statistics, then notifies priority handlers before ordinary
     * lifecycles; onEnterForeground mirrors this order.
     */
    override fun onEnterBackground() {
        RoomLog.reportEnterBackground()
        reporter.enterBackground()
        statisticsManager.pause()
        for (roomEventHandler in roomLifecyclePriorityListener) {
            roomEventHandler.onEnterBackground()
        }
        for (roomLifecycle in lifecycleCache()) {
            roomLifecycle.onEnterBackground()
        }
    }

    override fun onEnterForeground() {
        RoomLog.reportEnterForeground()
        reporter.enterForeground()
        statisticsManager.start()
        for (roomEventHandler in roomLifecyclePriorityListener) {
            roomEventHandler.onEnterForeground()
        }
        for (roomLifecycle in lifecycleCache()) {
            roomLifecycle.onEnterForeground()
        }
    }

    /**
     * A duplicate is ignored; otherwise the last entry result, if any, is sent before the listener
     * is added, so it sees the current state once and then later events.
     */
    override fun addRoomListener(listener: RoomListener) {
        if (roomListeners.contains(listener)) {
            return
        }
        val result = roomResult
        if (result != null) {
            listener.onEvent(result)
        }
        roomListeners.add(listener)
    }

    override fun addRoomStateListener(listener: AuditInfoListener) {
        // A plain list, so duplicates are checked here by hand.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener)
        }
    }

    override fun addRoomLifecycle(listener: RoomLifecycle) {
        // A lifecycle added after entry is entered at once with the stored info; its error is only
        // logged, does not set createModulesFailed, and it is cached even if that entry fails.
        if (lifecycleCache().contains(listener)) {
            return
        }
        val info = roomBaseInfo
        if (info != null) {
            listener.enterRoom(info).subscribe(Action {}, Consumer<Throwable> { t ->
                RoomLog.e("AbsRoomManager.addRoomLifecycle error", t)
            })
        }
        lifecycleCache().add(listener)
    }

    private fun lifecycleCache(): CopyOnWriteArraySet<RoomLifecycle> {
        return lifecycleCacheLazy.value
    }

    /**
     * Reported to statistics at the start of every enterRoom, together with getRoleType.
     */
    abstract fun getUploadType(): RoomDataUploadType

    abstract fun getRoleType(): RoomDataRoleType

}
