/*
 * Runs the local user's side of a classroom real-time audio/video session: when room info arrives
 * it builds one engine implementation, joins the main room and any deputy rooms, and turns the
 * user's microphone and camera state into publish, role and mute calls. enterRoom hands
 * LiveRoomInfo to setupRtcSession, which creates the engine, applies stream settings, joins every
 * room as a silent audience and starts observing user state, whose changes go through
 * onEquipmentChanged. Engine callbacks reach engineListener, which updates the per-uid
 * RtcStreamState objects from getPlayer, the speaking-uid set, the role map and the
 * loudest-speaker LiveData; room events fan out through RtcListenerBroadcaster. LiveData writes go
 * through runOnMainThread or postValue. prepare and release tear the session down and null the
 * engine so the next enterRoom builds a fresh one, and the background and foreground hooks force
 * mutes and then restore them from user state.
 */
package com.edu.classroom.rtc.manager

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.room.RoomEventHandler
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.statistics.RTCStatusListener
import com.edu.classroom.room.statistics.RoomDataReporter
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.RtcEngineListener
import com.edu.classroom.rtc.api.RtcRoomListener
import com.edu.classroom.rtc.api.ResolutionParams
import com.edu.classroom.rtc.api.TimelineLogger
import com.edu.classroom.rtc.api.RtcEventReporter
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.rtc.api.RtcStreamState
import com.edu.classroom.rtc.api.UserFsmStatus
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.manager.engine.NtpRtcEngine
import com.edu.classroom.rtc.manager.engine.oner.RoomOnerEngine
import com.edu.classroom.rtc.manager.engine.legacy.ClassroomRtcSession
import com.edu.classroom.rtc.manager.engine.oner2.OnerEngineWrapper
import com.edu.classroom.rtc.manager.engine.oner2.OnerRtcEngine
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserStateSource
import com.edu.classroom.user.api.hasAudioPermission
import com.edu.classroom.user.api.hasCameraPermission
import com.edu.classroom.user.api.enableFinalSelf
import com.edu.classroom.base.permission.PermissionRequester
import com.edu.classroom.base.utils.CurrentValueHolder
import com.edu.classroom.video.VideoRendererLoader
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.common.ClientType
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcConfig
import edu.drariza.common.RtcEquipment
import edu.drariza.common.StepStreamConfig
import edu.drariza.common.StreamConfig
import edu.drariza.common.StreamConfigV2
import edu.drariza.common.StreamResolutionConfig
import edu.drariza.room.RTCRole
import edu.drariza.room.RTCStatus
import edu.drariza.student.list.StatusType
import io.reactivex.Completable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The MainScope delegation gives the class its own main-thread coroutine scope, which
 * setupRtcSession uses so that observeForever runs on the main thread. The expected order is
 * setters such as setEngineListener, setMicEnabled and setVideoEnabled first, then enterRoom, with
 * prepare or release ending the session.
 */
