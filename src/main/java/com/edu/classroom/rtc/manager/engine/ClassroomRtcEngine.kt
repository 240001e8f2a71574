package com.edu.classroom.rtc.manager.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.engine.EngineHandlerHolder
import com.edu.classroom.base.engine.RtcEventReporter
import com.edu.classroom.base.monitor.reportEvent
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.RecentStatusTracker
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.compat.IOnerSDKProxy
import com.edu.classroom.compat.oner.ClassroomOnerAudioProfile
import com.edu.classroom.compat.oner.ClassroomOnerAudioScenario
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.compat.oner.OnerDeviceConfig
import com.edu.classroom.compat.oner.OnerRoleConfig
import com.edu.classroom.compat.oner.VideoCanvas2
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.ResolutionParams
import com.edu.classroom.rtc.api.RtcEngineListener
import com.edu.classroom.rtc.api.RtcEventReporter2
import com.edu.classroom.rtc.api.RtcFallbackConfig
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.rtc.api.RtcOperationLogger
import com.edu.classroom.rtc.api.RtcRoomListener
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.rtc.api.engine.RtcEngineApi
import com.edu.classroom.rtc.api.entity.ClientRole
import com.edu.classroom.rtc.effect.EffectModelManager
import com.edu.classroom.rtc.effect.EffectResourceListener
import com.edu.classroom.rtc.manager.ClassroomOnerMapper
import edu.drariza.common.RtcConfig
import java.util.HashMap
import java.util.HashSet
import org.json.JSONObject

/**
 * Wraps an engine shared through EngineRegistry. The constructor registers one engine life and
 * destroy() ends it. Engine events reach EngineEventHandler through engineEventDispatcher.
 */