@ClassroomScope
open class RoomRtcManager @Inject constructor(
    @param:Named val roomId: String,
    private val clientType: ClientType,
    val userInfoManager: UserController,
    private val roomEnvStatisticsManager: RoomDataReporter
) : RtcEngineApi, RoomEventHandler, RTCStatusListener, CoroutineScope by MainScope() {
    private val logTag: String = "edu_drariza_" + RoomRtcManager::class.java.simpleName

    /**
     * Read once at construction. It keys the local player in userStatusMap and is compared against
     * incoming uids, both to skip self in the remote setters and to label local network stats.
     */
    private val selfUid = ClassroomConfig2.get().accountInfo.userId.invoke()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * rtc引擎
     */
    private var rtcEngine: com.edu.classroom.rtc.api.engine.RtcEngineApi? = null

    /**
     * rtc init 回调
     */
    private var callback: RtcEngineApi.Callback2? = null

    /**
     * Cache of per-uid stream state, filled lazily by getPlayer. Both the UI side and engine
     * callbacks reach the same object through it, and only release empties it.
     */
    private val userStatusMap = mutableMapOf<String, RtcStreamState>()
    /**
     * Lazy, so the loudest-speaker LiveData is created on the first post in setEffectList.
     */
    private val currentSpeakerLiveData = lazy { MutableLiveData<String>() }

    private var statusType: StatusType = StatusType.StatusTypeEnable

    /**
     * 拉流状态记录
     */
    private var remoteVideoMuteMap = HashMap<String, HashMap<String, Boolean>>()
    /**
     * Both maps go roomId to uid to the last flag sent. The per-user setters compare against them
     * to skip repeated calls. setupRtcSession replaces them, the mute-all calls and release clear
     * them, and the pushStream and stopPushStream callbacks drop a user's entry so the next
     * per-user call reaches the engine again.
     */
    private var remoteAudioMuteMap = HashMap<String, HashMap<String, Boolean>>()

    /**
     * 常态上麦
     */
    private var alwaysBroadcast = false
    /**
     * alwaysBroadcast is set by setVideoEnabled; it is passed at engine creation and, negated, to
     * leavePublishRoom and startPublish. isAlwaysBroadcast is set by setMicEnabled; it picks the
     * per-room branch of onRtcStatuses and is passed as isMulti when the engine is created.
     */
    private var isAlwaysBroadcast = false
    /**
     * Created once and handed to every engine that createRtcEngine builds, so room listeners
     * registered before enterRoom, or before an engine rebuild, keep receiving events.
     */
    private var rtcListenerBroadcaster: RtcListenerBroadcaster =
        RtcListenerBroadcaster()

    /**
     * Handed to each engine at creation and also used by setNetworkHandler, so it must be set
     * before enterRoom to reach the engine.
     */
    private var listener: RtcEngineListener? = null

    private var isPublishing = true

    private var isFrontCamera = true

    override fun isPublishing(): Boolean = isPublishing

    /**
     * Reports false while no engine exists, such as before enterRoom or after release.
     */
    override fun isConnected(): Boolean = rtcEngine?.isEngineConnected() ?: false

    /**
     * Appends this client's own status to the given list, with one entry per joined room in multi
     * mode or one entry for the main room otherwise. The role is broadcaster only when the
     * engine's configured role equals CLIENT_ROLE_BROADCASTER; every other role, or no engine,
     * reports audience.
     */
    override fun onRtcStatuses(statuses: List<RTCStatus?>) {
        // The list is extended in place, so the caller must pass a list that is actually mutable.
        val rtcStatus = statuses as MutableList<RTCStatus?>
        // Rooms come from the role map's keys, which updateRtcRoomInfo fills for the main and
        // deputy rooms; if the map is null, nothing is appended.
        if (isAlwaysBroadcast) {
            roleMapLiveData.value?.let {
                for (roomId in it.keys) {
                    // A room reports pushing only when the device config is pushing and that
                    // room's role config is not muted. A null role config counts as not muted, but
                    // a null device config makes both flags false.
                    rtcStatus.add(
                        RTCStatus.Builder().rtc_room_id(roomId).rtc_role(
                            if (rtcEngine?.getRoleConfig(roomId)?.clientRole == ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER) RTCRole.RTCRoleBroadcaster else RTCRole.RTCRoleAudience)
                            .audio_pushing(rtcEngine?.getDeviceConfig()
                                ?.let { it.isPushingAudio } == true && rtcEngine?.getRoleConfig(
                                roomId
                            )?.muted != true)
                            .video_pushing(rtcEngine?.getDeviceConfig()
                                ?.let { it.isPushingVideo } == true && rtcEngine?.getRoleConfig(
                                roomId)?.muted != true)
                            .rtc_uid(getPlayer(selfUid).getCurrentUid()).rtc_equip(RtcEquipment.RtcEquipmentMain)
                            .build()
                    )
                }
            }

        } else {
            // The single-room entry ignores the per-room muted flag and reads only the device
            // config.
            rtcStatus.add(
                RTCStatus.Builder().rtc_room_id(roomId).rtc_role(if (rtcEngine?.getDeviceConfig()?.clientRole == ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER) RTCRole.RTCRoleBroadcaster else RTCRole.RTCRoleAudience)
                    .audio_pushing(
                        rtcEngine?.getDeviceConfig()
                            ?.let { it.isPushingAudio } == true)
                    .video_pushing(
                        rtcEngine?.getDeviceConfig()
                            ?.let { it.isPushingVideo } == true)
                    .rtc_uid(getPlayer(selfUid).getCurrentUid()).rtc_equip(RtcEquipment.RtcEquipmentMain).build()
            )
        }
    }

    /**
     * Guards startCapture and stopCapture against repeat calls, and decides whether the background
     * and foreground hooks pause and resume publishing.
     */
    private var isLocalPreviewing = false

    // 视频美颜
    private var isEffectEnabled = false
    /**
     * Kept so resumeVideoEffect can reapply the same level after onEnterBackground reset it.
     */
    private var effectLevel = 0

    // 默认推流流配置
    private var defaultStreamConfig: StreamConfigV2? = null

    // 上一次设置的流配置
    private var lastStreamConfig: StreamConfigV2? = null

    // 当前的分辨率
    private var currentStreamConfig: StreamConfigV2? = null

    /**
     * Candidate configs for setPreviewSize. Entry 0 is the fallback choice and is never tested
     * against the preview size.
     */
    private var stepConfigs: List<StreamConfigV2>? = null
    private var dualStreamConfig: DualStreamConfig? = null

    // 本地视频宽
    private var videoWidth: Int = 0
    // 本地视频高
    private var videoHeight: Int = 0

    // 上一次的音视频开启状态
    private var lastAudioEnable: Boolean? = null

    /**
     * Both are null until the first equipment event. They let an unchanged microphone or camera
     * state skip mute calls, and the forced reset in onEquipmentChanged treats null as muted.
     */
    private var lastVideoEnable: Boolean? = null

    // 音视频授权状态
    private var hasAudioAuth = false
    /**
     * Only a change from false to true triggers the broadcaster role and stream publishing in
     * onEquipmentChanged. Losing permission just updates the flag.
     */
    private var hasCameraAuth = false

    /**
     * rtc_config信息Map
     */
    private val mutableEquipmentState = MutableLiveData<Map<RtcEquipment, RtcConfRule>>()
    private val equipmentState: LiveData<Map<RtcEquipment, RtcConfRule>> = mutableEquipmentState

    /**
     * A single stored instance, so the removeObserver call in release matches the observer that
     * setupRtcSession registered.
     */
    private val equipmentObserver = Observer<UserStateSource> {
        RtcLogger.i("checkTheRtcByEquipment --->1")
        onEquipmentChanged(it)
    }

    // 远端用户音量设置
    private val remoteVolumeMap = HashMap<String, HashMap<String, Int>>()

    /**
     * Empty until enterRoom sets it. setupStreamConfig reads it for the teacher-priority call, and
     * that runs after enterRoom has filled it.
     */
    private var teacherId: String = ""

    /**
     * A HashSet, so identical configs collapse. enterRoom fills it before engine creation; the
     * NtpRtcEngine constructor, setupRtcSession and release all iterate it.
     */
    private var deputyRtcConfigs: HashSet<RtcConfig> = hashSetOf()


    init {
        RtcLogger.i("init  hashcode ${hashCode()}")
    }

    /**
     * enterRoom fills this through postValue, so observers get the rule map asynchronously.
     */
    override fun getEquipmentRules(): LiveData<Map<RtcEquipment, RtcConfRule>> = equipmentState

    /**
     * Turns a user-state snapshot into engine calls. With both microphone and camera off, it
     * leaves the publish rooms. Otherwise it handles newly granted permissions, then either starts
     * publishing or, if already publishing in the target room, only flips the mutes that changed.
     */
    private fun onEquipmentChanged(equipment: UserStateSource?) {
        // Supervisor clients never publish from user state.
        if (isSupervisor()) {
            return
        }
        if (equipment == null) {
            return
        }
        RtcLogger.i("equipment original targetRoomId: ${equipment.stateText.value} hashcode ${hashCode()}")
        // The state text names the room to publish into; a null or empty value stops here without
        // touching lastAudioEnable or lastVideoEnable.
        val targetRoomId = equipment.stateText.value
        if (targetRoomId.isNullOrEmpty()) {
            return
        }

        // enableFinalSelf is compared with true, so a missing microphone or camera state counts as
        // disabled.
        val enableAudio = equipment.microphoneState.value?.enableFinalSelf() == true
        val enableVideo = equipment.cameraState.value?.enableFinalSelf() == true
        RtcLogger.i("equipmentObserver change enableAudio : $enableAudio  lastAudioEnable:$lastAudioEnable    enableVideo : $enableVideo  lastVideoEnable: $lastVideoEnable  isStartPublishBefore : $isPublishStarted targetRoomId: $targetRoomId")
        val camera = equipment.cameraState.value
        // The state is reported before any branch, including the both-off case.
        RtcEventReporter.setVideoFsmState(UserFsmStatus(camera?.camera_open, camera?.enable_push_video, camera?.has_auth, targetRoomId))
        val mic = equipment.microphoneState.value
        RtcEventReporter.setAudioFsmState(UserFsmStatus(mic?.microphone_open, mic?.enable_push_audio, mic?.has_auth, targetRoomId))
        // Both off: publishing is marked stopped and both last flags are set to false, so the next
        // enable goes through startPublish.
        if (!enableAudio && !enableVideo) {
            isPublishStarted = false
            lastAudioEnable = false
            lastVideoEnable = false
            // 目标房间与当前推流房间不同时，先离开当前推流房间
            if (rtcEngine?.getCurrentPublishRoomId() != targetRoomId) {
                // If the engine publishes into a different room, that room is left as well as the
                // target, so nothing stays published after the switch.
                rtcEngine?.let { it.leavePublishRoom(it.getCurrentPublishRoomId(), !alwaysBroadcast) }
            }
            rtcEngine?.leavePublishRoom(targetRoomId, !alwaysBroadcast)
        } else {
            // Records that user state changed while backgrounded; onEnterForeground logs the flag
            // and clears it.
            if (inBackground) {
                needForceRestartFromBackground = true
            }
            // Becomes true when a permission is newly granted, so the mutes are pushed again after
            // the role change.
            var needForceReset = false
            val newAudioAuth = equipment.microphoneState.value?.has_auth == true
            // Example: the microphone permission goes from false to true. The main path promotes
            // the target room to broadcaster, enables stream publishing and marks a forced reset.
            if (hasAudioAuth != newAudioAuth) {
                hasAudioAuth = newAudioAuth
                if (hasAudioAuth) {
                    setUserRole(targetRoomId, ClientRole.CLIENT_ROLE_BROADCASTER)
                    rtcEngine?.enableStreamPublish(true)
                    needForceReset = true
                }
            }
            val newVideoAuth = equipment.cameraState.value?.has_auth == true
            if (hasCameraAuth != newVideoAuth) {
                hasCameraAuth = newVideoAuth
                if (hasCameraAuth) {
                    setUserRole(targetRoomId, ClientRole.CLIENT_ROLE_BROADCASTER)
                    rtcEngine?.enableStreamPublish(true)
                    needForceReset = true
                }
            }
            // Compared before any publish call in this branch, so a switch to another room takes
            // the startPublish path.
            val isSamePublishRoom = rtcEngine?.getCurrentPublishRoomId() == targetRoomId
            // Already publishing in the same room: only a state that differs from the last one
            // sent produces a mute call, so repeated identical events cost nothing.
            if (isPublishStarted && isSamePublishRoom) {
                if (lastAudioEnable != enableAudio) {
                    lastAudioEnable = enableAudio
                    setLocalAudioMute(!enableAudio)
                }
                if (lastVideoEnable != enableVideo) {
                    lastVideoEnable = enableVideo
                    setLocalVideoMute(!enableVideo)
                }
            } else {
                // Not yet publishing, or the room changed: publishing starts with a stream-type
                // mask built from the current state.
                isPublishStarted = true
                // 1: 音频, 2: 视频
                var streamType = if (enableAudio && !inBackground) 1 else 0
                if (enableVideo && !inBackground) {
                    streamType = streamType or 2
                }
                rtcEngine?.startPublish(targetRoomId, streamType, !alwaysBroadcast)
                // The local view is created only after publishing begins, reusing an existing one
                // if setupRenderView already stored it.
                initLocalVideoTexture()
                // startPublish already carries the current state, so a reset flagged by a
                // permission change in this same event is cancelled.
                needForceReset = false
            }

            RtcLogger.d("needForceReset : $needForceReset")
            if (needForceReset) {
                // 主动重新设置一次本地音视频静音状态
                setLocalAudioMute(lastAudioEnable != true)
                setLocalVideoMute(lastVideoEnable != true)
            }
        }
        // Recorded on every path past the room check, so the next event compares against this
        // snapshot.
        lastAudioEnable = enableAudio
        lastVideoEnable = enableVideo
    }

    /**
     * Prefers the view already stored on the local player and otherwise asks the engine to start
     * one. It returns null when there is no engine.
     */
    private fun initLocalVideoTexture(): TextureView? {
        var textureView = getPlayer(toRtcUid(selfUid)).getLocalView()
        if (textureView == null) {
            RtcLogger.d("$logTag initLocalVideoTexture init local texture ")
            textureView = rtcEngine?.startLocalView()
        }
        return textureView
    }


    /**
     * Builds the whole session for one room-info payload. The order matters: the engine must exist
     * before stream settings and joins, and the main room must be set up before the deputy rooms
     * and before the user-state observer starts driving publishing.
     */
    private fun setupRtcSession(
        rtcToken: String,
        rtcAppId: String,
        rtcBid: String,
        broadcast: Boolean,
        rtcUserId: String,
        defaultStreamConfig: StreamConfig?,
        dualStreamConfig: DualStreamConfig?,
        stepStreamConfig: StepStreamConfig?
    ) {
        // Fresh maps per session, so mute records from an earlier session are not carried over.
        remoteVideoMuteMap = HashMap<String, HashMap<String, Boolean>>()
        remoteAudioMuteMap = HashMap<String, HashMap<String, Boolean>>()
        // Off the main thread this is posted. updateRtcRoomInfo's role update is posted through
        // the same Handler, so first-in-first-out order still puts the new empty map in place
        // before the rooms are added to it.
        runOnMainThread {
            speakingUidsLiveData.value = LinkedHashSet<String>()
            roleMapLiveData.value = LinkedHashMap<String, ClientRole>()
        }
        // Does nothing if an engine already exists, which release prevents by nulling it.
        createRtcEngine(roomId, rtcAppId, rtcBid, broadcast, isAlwaysBroadcast)
        // Runs after engine creation because the dual-stream and priority settings are engine
        // calls.
        setupStreamConfig(defaultStreamConfig, dualStreamConfig, stepStreamConfig)
        // Every branch of createRtcEngine assigns the engine, so the non-null assertion holds
        // here.
        val engine = rtcEngine!!
        engine.setRtcChannelInfo(roomId, rtcToken, rtcUserId)
        // The main room passes false to both mute-all calls, while each deputy room below passes
        // true.
        setRemoteVideoMuteAll(roomId, false)
        setRemoteAudioMuteAll(roomId, false)
        updateRtcRoomInfo(roomId, rtcToken, null, rtcUserId)
        // Every room is joined as a silent audience; onEquipmentChanged later promotes the publish
        // room.
        setUserRole(roomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        deputyRtcConfigs.forEach {
            engine.setRtcChannelInfo(it.rtc_room_id, it.rtc_token, it.rtc_uid)
            setRemoteVideoMuteAll(it.rtc_room_id, true)
            setRemoteAudioMuteAll(it.rtc_room_id, true)
            updateRtcRoomInfo(it.rtc_room_id, it.rtc_token, null, it.rtc_uid)
            setUserRole(it.rtc_room_id, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        }
        RtcEventReporter.reportInit(roomId, rtcToken)
        // observeForever must run on the main thread, so it is launched in MainScope. If user
        // state already holds a value, LiveData delivers it at once, which can start publishing
        // immediately.
        launch { userInfoManager.userStateLiveData.observeForever(equipmentObserver) }
        // Read after the engine exists; it would be empty otherwise.
        CurrentValueHolder.value = getLocalStreamId()
        // Registers this manager, as an RTCStatusListener, with the statistics reporter.
        roomEnvStatisticsManager.setListener(this)
        // Signals the init callback, if one is set, only after every join and the observer
        // registration.
        callback?.onFinished()
    }

    /**
     * Clears the ready flag before releasing, so enableAuthIfReady does nothing until the next
     * enterRoom. The returned Completable is already complete.
     */
    override fun prepare(): Completable {
        isRoomInfoReady = false
        release()
        TimelineLogger.logExitRoom()
        return Completable.complete()
    }

    /**
     * Tear-down order: stop the local preview, leave the main and deputy publish rooms, leave the
     * room, destroy the engine, then null it so createRtcEngine builds a new one next time.
     */
    override fun release() {
        RtcLogger.i("release hashcode ${hashCode()}")
        isPublishStarted = false
        stopCapture()
        rtcEngine?.leavePublishRoom(roomId, false)
        deputyRtcConfigs.forEach {
            rtcEngine?.leavePublishRoom(it.rtc_room_id, false)
        }
        rtcEngine?.leaveRoom()
        rtcEngine?.destroy()
        rtcEngine = null
        remoteAudioMuteMap.clear()
        remoteVideoMuteMap.clear()
        userStatusMap.clear()
        // With the role map null, updateRtcRoomInfo and startStream skip role updates until
        // setupRtcSession installs a new map.
        roleMapLiveData.value = null
        userInfoManager.userStateLiveData.removeObserver(equipmentObserver)
        RtcEventReporter.reportLeaveChannel()
    }

    /**
     * Read by onRtcStatuses on every call, but it reaches the engine only as isMulti at creation,
     * so it must be set before enterRoom for that effect.
     */
    override fun setMicEnabled(enable: Boolean) {
        isAlwaysBroadcast = enable
    }

    /**
     * Joins the room and marks its role as unknown until startStream reports the engine's actual
     * role for it.
     */
    private fun updateRtcRoomInfo(
        roomId: String,
        rtcToken: String?,
        rtcAppId: String?,
        rtcUserId: String?
    ) {
        rtcEngine?.joinRoom(roomId, rtcUserId, rtcToken, rtcAppId)
        runOnMainThread {
            roleMapLiveData.value?.let {
                it[roomId] = ClientRole.CLIENT_ROLE_UNKNOWN
                roleMapLiveData.value = it
            }
        }
    }

    override fun setUserRole(roomId: String, role: ClientRole) {
        rtcEngine?.applyClientRole(roomId, role)
    }

    /**
     * Enabling promotes the main room to broadcaster at once; disabling only clears the flag and
     * leaves the current role as it is.
     */
    override fun setVideoEnabled(enable: Boolean) {
        alwaysBroadcast = enable
        if (enable) {
            setUserRole(this.roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
        }
        RtcLogger.i("alwaysBroadcast : $enable")
    }

    /**
     * 是否就绪
     */
    private var isRoomInfoReady: Boolean = false

    /**
     * Only LiveRoomInfo starts a session; any other RoomBaseInfo is ignored, leaving the ready
     * flag unchanged.
     */
    override fun enterRoom(result: RoomBaseInfo) {
        val roomInfo = result as? LiveRoomInfo
        roomInfo?.also { info ->
            isRoomInfoReady = true
            dualStreamConfig = info.dualStreamConfig
            teacherId = info.roomInfo.teacher_id
            reportStreamConfig(
                info.dualStreamConfig,
                info.streamConfig
            )
            val rtcRules = mutableMapOf<RtcEquipment, RtcConfRule>()
            // If two rules share an rtc_equip, the later one wins.
            info.rtcConfRules.forEach {
                rtcRules[it.rtc_equip] = it
            }
            mutableEquipmentState.postValue(rtcRules)
            // An empty rtc_uid falls back to the account uid, so the session always has a user id
            // to join with.
            val userId = if (TextUtils.isEmpty(info.rtcConfig.rtc_uid)) {
                selfUid
            } else {
                info.rtcConfig.rtc_uid
            }
            // The local player stays keyed by selfUid but carries the RTC uid, which onRtcStatuses
            // reads back.
            val userStream = getPlayer(selfUid)
            userStream.setCurrentUid(userId)
            RtcLogger.i("currentUid : $selfUid, rtc_uid : ${info.rtcConfig.rtc_uid}")
            // Deputy rooms are added before setupRtcSession, so the engine constructor and the
            // room joins see them.
            info.deputyRooms.forEach {
                deputyRtcConfigs.add(it)
            }
            setupRtcSession(
                info.rtcConfig.rtc_token,
                info.rtcConfig.rtc_app_id,
                info.rtcConfig.rtc_bid,
                alwaysBroadcast,
                userId,
                info.rtcConfig.default_stream_config,
                info.dualStreamConfig,
                info.rtcConfig.step_stream_config
            )
            RtcLogger.i("roomd: ${info.rtcConfig.rtc_room_id}   deputy:${info.deputyRooms?.map { it.rtc_room_id }}")
            TimelineLogger.logEnterRoom()
            // Runs last, once the ready flag is set, so permission requests happen only after the
            // session exists.
            enableAuthIfReady()
        }
    }

    /**
     * Picks an implementation from client type and config, then attaches the room broadcaster and
     * the engine listener. An existing engine is kept as is.
     */
    open fun createRtcEngine(roomId: String, rtcAppId: String, bid: String, alwaysBroadcast: Boolean, isMulti: Boolean) {

        if (rtcEngine != null) {
            return
        }
        RtcLogger.i("base create roomId: $roomId rtcAppId: $rtcAppId  isMulti: $isMulti")
        // Supervisors get one of two engine wrappers, chosen by whether the video-renderer flag is
        // on and a renderer loads.
        if (isSupervisor()) {
            rtcEngine = if (ClassroomConfig2.get().businessConfig.rtcConfig.enableVideoRenderer &&
                VideoRendererLoader.obtainRenderer(ClassroomConfig2.get().context) != null) {
                OnerEngineWrapper(
                    ClassroomConfig2.get().context,
                    false,
                    rtcAppId,
                    bid,
                    null,
                    engineListener,
                    alwaysBroadcast
                )
            } else {
                OnerRtcEngine(
                    ClassroomConfig2.get().context,
                    false,
                    rtcAppId,
                    bid,
                    null,
                    engineListener,
                    alwaysBroadcast
                )
            }
        } else {
            // For other clients the custom engine needs both its flag and a non-null strategy. The
            // renderer-based session comes next, and otherwise NtpRtcEngine is used, the only one
            // given the deputy set and the multi flag.
            rtcEngine = if (ClassroomConfig2.get().businessConfig.rtcConfig
                .enableCustomEngine && ClassroomConfig2.get().businessConfig.rtcConfig.strategy != null
            ) {
                RoomOnerEngine(
                    ClassroomConfig2.get().context,
                    roomId,
                    rtcAppId,
                    bid,
                    engineListener,
                    false
                )
            } else if (ClassroomConfig2.get().businessConfig.rtcConfig
                    .enableVideoRenderer && VideoRendererLoader.obtainRenderer(ClassroomConfig2.get().context) != null
            ) {
                ClassroomRtcSession(
                    ClassroomConfig2.get().context,
                    false,
                    rtcAppId,
                    bid,
                    engineListener,
                    false
                )
            } else {
                NtpRtcEngine(
                    ClassroomConfig2.get().context,
                    roomId,
                    bid,
                    deputyRtcConfigs,
                    rtcAppId,
                    engineListener,
                    isMulti
                )
            }
        }
        // Attached after construction, so a listener set later through setEngineListener reaches
        // only an engine created after it.
        rtcEngine?.setRtcListener(rtcListenerBroadcaster)
        rtcEngine?.setEngineListener(listener)
    }

    /**
     * Sets the encoder resolution, dual-stream options and teacher priority from room config,
     * without overriding a resolution that setPreviewSize already chose.
     */
    private fun setupStreamConfig(
        defaultConfig: StreamConfig?,
        dualStreamConfig: DualStreamConfig?,
        stepStreamConfig: StepStreamConfig?
    ) {
        // Resolves to lastStreamConfig, which is either the default just applied or an earlier
        // setPreviewSize choice.
        defaultStreamConfig = if (defaultConfig != null) {
            if (currentStreamConfig == null) {
                setVideoResolution(
                    defaultConfig.width,
                    defaultConfig.height,
                    defaultConfig.frame_rate,
                    defaultConfig.bit_rate
                )
                // The default is stored with zero display sizes; only its encoder fields matter
                // for later comparisons.
                lastStreamConfig = StreamConfigV2(
                    0,
                    0,
                    defaultConfig.width,
                    defaultConfig.height,
                    defaultConfig.frame_rate,
                    defaultConfig.bit_rate
                )
            }
            lastStreamConfig
        } else {
            null
        }
        if (stepStreamConfig != null) {
            // Only replaced when present, so a missing step config keeps any earlier list.
            stepConfigs = stepStreamConfig.step_configs
        }
        if (dualStreamConfig != null) {
            // Each dual-stream option reaches the engine only when the server sent it.
            dualStreamConfig.enable_push_dual_stream?.let {
                rtcEngine?.setPushDualStream(it)
            }
            dualStreamConfig.enable_pull_fallback?.let {
                rtcEngine?.setPullFallback(it)
            }
            dualStreamConfig.small_stream_config?.let {
                rtcEngine?.setLowStreamResolution(it.width, it.height, it.frame_rate, it.bit_rate)
            }
        }
        // No server default and no earlier choice: the encoder falls back to 320x240 at 15 fps
        // with bitrate 225, and that choice is reported.
        if (defaultStreamConfig == null && currentStreamConfig == null) {
            val (width, height) = Pair(320, 240)
            setVideoResolution(width, height, 15, 225)
            RtcEventReporter.reportStreamConfig(
                (if (alwaysBroadcast) ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
                else ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT).ordinal,
                300,
                "$width,$height",
                15,
                225
            )
        }
        // The teacher's remote stream gets high priority only when the settings flag is exactly
        // true.
        if (CoreSettingsManager.getSettings().rtcSettings()?.teacherStreamHighPriorityEnable == true) {
            rtcEngine?.setRemoteUserPriority(teacherId, ClassroomOnerDefines.OnerRemoteUserPriority.REMOTE_USER_PRIORITY_HIGH)
        }
    }

    /**
     * Flattens the dual-stream config for reporting: missing flags become false and a missing
     * stream size becomes null.
     */
    private fun reportStreamConfig(
        dualStreamConfig: DualStreamConfig?,
        streamConfig: StreamResolutionConfig?
    ) {
        val pushDualStream = dualStreamConfig?.enable_push_dual_stream ?: false
        val pullFallback = dualStreamConfig?.enable_pull_fallback ?: false
        val bigStream = if (dualStreamConfig?.big_stream_config != null) {
            ResolutionParams(
                dualStreamConfig.big_stream_config.width,
                dualStreamConfig.big_stream_config.height,
                dualStreamConfig.big_stream_config.frame_rate,
                dualStreamConfig.big_stream_config.bit_rate
            )
        } else {
            null
        }
        val smallStream = if (dualStreamConfig?.small_stream_config != null) {
            ResolutionParams(
                dualStreamConfig.small_stream_config.width,
                dualStreamConfig.small_stream_config.height,
                dualStreamConfig.small_stream_config.frame_rate,
                dualStreamConfig.small_stream_config.bit_rate
            )
        } else {
            null
        }
        RtcEventReporter.reportServerRtcParams(pushDualStream, pullFallback, bigStream, smallStream, false, null, null)
    }

    override fun getOnlineUsers(): LiveData<MutableSet<String>> = speakingUidsLiveData
    override fun getUserRoles(): LiveData<MutableMap<String, ClientRole>> = roleMapLiveData

    /**
     * Both stay null until setupRtcSession installs empty containers, so the add and remove
     * helpers do nothing before a session.
     */
    private val speakingUidsLiveData = MutableLiveData<MutableSet<String>>()
    private val roleMapLiveData = MutableLiveData<MutableMap<String, ClientRole>>()

    /**
     * 发言人实时数据
     */
    private fun removeSpeakingUid(uid: String) {
        runOnMainThread {
            speakingUidsLiveData.run {
                value?.run {
                    // Setting the same set again re-notifies observers, and that happens only when
                    // membership actually changed.
                    if (contains(uid)) {
                        remove(uid)
                        speakingUidsLiveData.value = this
                    }
                }
            }
        }
    }

    private fun addSpeakingUid(uid: String) {
        runOnMainThread {
            speakingUidsLiveData.run {
                value?.run {
                    if (!contains(uid)) {
                        add(uid)
                        speakingUidsLiveData.value = this

                    }
                }
            }
        }
    }


    /**
     * Switches the camera and flips isFrontCamera, which starts true, on every call.
     */
    override fun switchCamera() {
        rtcEngine?.switchCamera()
        isFrontCamera = !isFrontCamera
        RtcEventReporter.reportSwitchCamera(isFrontCamera)
    }

    override fun setMirrorMode(mode: ClassroomOnerDefines.MirrorMode) {
        rtcEngine?.setMirrorMode(mode)
    }

    /**
     * Creates and caches a state object on first use, so every caller shares one instance per uid
     * until release.
     */
    override fun getPlayer(uid: String): RtcStreamState {
        return userStatusMap[uid] ?: RtcStreamState(uid).also {
            userStatusMap[uid] = it
        }
    }

    /**
     * These public variants pass force false, so calls made while backgrounded are dropped.
     */
    open fun setLocalAudioMute(mute: Boolean) {
        setLocalAudioMute(mute, false)
    }

    open fun setLocalVideoMute(mute: Boolean) {
        setLocalVideoMute(mute, false)
    }

    /**
     * Calls for self are ignored, and so is a request equal to the recorded flag. A flag is
     * recorded only when a cached player exists and reports isAudioEnabled false.
     */
    override fun setRemoteStreamEnabled(roomId: String, uid: String, enable: Boolean) {
        if (uid == selfUid) {
            return
        }
        val roomMuteMap = remoteVideoMuteMap[roomId]
        if (enable == roomMuteMap?.get(uid)) {
            return
        }
        rtcEngine?.setUserAudioEnabled(roomId, uid, enable)
        val player = userStatusMap[uid]
        if (player?.isAudioEnabled() == false) {
            val hashMap = remoteVideoMuteMap[roomId] ?: HashMap<String, Boolean>().also {
                remoteVideoMuteMap[roomId] = it
            }
            hashMap[uid] = enable
            getPlayer(toRtcUid(uid)).notifyRemoteVideoMuteChanged(roomId, enable)
        }
    }

    /**
     * Same pattern as setRemoteStreamEnabled: self and repeated values are skipped, and a flag is
     * recorded only for a cached player whose isAudioEnabled is false.
     */
    override fun setRemoteVideoMuted(roomId: String, uid: String, enable: Boolean) {
        if (uid == selfUid) {
            return
        }
        val roomMuteMap = remoteAudioMuteMap[roomId]
        if (enable == roomMuteMap?.get(uid)) {
            return
        }
        rtcEngine?.setUserVideoEnabled(roomId, uid, enable)
        val player = userStatusMap[uid]
        if (player?.isAudioEnabled() == false) {
            val hashMap = remoteAudioMuteMap[roomId] ?: HashMap<String, Boolean>().also {
                remoteAudioMuteMap[roomId] = it
            }
            hashMap[uid] = enable
            getPlayer(toRtcUid(uid)).notifyRemoteAudioMuteChanged(roomId, enable)
        }
    }

    override fun setSpeakerphoneEnabled(enabled: Boolean) {
        rtcEngine?.setSpeakerEnabled(enabled)
    }

    /**
     * Notifies every cached remote player for the room, skipping only self.
     */
    open fun setRemoteAudioMuteAll(roomId: String, enable: Boolean) {
        remoteAudioMuteMap.clear()
        rtcEngine?.setRemoteAudioEnabled(roomId, enable)
        for ((uid, value) in userStatusMap) {
            if (uid != selfUid) {
                value.notifyRemoteAudioMuteChanged(roomId, enable)
            }
        }
    }

    /**
     * Follows the same pattern as the audio variant.
     */
    open fun setRemoteVideoMuteAll(roomId: String, enable: Boolean) {
        remoteVideoMuteMap.clear()
        rtcEngine?.setRemoteVideoEnabled(roomId, enable)
        for ((uid, value) in userStatusMap) {
            if (uid != selfUid) {
                value.notifyRemoteVideoMuteChanged(roomId, enable)
            }
        }
    }

    /**
     * The view is kept on the per-uid player whatever the room.
     */
    open fun setRemoteView(roomId: String?, uid: String, textureView: TextureView?) {
        val userStream = getPlayer(uid)
        userStream.setRemoteView(textureView)
    }

    /**
     * Returns an empty string when no engine exists.
     */
    open fun getLocalStreamId(): String {
        return rtcEngine?.getLocalStreamId() ?: ""
    }

    override fun setVideoSize(option: Int, value: Int) {
        rtcEngine?.setStreamVolume(option, value)
    }

    override fun getStreamsOf(roomId: String): Map<String, UserStream>? {
        return rtcEngine?.getRoomStreams(roomId)
    }

    override fun getAllStreams(): Map<String, Map<String, UserStream>>? {
        return rtcEngine?.getAllStreams()
    }

    /**
     * Adds a listener and never replaces one.
     */
    override fun setRoomListener(rtcRoomListener: RtcRoomListener?) {
        rtcListenerBroadcaster.setListener(rtcRoomListener)
    }


    /**
     * The volume is stored before the engine call so the pushStream callback can reapply it later.
     * The result is true only when an engine exists and reports success.
     */
    open fun setRemoteVolume(roomId: String, uid: String, volume: Int): Boolean {
        var hashMap: HashMap<String, Int> = remoteVolumeMap[roomId] ?: run {
            val localConcurrentHashMap = HashMap<String, Int>()
            remoteVolumeMap[roomId] = localConcurrentHashMap
            localConcurrentHashMap
        }
        hashMap[uid] = volume
        return rtcEngine?.setRemoteVolume(roomId, uid, volume) == true
    }

    /**
     * Picks the step config whose encoder aspect ratio best matches the preview, among configs
     * whose display size the preview exceeds by more than 75%. Example: a 1280x720 preview has
     * ratio 1.78; a config with display 960x540 qualifies because 1280 > 720, and if its encoder
     * is 640x360, the ratio difference is 0 and it is chosen.
     */
    override fun setPreviewSize(width: Int, height: Int) {
        Logger.i(logTag, "displayResolution $width $height")
        // A zero height gives an infinite-like ratio, so ratio differences stay defined.
        val value = if (height == 0) {
            Float.MAX_VALUE
        } else {
            width.toFloat() / height
        }
        stepConfigs?.let {config ->
            if (config.isNotEmpty()) {
                var newStreamConfig: StreamConfigV2? = config[0]
                var minRateSub: Float = Float.MAX_VALUE
                for (i in 1 until config.size) {
                    // A preview larger than 75% of either display dimension makes the config a
                    // candidate; if none qualifies, entry 0 is used.
                    if (width > config[i].display_width * 0.75 || height > config[i].display_height * 0.75) {
                        val rate = if (config[i].rtc_height == 0) {
                            Float.MAX_VALUE
                        } else {
                            config[i].rtc_width.toFloat() / config[i].rtc_height
                        }
                        val rateSub = Math.abs(rate - value)
                        // Less than or equal, so on a tie the later config wins.
                        if (rateSub <= minRateSub) {
                            minRateSub = rateSub
                            newStreamConfig = config[i]
                        }
                    }
                }

                // 流数据不同才进行分辨率设置
                if (newStreamConfig != lastStreamConfig) {
                    newStreamConfig?.run {
                        setVideoResolution(
                            rtc_width,
                            rtc_height,
                            frame_rate,
                            bit_rate
                        )
                        // Also sets currentStreamConfig, which stops setupStreamConfig from
                        // replacing this choice with the server default.
                        lastStreamConfig = newStreamConfig
                        currentStreamConfig = newStreamConfig
                    }
                }
            }
        }
    }

    /**
     * The width and height are kept for the local video stats that setStateHandler reports.
     */
    private fun setVideoResolution(
        rtcWidth: Int,
        rtcHeight: Int,
        frameRate: Int,
        bitRate: Int,
        strategy: ClassroomOnerStrategy? = null
    ) {
        rtcEngine?.setVideoEncoderConfigWithStrategy(rtcWidth, rtcHeight, frameRate, bitRate, strategy)
        RtcEventReporter.reportResolutionWithStrategy(rtcWidth, rtcHeight, frameRate, bitRate, strategy)
        videoWidth = rtcWidth
        videoHeight = rtcHeight
    }

    /**
     * In the background, mutes are dropped unless forced. onEnterForeground reapplies the state from
     * equipment.
     */
    private fun setLocalAudioMute(mute: Boolean, force: Boolean) {
        if (force || !inBackground) {
            rtcEngine?.setAudioMuted(mute)
        }
    }

    private fun setLocalVideoMute(mute: Boolean, force: Boolean) {
        if (force || !inBackground) {
            rtcEngine?.setVideoEnabled(mute)
        }
    }

    /**
     * Supervisors skip equipment handling and get the supervisor engine choices.
     */
    private fun isSupervisor(): Boolean {
        return clientType == ClientType.ClientTypeSupervisor
    }

    /**
     * Runs inline on the main thread and otherwise posts to it, keeping LiveData setValue calls on
     * the main thread, where LiveData requires them.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(action)
        } else {
            action()
        }
    }

    /**
     * The flag is set only when an engine exists, so an early call can be retried later; repeated
     * calls do nothing.
     */
    override fun startCapture() {
        if (!isLocalPreviewing) {
            rtcEngine?.also {
                isLocalPreviewing = true
                it.startPreview()
                val localView = initLocalVideoTexture()
                RtcLogger.i("startLocalPreview textureView $localView")
            }
        }
    }

    /**
     * With no engine the flag is still cleared.
     */
    override fun stopCapture() {
        if (!isLocalPreviewing) {
            return
        }
        rtcEngine?.stopLocalView()
        isLocalPreviewing = false
    }

    private fun pauseRtcStreams() {
        rtcEngine?.pausePublish()
    }

    private fun resumeRtcStreams() {
        rtcEngine?.resumePublish()
    }

    /**
     * Back in the foreground: the background flag is cleared first so the mute calls below are
     * not dropped.
     */
    override fun onEnterForeground() {
        inBackground = false
        enableAuthIfReady()
        RtcLogger.i("onAppForeground needForceRestartFromBackground: $needForceRestartFromBackground")
        // Without a user-state value, the mutes, stream resume and effect resume below are all
        // skipped.
        val equipment = userInfoManager.userStateLiveData.value ?: return
        val enableAudio = equipment.microphoneState.value?.enableFinalSelf() ?: false
        val enableVideo = equipment.cameraState.value?.enableFinalSelf() ?: false
        setLocalVideoMute(!enableVideo)
        setLocalAudioMute(!enableAudio)
        RtcLogger.i("onAppForeground enableAudio:$enableAudio enableVideo:$enableVideo")
        if (isLocalPreviewing) {
            resumeRtcStreams()
        }
        if (isEffectEnabled) {
            resumeVideoEffect()
        }
        // Cleared after the foreground state has been reapplied.
        needForceRestartFromBackground = false
    }

    /**
     * App 进后台后静音并黑屏
     */
    private var inBackground = false
    /**
     * Set only by onEquipmentChanged while backgrounded; it is logged and cleared by
     * onEnterForeground.
     */
    private var needForceRestartFromBackground = false
    /**
     * In the background: mutes are forced because setLocalAudioMute skips engine calls once
     * inBackground is true.
     */
    override fun onEnterBackground() {
        inBackground = true
        RtcLogger.i("onAppBackground")
        setLocalAudioMute(true, true)
        setLocalVideoMute(true, true)
        if (isEffectEnabled) {
            pauseVideoEffect()
        }
        if (isLocalPreviewing) {
            pauseRtcStreams()
        }
        // Calls the RoomEventHandler default after the local mutes.
        super<RoomEventHandler>.onEnterBackground()
    }

    /**
     * The mode is kept as the effect level and marks effects on, so onEnterForeground reapplies it
     * after a pause.
     */
    override fun setVideoEncoderMode(encoderMode: Int) {
        isEffectEnabled = true
        effectLevel = encoderMode
        rtcEngine?.setEffect(effectLevel)
    }

    /**
     * The level stays stored, so resumeVideoEffect can restore it.
     */
    private fun pauseVideoEffect() {
        rtcEngine?.resetEffect()
    }

    private fun resumeVideoEffect() {
        rtcEngine?.setEffect(effectLevel)
    }

    /**
     * Clears the flag, so the foreground hook does not resume effects.
     */
    override fun disableVideoEffect() {
        rtcEngine?.resetEffect()
        isEffectEnabled = false
    }

    override fun setEngineListener(listener: RtcEngineListener) {
        this.listener = listener
    }

    override fun isEffectModelReady(): Boolean = rtcEngine?.isAudioPublishedFlag() ?: false

    /**
     * True once startPublish has been issued. It is cleared when both devices are off and on
     * release, and while true, equipment events only toggle mutes.
     */
    private var isPublishStarted = false

    /**
     * Returns early until enterRoom has marked room info ready. It reports both permission states,
     * then requests all permissions.
     */
    private fun enableAuthIfReady() {
        if (!isRoomInfoReady) return
        RtcEventReporter.updateAuthState(hasAudioPermission(), hasCameraPermission())
        PermissionRequester.requestAllAuth()
    }

    // rtc uid 与传入的 uid 相同
    private fun toRtcUid(uid: String): String {
        return uid
    }

    /**
     * The callback object handed to every engine constructor. Its LiveData writes go through
     * runOnMainThread or postValue, so they do not depend on the calling thread.
     */
    private val engineListener = object : com.edu.classroom.rtc.manager.engine.RtcEngineApi {

        override fun destroy() {
            Logger.d(logTag, "onConfigureEngineSuccess")
        }

        override fun stopEngine() {
            Logger.d(logTag, "onRtcProviderSwitchSuccess")

        }

        override fun joinChannel(channelId: String?, uid: String?, state: Int) {

        }

        // Adds the reported uid to the speaking set; a null uid is ignored.
        override fun unsubscribeStream(channelId: String?, uid: String?, elapsed: Int) {
            Logger.d(logTag, "onRejoinChannelSuccess channel=$channelId uid=$uid")
            uid?.let {
                addSpeakingUid(it)
            }
        }

        // Same effect as unsubscribeStream.
        override fun unpublishStream(channelId: String?, uid: String?, elapsed: Int) {
            Logger.d(logTag, "onJoinChannelSuccess channel=$channelId uid=$uid")
            uid?.let {
                addSpeakingUid(it)
            }
        }

        // Marks the user's player with setAudioEnabled(false) and adds the channel to its pending
        // list. It then reapplies any stored volume for that room and user and adds the uid to the
        // speaking set.
        override fun pushStream(channelId: String?, uid: String?, elapsed: Int) {
            Logger.d(logTag, "onUserJoined uid=$uid elapsed=$elapsed")
            uid?.let {
                val userStream = getPlayer(it)
                userStream.setAudioEnabled(false)
                // A null channel is recorded as an empty string.
                userStream.getPendingUids().add(channelId ?: "")
                // This lookup uses the nullable channel id, while the reapplied volume uses the
                // empty-string fallback.
                remoteVolumeMap[channelId]?.let { map ->
                    map[it]?.let { volume ->
                        setRemoteVolume(
                            channelId ?: "",
                            it,
                            volume
                        )
                    }
                }
                addSpeakingUid(it)
            }
            // Dropping the records means the next per-user mute call for this user reaches the
            // engine.
            runOnMainThread {
                remoteVideoMuteMap[channelId]?.run {
                    remove(uid)
                }
                remoteAudioMuteMap[channelId]?.run {
                    remove(uid)
                }
            }
        }

        // Reverses pushStream: it marks the player with setAudioEnabled(true), removes the uid
        // from the speaking set and clears its mute records.
        override fun stopPushStream(channelId: String?, uid: String?, reason: Int) {
            Logger.d(logTag, "onUserOffline uid=$uid reason=$reason")
            uid?.let {
                getPlayer(it).setAudioEnabled(true)
                removeSpeakingUid(it)
            }
            runOnMainThread {
                remoteVideoMuteMap[channelId]?.run {
                    remove(uid)
                }
                remoteAudioMuteMap[channelId]?.run {
                    remove(uid)
                }
            }
        }

        override fun setPublishHandler(channelId: String?, rtcStats2: IClassroomOnerEngineHandler.RtcStats2?) {
            Logger.d(logTag, "onLeaveChannel stats=${rtcStats2?.toString()}")

        }

        // Stats are labelled with the channel, or with the main room id when the channel is null
        // or blank.
        override fun setSubscribeHandler(channelId: String?, remoteVideoStats: IClassroomOnerEngineHandler.RemoteVideoStats2?) {
            Logger.d(logTag, "onRemoteVideoStats stats=${remoteVideoStats?.toString()}")
            remoteVideoStats?.let { stats ->
                stats.uid?.let {
                    addSpeakingUid(it)
                    val player = getPlayer(toRtcUid(it))
                    player.notifyRemoteVideoStatsChanged(if (channelId.isNullOrBlank()) {
                            roomId
                        } else {
                            channelId
                        }, stats
                    )
                }
            }
        }

        // Uses the same room labelling as the video stats.
        override fun setFrameHandler(channelId: String?, remoteAudioStats: IClassroomOnerEngineHandler.RemoteAudioStats2?) {
            Logger.d(logTag, "onRemoteAudioStats stats=${remoteAudioStats?.toString()}")
            remoteAudioStats?.let { stats ->
                stats.uid?.let {
                    addSpeakingUid(it)
                    val player = getPlayer(toRtcUid(it))
                    player.notifyRemoteAudioStatsChanged(if (channelId.isNullOrBlank()) {
                            roomId
                        } else {
                            channelId
                        } , stats)
                }
            }
        }

        // Local stats go to the local player under the label "Local".
        override fun setEventHandler(localAudioStats: IClassroomOnerEngineHandler.LocalAudioStats2?) {
            Logger.d(logTag, "onLocalAudioStats: ${localAudioStats?.toString()}")
            localAudioStats?.let {
                getPlayer(toRtcUid(selfUid)).notifyLocalAudioStatsChanged("Local", it)
            }
        }

        // Includes the encoder size last set by setVideoResolution.
        override fun setStateHandler(localVideoStats: IClassroomOnerEngineHandler.LocalVideoStats2?) {
            Logger.d(logTag, "onLocalVideoStats: ${localVideoStats?.toString()}")
            localVideoStats?.let {
                getPlayer(toRtcUid(selfUid)).notifyLocalVideoStatsChanged("Local", it, videoWidth, videoHeight)
            }
        }

        // Labels the quality as "Local" for self, whatever the channel; otherwise it uses the
        // channel, or the main room when the channel is blank.
        override fun configureStream(
            channelId: String?,
            uid: String,
            txQuality: Int,
            rxQuality: Int
        ) {
            Logger.d(logTag, "onNetworkQuality: uid=$uid txQuality=$txQuality rxQuality=$rxQuality")
            getPlayer(toRtcUid(uid)).notifyNetworkQualityChanged(when {
                    uid == selfUid -> "Local"
                    channelId.isNullOrBlank() -> roomId
                    else -> channelId
                },
                txQuality,
                rxQuality
            )
        }


        override fun setRole(err: Int) {
            Logger.d(logTag, "onError err=$err")

        }

        // Forwarded to the engine listener, if one is set.
        override fun setNetworkHandler(result: IClassroomOnerEngineHandler.DetectResult) {
            listener?.setEngineEventHandler(result)
        }

        override fun setVideoSize(event: Int, code: Int) {
            Logger.d(logTag, "onVideoEffectStateChanged event=$event code=$code")

        }

        // Stores the view on the remote player; a null uid is ignored.
        override fun setupRemoteView(channelId: String?,
                                     uid: String?,
                                     view: TextureView?,
                                     elapsed: Int
        ) {

            RtcLogger.i("$logTag onFirstRemoteVideoFrame: uid=$uid textureView $view  hashcode ${this@RoomRtcManager.hashCode()}")

            if (uid != null) {
                setRemoteView(channelId, toRtcUid(uid), view)
            }
        }

        // The stored view is what initLocalVideoTexture reuses before asking the engine for a new
        // one.
        override fun setupRenderView(channelId: String?,
                                     view: TextureView?,
                                     elapsed: Int
        ) {
            RtcLogger.i("$logTag onFirstLocalVideoFrame elapsed=$elapsed  textureView $view  hashcode ${this@RoomRtcManager.hashCode()}")
            getPlayer(toRtcUid(selfUid)).setLocalView(view)
        }


        // Passes each speaker's volume to its player and posts the loudest uid. Example: volumes
        // a=30, b=80, c=80 post b, because a strict greater-than keeps the first maximum. With no
        // speakers, or all at 0, an empty string is posted.
        override fun setEffectList(speakers: Array<out IClassroomOnerEngineHandler.UserVolume?>?, totalVolume: Int) {
            var maxVolumePlayerId: String? = ""
            speakers?.let { playerList ->
                var maxVolume = 0
                playerList.forEach {
                    it?.run {
                        getPlayer(toRtcUid(uid)).setLayoutMode(volume)
                        if (maxVolume < volume) {
                            maxVolume = volume
                            maxVolumePlayerId = uid
                        }
                    }
                }
            }
            // postValue works from any thread, and reading value here creates the lazy LiveData on
            // first use.
            currentSpeakerLiveData.value.postValue(maxVolumePlayerId)
        }

        // Always returns true, whatever the stream id.
        override fun hasStream(streamId: String?): Boolean {
            Logger.d(logTag, "canCreateVideoView uid=$streamId")
            return true
        }

        override fun setAudioMode(warn: Int) {
            Logger.d(logTag, "onWarning warn=$warn")

        }

        override fun setClientRole(elapsed: Int) {
            Logger.d(logTag, "onFirstLocalAudioFrame elapsed=$elapsed")

        }


        // This and the local callbacks below forward engine-reported local state to the local
        // player.
        override fun enableVideo(enable: Boolean) {
            getPlayer(toRtcUid(selfUid)).notifyLocalEnableVideoChanged(enable)
        }

        override fun enableAudio(enable: Boolean) {
            getPlayer(toRtcUid(selfUid)).notifyLocalEnableAudioChanged(enable)
        }

        override fun muteRemoteAudio(channelId: String?, uid: String?, enable: Boolean) {
        }

        override fun muteLocalAudio(channelId: String?, uid: String?, enable: Boolean) {
        }

        override fun enableLocalVideo(enable: Boolean) {
            getPlayer(toRtcUid(selfUid)).notifyLocalMuteAudioChanged(enable)
        }

        override fun muteLocalVideo(enable: Boolean) {
            getPlayer(toRtcUid(selfUid)).notifyLocalMuteVideoChanged(enable)
        }

        // Converts the engine's int role with ClientRole.fromValue and writes it only when it
        // differs, so observers are not notified of unchanged roles.
        override fun startStream(roomId: String, role: Int) {
            runOnMainThread {
                roleMapLiveData.value?.let {
                    val clientRole = ClientRole.fromValue(role)
                    if (it[roomId] != clientRole) {
                        it[roomId] = clientRole
                        roleMapLiveData.value = it
                    }
                }
            }
        }
    }

    /**
     * Fans each room event out to every registered listener in the order they were added.
     */
    private inner class RtcListenerBroadcaster : RtcRoomListener {

        private val listeners = ArrayList<RtcRoomListener>()
        /**
         * A null listener is ignored. The same listener added twice is called twice, and this
         * class has no way to remove one.
         */
        fun setListener(rtcRoomListener: RtcRoomListener?) {
            if (rtcRoomListener != null) {
                this.listeners.add(rtcRoomListener)
            }
        }

        override fun onUserJoined(roomId: String, uid: String?) {
            for (listener in this.listeners) {
                listener.onUserJoined(roomId, uid)
            }
        }

        override fun onUserLeft(roomId: String, uid: String?) {
            for (listener in this.listeners) {
                listener.onUserLeft(roomId, uid)
            }
        }

        override fun onRoomError(roomId: String, reason: String?) {
            for (listener in this.listeners) {
                listener.onRoomError(roomId, reason)
            }
        }

        override fun onRoomDisconnected() {
            for (listener in this.listeners) {
                listener.onRoomDisconnected()
            }
        }

        override fun onRoomConnected() {
            for (listener in this.listeners) {
                listener.onRoomConnected()
            }
        }

        override fun onRemoteStreamEvent(roomId: String, rtcStats2: IClassroomOnerEngineHandler.RtcStats2?) {
            for (listener in this.listeners) {
                listener.onRemoteStreamEvent(roomId, rtcStats2)
            }
        }

        override fun onVideoSizeChanged(roomId: String, width: Int, height: Int) {
            for (listener in this.listeners) {
                listener.onVideoSizeChanged(roomId, width, height)
            }
        }
    }
}