abstract class ClassroomRtcEngine(
  val context: Context,
  val mainRoomId: String,
  private val bid: String,
  private val rtcConfigs: HashSet<RtcConfig>?,
  private val rtcAppId: String,
  val mOnerEngineCallBack: OnerEngineCallback,
  preloadEngine: Boolean
) : RtcEngineApi {

    var audioPublished: Boolean = false
    var lastPublishTime: Long = 0
    var lastSubscribeTime: Long = 0

    private var joined: Boolean = false
    private var engineListener: RtcEngineListener? = null
    private var publishing: Boolean = false
    private val userRole = "student"
    private val roleMap: HashMap<String, ClassroomOnerDefines.ClientRole> = HashMap()
    /**
     * 拉流策略
     */
    private var subscribeFallbackOptions = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
    /**
     * 推流策略
     */
    private var publishFallbackOptions = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED
    val statsCollector = RtcEventReporter2()
    /**
     * Maps roomId to (userId to UserStream). It is mutated on the main thread through
     * runOnMainThread, and a null userId is stored under "".
     */
    val remoteStreams: HashMap<String, HashMap<String, UserStream>> = HashMap()
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var retryIntervalMs: Int = 100
        private set
    val timeoutMs = 10 * 1000
    private var currentPublishRoomId: String? = null
    // 是否使用RTC静音接口，否则通过关闭扬声器实现静音
    private var useNativeMute = true
    val appSettingKey: String? = ClassroomConfig2.get().accountInfo.userIdProvider.invoke()
    private var audioMuted = false
    private var videoMuted = false
    private var rtcEngineRef: EngineHandlerHolder? = null
    private var enhancedAudio = false //是否开启高音质

    var rtcListener: RtcRoomListener? = null
        private set
    val onerSdk: IOnerSDKProxy
    private val engineEventDispatcher: OnerEngineHandlerDispatcher
    private var engineHandler: IClassroomOnerEngineHandler? = null

    private var mirrorEnabled = false
    val reporter: RtcEventReporter?

    init {
        // In the test environment a fresh engine is requested instead of reusing a preloaded one.
        val allowReuse = !ClassroomConfig2.get().networkConfig.isTestEnv()
        // Paired with engineLifeEnd() in destroy().
        EngineRegistry.onEngineLifeStart()
        val engineWrapper = EngineRegistry.obtainEngine(context, rtcAppId, allowReuse, preloadEngine)!!
        this.useNativeMute = CoreSettingsManager.getSettings().rtcSettings().useNativeMute()
        this.enhancedAudio = CoreSettingsManager.getSettings().rtcSettings().enableHighQualityAudio()
        this.rtcEngineRef = engineWrapper.proxyEngineHandler
        this.onerSdk = engineWrapper.engine
        this.engineEventDispatcher = OnerEngineHandlerDispatcher()
        this.engineHandler = EngineEventHandler()
        // The delegate is set before the dispatcher is attached to the engine, so events arriving
        // right after attachment already reach EngineEventHandler.
        this.engineEventDispatcher.setDelegate(this.engineHandler)
        this.rtcEngineRef?.setEngineHandler(this.engineEventDispatcher)
        onerSdk.setBusinessId(bid)
        onerSdk.setChannelProfile(ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING)
        // The JSON array is closed only after the optional hardware-encoding entry. With hardware
        // encoding on, this yields `{"agora": [{...min_playout_delay...}, {...codec...}] }`. With
        // it off, `,{"che.hardware_encoding": 0}` is appended before `] }`.
        var param =
            """{"agora": [{"rtc.min_playout_delay": 50}, {"che.audio.specify.codec": "OPUSFB"}"""
        param += if (ClassroomConfig2.get().settings.hardwareEncodingEnabled.invoke()) {
            ""
        } else {
            """,{"che.hardware_encoding": 0}"""
        }
        param += """] }"""
        onerSdk.setParameters(param)
        onerSdk.enableBackgroundAudio(true)
        // Local audio and video start disabled; the publish path turns them on.
        onerSdk.enableLocalAudio(false)
        onerSdk.enableLocalVideo(false)
        val cacheDir = StorageUtils.getFilesDirectory(context, true)
        onerSdk.setCacheDir(cacheDir.absolutePath)
        // Same (interval, smooth) pair that setStreamVolume can later override.
        onerSdk.setVolumeIndication(300, 3)
        if (enhancedAudio) {
            onerSdk.setAudioProfile(ClassroomOnerAudioProfile.DEFAULT, ClassroomOnerAudioScenario.CHATROOM_ENTERTAINMENT)
        }
        reporter = ClassroomConfig2.get().businessConfig.rtcConfig.streamReporter
        // audioMuted and videoMuted are still false, so this turns video capture off at start.
        setAudioPublishedBy(false)
        //init video profile
        onerSdk.setVideoEncoder(480, 360, 15)
    }

    override fun getRoomStreams(roomId: String?): Map<String, UserStream>? {
        return copyRoomStreams(roomId)
    }

    /**
     * Runs inline on the main thread, otherwise posts. A posted action runs after the caller
     * returns, so leaveRoom() can reset currentPublishRoomId before the map is cleared.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    override fun setEngineListener(listener: RtcEngineListener) {
      this.engineListener = listener
    }

    override fun setRtcChannelInfo(roomId: String, token: String?, info: String?) {
        onerSdk.setChannelInfo(roomId, token, info)
    }

    /**
     * Always returns true; an exception from prepareChannel or joinChannel is only logged.
     */
    override fun joinRoom(roomId: String, userId: String?, token: String?, extraInfo: String?): Boolean {
        statsCollector.setRoomState(roomId, 0)
        try {
            onerSdk.prepareChannel(userId, roomId, extraInfo)
            val result = onerSdk.joinChannel(token, roomId, userId)
            RtcOperationLogger.logJoinResult(result)
        } catch (e: Exception) {
            e.printStackTrace()
            RtcOperationLogger.logJoinError(e.toString())
        }
        return true
    }

    /**
     * Leaves the main room and every configured room; a null rtcConfigs leaves only the main room.
     */
    override fun leaveRoom() {
        onerSdk.leaveRoom(mainRoomId)
        rtcConfigs?.forEach {
            onerSdk.leaveRoom(it.rtc_room_id)
        }
        runOnMainThread {
            remoteStreams.clear()
        }
        // Set to "" rather than null; startPublish treats both as "no publish room".
        currentPublishRoomId = ""
    }

    /**
     * Only one room is published at a time. Publishing to a different room first unpublishes the
     * previous one and demotes it to silent audience.
     */
    override fun startPublish(roomId: String, fallbackOption: Int, setAudienceRole: Boolean): Boolean {
        statsCollector.setPublishOption(fallbackOption)
        // leave publish roomId previous
        if (currentPublishRoomId != roomId && !currentPublishRoomId.isNullOrEmpty()) {
            RtcLogger.i("startpublish diff currentPublishRoomId: $currentPublishRoomId  target: $roomId")
            onerSdk.unpublish(currentPublishRoomId ?: "")
            applyClientRole(currentPublishRoomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        }

        // set broadcaster role
        if (setAudienceRole) {
            applyClientRole(roomId, ClientRole.CLIENT_ROLE_BROADCASTER)
        }
        val mirrorEnabled = ClassroomConfig2.get().businessConfig.rtcConfig.enableMirror
        if (mirrorEnabled) {
            setMirrorMode(ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        }
        this.audioPublished = true
        lastPublishTime = 0
        lastSubscribeTime = 0

        // bit 2 of fallbackOption publishes video, bit 1 publishes audio
        val publishVideo = (fallbackOption and 2) == 2
        setVideoEnabled(!publishVideo)
        val publishAudio = (fallbackOption and 1) == 1
        setAudioMuted(!publishAudio)
        onerSdk.publish(roomId)
        RtcOperationLogger.logStartPublish(!publishVideo, !publishAudio)
        currentPublishRoomId = roomId
        return true
    }

    /**
     * Mutes video and audio before unpublishing; a null roomId is unpublished as "".
     */
    override fun leavePublishRoom(roomId: String?, setAudienceRole: Boolean) {
        if (setAudienceRole) {
            applyClientRole(roomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        }
        setVideoEnabled(true)
        setAudioMuted(true)
        onerSdk.unpublish(roomId ?: "")
        RtcOperationLogger.logLeavePublish()
        currentPublishRoomId = ""
    }

    override fun stopPreview() {
        onerSdk.stopPreview()
    }

    override fun setMirrorMode(mirrorMode: ClassroomOnerDefines.MirrorMode?) {
        onerSdk.setMirrorMode(mirrorMode)
        RtcOperationLogger.logMirrorMode(mirrorMode)
    }

    override fun setVideoEncoderConfigWithStrategy(width: Int, height: Int, fps: Int, bitRate: Int,
        strategy: ClassroomOnerStrategy?) {
        onerSdk.setVideoConfig(width, height, fps, bitRate, ClassroomOnerMapper.toResolutionStrategy(strategy))
    }

    /**
     * Returns a copy so callers cannot change the engine's map; an unknown roomId gives an empty
     * map, never null. The UserStream objects are shared, not copied.
     */
    open fun copyRoomStreams(roomId: String?): HashMap<String, UserStream>? {
        val streams = remoteStreams[roomId]
        if (streams == null) {
            return HashMap()
        }
        return HashMap(streams)
    }

    override fun getAllStreams(): Map<String, Map<String, UserStream>>? {
        // Only the outer map is copied; the per-room maps are the live ones from remoteStreams.
        return HashMap<String, Map<String, UserStream>>(remoteStreams)
    }

    override fun setRtcListener(listener: RtcRoomListener) {
        this.rtcListener = listener
    }

    /**
     * `mute` true stops pulling. Only streams already tracked for the room get their flag changed.
     */
    override fun setRemoteVideoEnabled(roomId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteVideo(roomId, mute)
            pullVideoForRoom(roomId, !mute)
            RtcOperationLogger.logRemoteVideoStreamsMuted(roomId, mute)
        }
    }

    override fun setRemoteAudioEnabled(roomId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteAudio(roomId, mute)
            pullAudioForRoom(roomId, !mute)
            RtcOperationLogger.logRemoteAudioStreamsMuted(roomId, mute)
        }
    }

    /**
     * The pull flag is updated only for a user already tracked, so muting an unknown user creates
     * no entry.
     */
    override fun setUserAudioEnabled(roomId: String?, userId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteAudioStream(roomId, userId, mute)
            val stream = remoteStreams[roomId]?.get(userId)
            if (stream != null) {
                pullUserAudio(roomId, userId, !mute)
            }
            RtcOperationLogger.logRemoteAudioStreamMuted(roomId, userId, mute)
        }
    }

    override fun setUserVideoEnabled(roomId: String?, userId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteVideoStream(roomId, userId, mute)
            val stream = remoteStreams[roomId]?.get(userId)
            if (stream != null) {
                pullUserVideo(roomId, userId, !mute)
            }
            RtcOperationLogger.logRemoteVideoStreamMuted(roomId, userId, mute)
        }
    }

    override fun setStreamVolume(interval: Int, smooth: Int) {
        onerSdk.setVolumeIndication(interval, smooth)
    }

    override fun setAudioEnabled(enabled: Boolean) {
        onerSdk.enableLocalAudio(enabled)
        RtcOperationLogger.logEnableLocalAudio(enabled)
        RtcFallbackConfig.getInstance().setPublishFallbackOption(publishFallbackOptions.value)
    }

    override fun enableVideo(enabled: Boolean) {
        onerSdk.enableLocalVideo(enabled)
        RtcOperationLogger.logEnableLocalVideo(enabled)
        RtcFallbackConfig.getInstance().setSubscribeFallbackOption(subscribeFallbackOptions.value)
    }

    /**
     * True only when the SDK returns 0; a null roomId returns false without calling the SDK.
     */
    override fun setUserVideoEnabledBy(roomId: String?, userId: String?, mediaType: Int): Boolean {
        var result = false
        roomId?.let {
            RtcOperationLogger.logRemoteStreamType(roomId, userId, mediaType)
            result = (onerSdk.setRemoteVideoStreamType(roomId, userId, mediaType) == 0)
        }
        return result
    }

    override fun setVideoEncoderConfig(width: Int, height: Int, fps: Int, bitRate: Int) {
        onerSdk.setVideoConfig(width, height, fps, bitRate, null)
        RtcOperationLogger.logVideoEncoderConfig(ResolutionParams(width, height, fps, bitRate))
    }

    override fun applyClientRole(roomId: String?, role: ClientRole?) {
        if (role != null) {
            applyRoleInternal(roomId, ClassroomOnerMapper.toDefinesRole(role))
        }
    }

    /**
     * roleMap caches the last role the SDK accepted, so repeating it skips the call. The cache and
     * callback update only on result 0, so a failed change is retried next time. A null roomId is
     * ignored.
     */
    private fun applyRoleInternal(roomId: String?, role: ClassroomOnerDefines.ClientRole) {
        if (roomId != null) {
            if (roleMap[roomId] == role) {
                return
            }
            val result = onerSdk.setUserRole(roomId, role) == 0
            if (result) {
                roleMap[roomId] = role
                mOnerEngineCallBack?.onClientRoleChanged(roomId, role.ordinal)
            }
            RtcOperationLogger.logClientRole(roomId, role)
        }
    }

    override fun setSpeakerEnabled(enabled: Boolean) {
        onerSdk.setSpeakerphone(enabled)
        mOnerEngineCallBack?.onSpeakerEnabled(enabled)
        RtcOperationLogger.logSpeakerEnabled(enabled)
    }

    /**
     * Without native mute, muting turns the speaker off instead. Flag 1 in statsCollector tracks
     * audio mute, and flag 2 tracks video.
     */
    override fun setAudioMuted(mute: Boolean) {
        if (useNativeMute) {
            onerSdk.setLocalMute(mute)
            mOnerEngineCallBack?.onLocalAudioMuted(mute)
        } else {
            setSpeakerEnabled(!mute)
        }
        RtcOperationLogger.logLocalAudioMuted(mute)
        if (mute) {
            statsCollector.addMutedFlag(1)
        } else {
            statsCollector.removeMutedFlag(1)
        }
    }

    /**
     * Muting always stops capture. Unmuting restarts capture only if setAudioPublishedBy last
     * stored true in audioMuted.
     */
    override fun setVideoMuted(mute: Boolean) {
        this.videoMuted = mute
        if (mute) {
            applyVideoMute(false)
        } else if (!mute && audioMuted) {
            applyVideoMute(true)
        }
        RtcOperationLogger.logCaptureSuspended(mute)
    }

    /**
     * `enabled` is stored in audioMuted. While videoMuted is set, an enable request is remembered
     * but capture stays off; a disable is always applied.
     */
    fun setAudioPublishedBy(enabled: Boolean) {
        this.audioMuted = enabled
        if (videoMuted && enabled) {
            return
        }
        applyVideoMute(enabled)
    }

    /**
     * `enabled` true turns camera capture on.
     */
    private fun applyVideoMute(enabled: Boolean) {
        onerSdk.enableLocalVideo(enabled)
        mOnerEngineCallBack.onVideoCaptureEnabled(enabled)
        RtcOperationLogger.logVideoCapture(enabled)
    }

    /**
     * `publishing` holds the last mute flag. Capture follows !mute, except that during preview
     * (mirrorEnabled) a mute leaves capture running.
     */
    override fun setVideoEnabled(mute: Boolean) {
        this.publishing = mute
        onerSdk.muteLocalVideoStream(mute)
        mOnerEngineCallBack?.onLocalVideoMuted(mute)

        if (!mirrorEnabled || !mute) {
            setAudioPublishedBy(!mute)
        }
        RtcOperationLogger.logLocalVideoMuted(mute)
        if (mute) {
            statsCollector.addMutedFlag(2)
        } else {
            statsCollector.removeMutedFlag(2)
        }
    }

    override fun getCurrentChannelId(): String? {
        return this.onerSdk.getChannelId()
    }

    /**
     * engineLifeEnd() runs before tryDestroyEngine() so this instance's life is released first.
     * The dispatcher listener is cleared afterwards.
     */
    override fun destroy() {
        statsCollector.release()

        EngineRegistry.onEngineLifeEnd()
        EngineRegistry.tryDestroyEngine(false)
        RtcOperationLogger.logDestroy()

        roleMap.clear()
        remoteStreams.clear()
        engineEventDispatcher.setListener(null)
    }

    fun setupRemoteView(onerEngine: IOnerSDKProxy,
        channelId: String, textureView: TextureView, userId: String?
    ) {
        onerEngine.setRemoteCanvas(
            channelId,
            VideoCanvas2(textureView, 1, channelId, userId)
        )
        RtcOperationLogger.logSetupRemoteVideo(userId)
    }

    fun setupRenderView(onerEngine: IOnerSDKProxy, textureView: TextureView, userId: String?) {
        onerEngine.bindCanvas(
            mainRoomId,
            VideoCanvas2(textureView, 1, null, userId)
        )
        RtcOperationLogger.logSetupRemoteVideo(userId)
    }

    fun pullUserAudio(roomId: String, uid: String?, pullAudio: Boolean) {
        runOnMainThread {
            getOrCreateStream(roomId, uid).pullAudio = pullAudio
        }
        reporter?.onPullAudioChanged(roomId, pullAudio, uid ?: "")
    }

    fun pullUserVideo(roomId: String, uid: String?, pullVideo: Boolean) {
        runOnMainThread {
            getOrCreateStream(roomId, uid).pullVideo = pullVideo
        }
        reporter?.onPullVideoChanged(roomId, pullVideo, uid ?: "")
    }

    /**
     * Must run on the main thread, as the callers here do. New streams start with both pull flags
     * false. A null userId is looked up under null but stored under "", so each call replaces that
     * entry.
     */
    private fun getOrCreateStream(roomId: String, userId: String?): UserStream {
        var streams = remoteStreams[roomId]
        if (streams == null) {
            streams = hashMapOf()
            remoteStreams[roomId] = streams
        }
        val stream = streams[userId] ?: UserStream(userId ?: "", false, false)
        streams[userId ?: ""] = stream
        return stream
    }

    /**
     * The emptiness check runs on the caller's thread; only existing streams are changed, none are
     * created.
     */
    private fun pullAudioForRoom(roomId: String, enabled: Boolean) {
        if (!(remoteStreams.isEmpty() || remoteStreams[roomId].isNullOrEmpty())) {
            runOnMainThread {
                remoteStreams[roomId]?.forEach { (_, stream) ->
                    stream.pullAudio = enabled
                }
            }
        }
    }

    private fun pullVideoForRoom(roomId: String, enabled: Boolean) {
        if (!(remoteStreams.isEmpty() || remoteStreams[roomId].isNullOrEmpty())) {
            runOnMainThread {
                remoteStreams[roomId]?.forEach { (_, stream) ->
                    stream.pullVideo = enabled
                }
            }
        }
    }

    /**
     * `joined` records whether the effect model loaded and is what isAudioPublishedFlag() returns.
     * A failed prepare reports false at once. The model is handed to the SDK before the load
     * listener is registered.
     */
    fun startNetworkListening(context: Context) {
        val effectModelManager = EffectModelManager()
        if (!effectModelManager.prepare(context)) {
            joined = false
            engineListener?.onEffectReady(false)
            return
        }
        val effectResource = effectModelManager.getModelHandle()
        onerSdk.setEffectModel(effectResource)
        effectModelManager.setListener(object : EffectResourceListener {
            override fun onLoaded(handle: Long) {
                joined = true
                engineListener?.onEffectReady(true)
            }

            override fun onFailed() {
                joined = false
                engineListener?.onEffectReady(false)
            }

        })
    }

    override fun isAudioPublishedFlag(): Boolean {
        return joined
    }

    /**
     * Setting mirrorEnabled keeps setVideoEnabled(true) from stopping capture while previewing.
     */
    override fun startPreview() {
        mirrorEnabled = true
        setMirrorMode(ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        setAudioPublishedBy(true)
        RtcOperationLogger.logStartPreview()
    }

    override fun startLocalView(): TextureView? {
        val localView = onerSdk.createTextureView(context)
        // Bound to the current publish room, which is null or "" before any publish.
        onerSdk.setLocalVideoCanvas(VideoCanvas2(localView, 3, currentPublishRoomId, appSettingKey))
        mOnerEngineCallBack.onLocalViewCreated(currentPublishRoomId, localView, 0)
        return localView
    }

    /**
     * Capture is turned off only when the last setVideoEnabled call passed true. mirrorEnabled is
     * cleared after that check.
     */
    override fun stopLocalView() {
        if (onerSdk == null) {
            return
        }
        if (publishing) {
            setMirrorMode(ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE)
            setAudioPublishedBy(false)
        }
        RtcOperationLogger.logStopPreview()
        mirrorEnabled = false
    }

    override fun pausePublish() {
        if (onerSdk == null) {
            return
        }
        setAudioPublishedBy(false)
    }

    override fun resumePublish() {
        if (onerSdk == null) {
            return
        }
        setAudioPublishedBy(true)
    }

    /**
     * When effects are disabled this only warns; the effect is still applied.
     */
    override fun setEffect(effect: Int) {
        if(!ClassroomConfig2.get().businessConfig.rtcConfig
            .enableEffect) {
            RtcLogger.w("effect not enable!", null)
        }
        if (onerSdk == null) {
            return
        }
        onerSdk.setEffect(effect)
        RtcOperationLogger.logEffect(effect)
    }

    override fun resetEffect() {
        if(!ClassroomConfig2.get().businessConfig.rtcConfig
                .enableEffect) {
            RtcLogger.w("effect not enable!", null)
        }
        if (onerSdk == null) {
            return
        }
        onerSdk.resetEffect()
    }

    override fun setRemoteUserPriority(uid: String, priority: ClassroomOnerDefines.OnerRemoteUserPriority) {
        onerSdk.setRemoteUserPriority(uid, priority)
        RtcOperationLogger.logRemoteUserPriority(uid, priority)
    }

    override fun getCurrentPublishRoomId(): String? {
        return currentPublishRoomId
    }

    /**
     * A null or empty channel stands for the main room.
     */
    private fun resolveRoomId(roomId: String?): String {
        return if (roomId.isNullOrEmpty()) {
            mainRoomId
        } else {
            roomId
        }
    }

    override fun getDeviceConfig(): OnerDeviceConfig {
        return onerSdk.getDeviceConfig()
    }

    override fun getRoleConfig(roomId: String): OnerRoleConfig {
        return onerSdk.getRoleConfig(roomId)
    }

    inner class EngineEventHandler : IClassroomOnerEngineHandler() {

        override fun onEnd() {
            mOnerEngineCallBack?.onEnd()
        }

        /**
         * The callback fires only for a non-null uid. The local user (appSettingKey) tracks tx
         * quality and everyone else tracks rx quality.
         */
        override fun onUserLoss(rtcChannel: String?, uid: String?, txQuality: Int, rxQuality: Int) {
            uid?.let {
                mOnerEngineCallBack?.onUserLoss(resolveRoomId(rtcChannel), it, txQuality, rxQuality)
            }
            if (TextUtils.equals(uid, appSettingKey)) {
                RecentStatusTracker.trackLocalQuality(txQuality)
            } else {
                RecentStatusTracker.trackRemoteQuality(rxQuality)
            }
        }

        override fun onStreamState(rtcChannel: String?, uid: String?, state: Int, reason: Int) {
            runOnMainThread {
                rtcListener?.onConnectionStateChanged(resolveRoomId(rtcChannel), state, reason)
            }
        }

        /**
         * statsCollector gets the raw channel, not the resolved one. For the main room with
         * effects enabled, effect loading starts again.
         */
        override fun onUserOffline(rtcChannel: String?, uid: String?, reason: Int) {
            val rid = resolveRoomId(rtcChannel)
            mOnerEngineCallBack.onUserOffline(rid, uid, reason)
            statsCollector.updateRoomState(rtcChannel, 0)
            if(ClassroomConfig2.get().businessConfig.rtcConfig.enableEffect
                && mainRoomId == rid) {
                startNetworkListening(context)
            }
        }

        override fun onLeave() {
            mOnerEngineCallBack.onLeave()
        }

        override fun onUserStateChanged(rtcChannel: String?, uid: String?, state: Int) {
            mOnerEngineCallBack.onUserStateChanged(resolveRoomId(rtcChannel), uid, state)
        }

        override fun onUserEnabled(rtcChannel: String?, uid: String?, enableVideo: Int) {
            mOnerEngineCallBack.onUserEnabled(rtcChannel, uid, enableVideo)
            runOnMainThread {
                rtcListener?.onUserEnabled(resolveRoomId(rtcChannel), uid ?: "")
            }
        }

        /**
         * View creation is always posted, even from the main thread. The first-frame path marks
         * the stream as pulled, creating its entry if absent.
         */
        override fun onVideoSize(rtcChannel: String?, uid: String?, width: Int, height: Int, rotate: Int) {
            val rid = resolveRoomId(rtcChannel)
            if (mOnerEngineCallBack.shouldRenderUser(uid)) {
                mainHandler.post {
                    val view = onerSdk.createTextureView(context)
                    setupRemoteView(onerSdk, rid, view!!, uid)
                    mOnerEngineCallBack.onRemoteViewCreated(rid, uid, view, rotate)
                }
            }
            runOnMainThread {
                rtcListener?.onFirstVideoFrame(rid, uid ?: "")
                pullUserVideo(rid, uid, true)
            }
        }

        override fun onMainRoomVideoSize(uid: String?, width: Int, height: Int, rotate: Int) {
            if (mOnerEngineCallBack.shouldRenderUser(uid)) {
                mainHandler.post {
                    val view = onerSdk.createTextureView(context)
                    setupRenderView(onerSdk, view!!, uid)
                    mOnerEngineCallBack.onRemoteViewCreated(mainRoomId, uid, view, rotate)
                }
            }
            statsCollector.onMainRoomVideo()
        }

        override fun onUserName(uid: String?, userName: String?) {
            statsCollector.onUserName()
        }

        override fun onNetworkQuality(quality: Int) {
            mOnerEngineCallBack?.onNetworkQuality(quality)
            runOnMainThread {
                rtcListener?.onNetworkQuality()
            }
            statsCollector.onNetworkQuality()
        }

        override fun onStatusChanged(status: Int, connected: Int, lastError: Int) {
            statsCollector.onStatusChanged()
            runOnMainThread {
                rtcListener?.onStatusChanged()
            }
        }

        override fun onUserVolume(rtcChannel: String?, uid: String?, elapsed: Int) {
            reportEvent("first_audio_frame", elapsed)
            mOnerEngineCallBack.onUserVolume(resolveRoomId(rtcChannel), uid, elapsed)

            runOnMainThread {
                rtcListener?.onFirstAudioFrame(resolveRoomId(rtcChannel), uid ?: "")
                pullUserAudio(resolveRoomId(rtcChannel), uid, true)
            }
        }

        override fun onUserQuality(rtcChannel: String?, uid: String?, quality: Int) {
            mOnerEngineCallBack?.onUserQuality(quality)
        }

        override fun onUserBuffer(rtcChannel: String?, uid: String?, state: Int) {
            mOnerEngineCallBack?.onStateEvent(state)
        }

        override fun onUserRtcStats(rtcChannel: String?, uid: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            mOnerEngineCallBack?.onUserRtcStats(resolveRoomId(rtcChannel), stats)
        }

        /**
         * Handled as removal. Inside this main-thread block the pull* calls run inline, so both
         * flags are cleared and reported before the entry is removed.
         */
        override fun onUserLatency(rtcChannel: String?, uid: String?, reason: Int) {
            mOnerEngineCallBack.onUserLatency(resolveRoomId(rtcChannel), uid, reason)
            runOnMainThread {
                pullUserVideo(resolveRoomId(rtcChannel), uid, false)
                pullUserAudio(resolveRoomId(rtcChannel), uid, false)
                remoteStreams[resolveRoomId(rtcChannel)]?.remove(uid)
                reporter?.onUserRemoved(resolveRoomId(rtcChannel), uid ?: "")
            }
        }

        /**
         * The callback receives the inverse of `ready`.
         */
        override fun onUserCodec(rtcChannel: String?, uid: String?, ready: Boolean) {
            mOnerEngineCallBack.onUserCodec(resolveRoomId(rtcChannel), uid, !ready)
        }

        override fun onUserRender(rtcChannel: String?, uid: String?, ready: Boolean) {
            mOnerEngineCallBack.onUserRender(resolveRoomId(rtcChannel), uid, ready)
        }

        override fun onUserJitter(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RtcStats?) {
            runOnMainThread {
                rtcListener?.onRtcStats(resolveRoomId(rtcChannel), stats)
            }
        }

        override fun onJsonMessage(channelId: String?, message: JSONObject?) {
        }

        override fun onSpeakers(speakers: Array<out IClassroomOnerEngineHandler.AudioVolumeInfo>?, totalVolume: Int) {
            mOnerEngineCallBack?.onSpeakers(speakers, totalVolume)
        }

        /**
         * State events here are 0 for join begin, 1 for user joined and 2 for rejoin. onUserBuffer
         * forwards its own state through the same callback.
         */
        override fun onJoinBegin() {
            mOnerEngineCallBack?.onStateEvent(0)
        }

        override fun onUserJoined(rtcChannel: String?, uid: String?) {
            mOnerEngineCallBack?.onStateEvent(1)
        }

        override fun onRejoin() {
            mOnerEngineCallBack?.onStateEvent(2)
        }

        override fun onUserStreamStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.StreamStats?) {
            mOnerEngineCallBack?.onUserStreamStats(resolveRoomId(rtcChannel), stats)
        }

        override fun onUserStream(rtcChannel: String?, info: IClassroomOnerEngineHandler.StreamInfo?) {
            mOnerEngineCallBack?.onUserStream(resolveRoomId(rtcChannel), info)
        }

        override fun onLocalVideoStats(stats: IClassroomOnerEngineHandler.LocalVideoStats?) {
            mOnerEngineCallBack?.onLocalVideoStats(stats)
        }

        override fun onLocalAudioStats(stats: IClassroomOnerEngineHandler.LocalAudioStats?) {
            mOnerEngineCallBack?.onLocalAudioStats(stats)
        }

        override fun onEngineStateChanged(status: Int, reason: Int) {
            mOnerEngineCallBack?.onEngineStateChanged(status, reason)
        }

        override fun onDetectResult(result: IClassroomOnerEngineHandler.DetectResult?) {
            result?.let {
                mOnerEngineCallBack.onDetectResult(it)
            }
        }

    }

}
