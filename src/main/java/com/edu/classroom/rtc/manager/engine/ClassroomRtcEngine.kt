/*
 * Wraps one shared RTC engine proxy for a classroom client. The constructor obtains the engine
 * from EngineRegistry, applies fixed startup settings and routes SDK events through an
 * RtcEngineEventForwarder to the inner EngineEventHandler. Public methods turn join, publish,
 * mute, role and view requests into SDK calls, often followed by an RtcEventReporter report, while
 * per-room roles and per-user pull flags are kept in roleMap and remoteStreams. Engine events are
 * passed on to mOnerEngineCallBack and, on the main looper, to the RtcRoomListener given to
 * setRtcListener. Local capture depends jointly on videoMuted, audioMuted and mirrorEnabled, so
 * the mute, preview and publish calls affect one another.
 */
package com.edu.classroom.rtc.manager.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.engine.EngineHandlerHolder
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
import com.edu.classroom.rtc.api.RtcEventReporter
import com.edu.classroom.rtc.api.RtcEventReporter2
import com.edu.classroom.rtc.api.RtcLogExtras
import com.edu.classroom.rtc.api.RtcLogger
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
 * Abstract base implementing RtcEngineApi on top of a single IOnerSDKProxy. mOnerEngineCallBack
 * receives engine events and view hooks, rtcConfigs lists extra rooms that leaveRoom leaves along
 * with mainRoomId, and preloadEngine is used only when EngineRegistry supplies the engine.
 */
abstract class ClassroomRtcEngine(
  val context: Context,
  val mainRoomId: String,
  private val bid: String,
  private val rtcConfigs: HashSet<RtcConfig>?,
  private val rtcAppId: String,
  val mOnerEngineCallBack: com.edu.classroom.rtc.manager.engine.RtcEngineApi,
  preloadEngine: Boolean
) : RtcEngineApi {

    /**
     * Set to true by each startPublish call.
     */
    var audioPublished: Boolean = false
    /**
     * Both timestamps are reset to 0 at the start of every startPublish.
     */
    var lastPublishTime: Long = 0
    var lastSubscribeTime: Long = 0

    /**
     * Outcome of the effect model load in startNetworkListening, as returned by
     * isAudioPublishedFlag; it stays false until a load reports success.
     */
    private var joined: Boolean = false
    private var engineListener: RtcEngineListener? = null
    /**
     * Last value passed to setVideoEnabled, where true means the video stream was muted;
     * stopLocalView resets the mirror and capture only when this is true.
     */
    private var publishing: Boolean = false
    private val userRole = "student"
    /**
     * Holds the role the SDK last accepted for each room, so applyRoleInternal can skip a repeated
     * request for the same role.
     */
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
     * Maps room id to user id to UserStream, which holds the pull flags for remote users; the pull
     * helpers create and change entries through runOnMainThread, and a null user id is stored
     * under "".
     */
    val remoteStreams: HashMap<String, HashMap<String, UserStream>> = HashMap()
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var retryIntervalMs: Int = 100
        private set
    val timeoutMs = 10 * 1000
    /**
     * Null before the first publish and "" after leaveRoom or leavePublishRoom; startPublish
     * treats both as nothing to unpublish.
     */
    private var currentPublishRoomId: String? = null
    // 是否使用RTC静音接口，否则通过关闭扬声器实现静音
    private var useNativeMute = true
    /**
     * Local user id, read once at construction; onUserLoss compares event uids with it, and it
     * also serves as the local canvas user and as getLocalStreamId.
     */
    val appSettingKey: String? = ClassroomConfig2.get().accountInfo.userId.invoke()
    /**
     * Last value given to setAudioPublishedBy, i.e. the requested local capture state;
     * setVideoMuted(false) restores capture only when this is true.
     */
    private var audioMuted = false
    /**
     * Set by setVideoMuted; while true, setAudioPublishedBy(true) records the request but leaves
     * capture off.
     */
    private var videoMuted = false
    private var rtcEngineRef: EngineHandlerHolder? = null
    private var enhancedAudio = false //是否开启高音质

    var rtcListener: RtcRoomListener? = null
        private set
    val onerSdk: IOnerSDKProxy
    private val engineEventDispatcher: RtcEngineEventForwarder
    private var engineHandler: IClassroomOnerEngineHandler? = null

    /**
     * True from startPreview until stopLocalView; while set, muting the video stream in
     * setVideoEnabled keeps local capture running.
     */
    private var mirrorEnabled = false
    /**
     * Optional overlay reporter from the business RTC config; pullUserAudio and pullUserVideo send
     * changes to it when it is present.
     */
    val reporter: com.edu.classroom.base.engine.RtcEventReporter?

    init {
        // Engine reuse is refused whenever the network config has boe set.
        val allowReuse = !ClassroomConfig2.get().networkConfig.boe
        // Opens this engine's lifetime in the registry before obtaining the engine; destroy closes
        // it with onEngineLifeEnd before calling tryDestroyEngine.
        EngineRegistry.onEngineLifeStart()
        // The !! throws during construction if the registry returns no engine.
        val engineWrapper = EngineRegistry.obtainEngine(context, rtcAppId, allowReuse, preloadEngine)!!
        // Both settings fall back when rtcSettings() is null: native mute on and enhanced audio
        // off.
        this.useNativeMute = CoreSettingsManager.getSettings().rtcSettings()?.audioSilentStrategy ?: true
        this.enhancedAudio = CoreSettingsManager.getSettings().rtcSettings()?.audioEarphoneChannelStrategy ?: false
        this.rtcEngineRef = engineWrapper.proxyEngineHandler
        this.onerSdk = engineWrapper.engine
        // Events flow from rtcEngineRef to engineEventDispatcher to EngineEventHandler; the
        // delegate is set before the forwarder is registered, so events that arrive after
        // registration already have a handler.
        this.engineEventDispatcher = RtcEngineEventForwarder()
        this.engineHandler = EngineEventHandler()
        this.engineEventDispatcher.setDelegate(this.engineHandler)
        this.rtcEngineRef?.setEngineHandler(this.engineEventDispatcher)
        onerSdk.setBusinessId(bid)
        onerSdk.setChannelProfile(ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING)
        // With hardware encoding enabled the "agora" array holds two objects; otherwise a third
        // object is appended before the closing "] }" is added.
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
        // Local audio and video capture start disabled and are switched on later by
        // setAudioEnabled, enableVideo or the publish and preview paths.
        onerSdk.enableLocalAudio(false)
        onerSdk.enableLocalVideo(false)
        val cacheDir = StorageUtils.getFilesDirectory(context, true)
        onerSdk.setCacheDir(cacheDir.absolutePath)
        onerSdk.setVolumeIndication(300, 3)
        // The audio profile changes only when audioEarphoneChannelStrategy is true.
        if (enhancedAudio) {
            onerSdk.setAudioProfile(ClassroomOnerAudioProfile.DEFAULT, ClassroomOnerAudioScenario.CHATROOM_ENTERTAINMENT)
        }
        reporter = ClassroomConfig2.get().businessConfig.rtcConfig.overlay
        // Resets audioMuted to false and, because videoMuted is still false, disables local video
        // through applyVideoMute, which also notifies mOnerEngineCallBack.
        setAudioPublishedBy(false)
        //init video profile
        onerSdk.setVideoEncoder(480, 360, 15)
    }

    override fun getRoomStreams(roomId: String?): Map<String, UserStream>? {
        return copyRoomStreams(roomId)
    }

    /**
     * Runs inline when already on the main looper and posts otherwise, so nested calls from
     * main-thread code keep their order, while calls from other threads are deferred.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    override fun setEngineListener(listener: RtcEngineListener?) {
      this.engineListener = listener
    }

    override fun setRtcChannelInfo(roomId: String, token: String?, info: String?) {
        onerSdk.setChannelInfo(roomId, token, info)
    }

    /**
     * Always returns true. prepareChannel runs before joinChannel, any thrown exception is printed
     * and reported, and the joinChannel result is only passed to reportEngineWarning.
     */
    override fun joinRoom(roomId: String, userId: String?, token: String?, extraInfo: String?): Boolean {
        statsCollector.onJoinBegin(roomId, 0)
        try {
            onerSdk.prepareChannel(userId, roomId, extraInfo)
            val result = onerSdk.joinChannel(token, roomId, userId)
            RtcEventReporter.reportEngineWarning(result)
        } catch (e: Exception) {
            e.printStackTrace()
            RtcEventReporter.reportExceptionError(e.toString())
        }
        return true
    }

    /**
     * Leaves the main room and each extra room from rtcConfigs, clears all tracked streams on the
     * main thread, and sets the publish room to "" so that a later startPublish unpublishes
     * nothing.
     */
    override fun leaveRoom() {
        onerSdk.leaveRoom(mainRoomId)
        rtcConfigs?.forEach {
            onerSdk.leaveRoom(it.rtc_room_id)
        }
        runOnMainThread {
            remoteStreams.clear()
        }
        currentPublishRoomId = ""
    }

    /**
     * If another room is currently published, it is unpublished and set to silent audience before
     * the new room is published. The broadcaster role and the enableMirror setting are applied
     * before the mute state is chosen from fallbackOption.
     */
    override fun startPublish(roomId: String, fallbackOption: Int, setAudienceRole: Boolean): Boolean {
        statsCollector.startLinkmic(fallbackOption)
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
        RtcEventReporter.reportStartPublish(!publishVideo, !publishAudio)
        currentPublishRoomId = roomId
        return true
    }

    /**
     * Reverses startPublish: optional silent audience role, video stream muted, audio muted, then
     * unpublish, with a null room sent as "".
     */
    override fun leavePublishRoom(roomId: String?, setAudienceRole: Boolean) {
        if (setAudienceRole) {
            applyClientRole(roomId, ClientRole.CLIENT_ROLE_AUDIENCE_SILENT)
        }
        setVideoEnabled(true)
        setAudioMuted(true)
        onerSdk.unpublish(roomId ?: "")
        RtcEventReporter.reportStopPublish()
        currentPublishRoomId = ""
    }

    override fun stopPreview() {
        onerSdk.stopPreview()
    }

    override fun setMirrorMode(mirrorMode: ClassroomOnerDefines.MirrorMode?) {
        onerSdk.setMirrorMode(mirrorMode)
        RtcEventReporter.reportSwitchMirrorMode(mirrorMode)
    }

    /**
     * The strategy is translated by ClassroomOnerMapper; setVideoEncoderConfig passes null in its
     * place and also reports the parameters.
     */
    override fun setVideoEncoderConfigWithStrategy(width: Int, height: Int, fps: Int, bitRate: Int,
        strategy: ClassroomOnerStrategy?) {
        onerSdk.setVideoConfig(width, height, fps, bitRate, ClassroomOnerMapper.toResolutionStrategy(strategy))
    }

    /**
     * Returns a new map of the room's streams, or an empty map for an unknown or null room; the
     * UserStream objects are the same ones held in remoteStreams.
     */
    open fun copyRoomStreams(roomId: String?): HashMap<String, UserStream>? {
        val streams = remoteStreams[roomId]
        if (streams == null) {
            return HashMap()
        }
        return HashMap(streams)
    }

    /**
     * Only the outer map is copied; the per-room maps inside are the live ones.
     */
    override fun getAllStreams(): Map<String, Map<String, UserStream>>? {
        return HashMap<String, Map<String, UserStream>>(remoteStreams)
    }

    override fun setRtcListener(listener: RtcRoomListener) {
        this.rtcListener = listener
    }

    /**
     * A null roomId does nothing. Otherwise the mute flag goes to the SDK, then every tracked
     * stream in the room gets pull video = !mute; rooms with no tracked streams skip the pull
     * step.
     */
    override fun setRemoteVideoEnabled(roomId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteVideo(roomId, mute)
            pullVideoForRoom(roomId, !mute)
            RtcEventReporter.reportMuteAllVideo(roomId, mute)
        }
    }

    /**
     * Same flow as setRemoteVideoEnabled, for audio.
     */
    override fun setRemoteAudioEnabled(roomId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteAudio(roomId, mute)
            pullAudioForRoom(roomId, !mute)
            RtcEventReporter.reportMuteAllAudio(roomId, mute)
        }
    }

    /**
     * The pull flag changes only for a user who is already tracked, because pullUserAudio would
     * otherwise create a new entry; the SDK call and report happen either way.
     */
    override fun setUserAudioEnabled(roomId: String?, userId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteAudioStream(roomId, userId, mute)
            val stream = remoteStreams[roomId]?.get(userId)
            if (stream != null) {
                pullUserAudio(roomId, userId, !mute)
            }
            RtcEventReporter.reportMuteRemoteAudio(roomId, userId, mute)
        }
    }

    /**
     * Same flow as setUserAudioEnabled, for video.
     */
    override fun setUserVideoEnabled(roomId: String?, userId: String?, mute: Boolean) {
        if (roomId != null) {
            onerSdk.muteRemoteVideoStream(roomId, userId, mute)
            val stream = remoteStreams[roomId]?.get(userId)
            if (stream != null) {
                pullUserVideo(roomId, userId, !mute)
            }
            RtcEventReporter.reportMuteRemoteVideo(roomId, userId, mute)
        }
    }

    override fun setStreamVolume(interval: Int, smooth: Int) {
        onerSdk.setVolumeIndication(interval, smooth)
    }

    /**
     * Also logs the current publish fallback option, which setPushDualStream sets.
     */
    override fun setAudioEnabled(enabled: Boolean) {
        onerSdk.enableLocalAudio(enabled)
        RtcEventReporter.reportEnableAudio(enabled)
        RtcLogExtras.getFallbackOption().setSendFallback(publishFallbackOptions.value)
    }

    /**
     * Also logs the current subscribe fallback option, which setPullFallback sets.
     */
    override fun enableVideo(enabled: Boolean) {
        onerSdk.enableLocalVideo(enabled)
        RtcEventReporter.reportEnableVideo(enabled)
        RtcLogExtras.getFallbackOption().setPullFallback(subscribeFallbackOptions.value)
    }

    /**
     * Returns true only when the SDK returns 0; a null roomId returns false without any call or
     * report.
     */
    override fun setUserVideoEnabledBy(roomId: String?, userId: String?, mediaType: Int): Boolean {
        var result = false
        roomId?.let {
            RtcEventReporter.reportSetRemoteVideoStreamType(roomId, userId, mediaType)
            result = (onerSdk.setRemoteVideoStreamType(roomId, userId, mediaType) == 0)
        }
        return result
    }

    override fun setVideoEncoderConfig(width: Int, height: Int, fps: Int, bitRate: Int) {
        onerSdk.setVideoConfig(width, height, fps, bitRate, null)
        RtcEventReporter.reportRtcResolutionParams(ResolutionParams(width, height, fps, bitRate))
    }

    /**
     * A null role is ignored; any other role is mapped to the SDK enum.
     */
    override fun applyClientRole(roomId: String?, role: ClientRole?) {
        if (role != null) {
            applyRoleInternal(roomId, ClassroomOnerMapper.toDefinesRole(role))
        }
    }

    /**
     * Returns early when roleMap already holds this role for the room. When the SDK returns 0, the
     * role is cached and startStream gets its ordinal; otherwise the cache is unchanged, so the
     * next call tries again. Every attempt that is not skipped is reported.
     */
    private fun applyRoleInternal(roomId: String?, role: ClassroomOnerDefines.ClientRole) {
        if (roomId != null) {
            if (roleMap[roomId] == role) {
                return
            }
            val result = onerSdk.setUserRole(roomId, role) == 0
            if (result) {
                roleMap[roomId] = role
                mOnerEngineCallBack?.startStream(roomId, role.ordinal)
            }
            RtcEventReporter.reportSetClientRole(roomId, role)
        }
    }

    /**
     * Also tells mOnerEngineCallBack through enableAudio.
     */
    override fun setSpeakerEnabled(enabled: Boolean) {
        onerSdk.setSpeakerphone(enabled)
        mOnerEngineCallBack?.enableAudio(enabled)
        RtcLogger.i("speakerphone $enabled")
    }

    /**
     * Uses the SDK local mute when useNativeMute is set and toggles the speakerphone otherwise.
     * Publish type 1 tracks audio, matching bit 1 of startPublish's fallbackOption.
     */
    override fun setAudioMuted(mute: Boolean) {
        if (useNativeMute) {
            onerSdk.setLocalMute(mute)
            mOnerEngineCallBack?.enableLocalVideo(mute)
        } else {
            setSpeakerEnabled(!mute)
        }
        RtcEventReporter.reportMuteAudio(mute)
        if (mute) {
            statsCollector.removePublishType(1)
        } else {
            statsCollector.addPublishType(1)
        }
    }

    /**
     * Muting always stops capture. Unmuting turns capture back on only if audioMuted, the last
     * setAudioPublishedBy request, is true; otherwise capture stays off.
     */
    override fun setVideoMuted(mute: Boolean) {
        this.videoMuted = mute
        if (mute) {
            applyVideoMute(false)
        } else if (!mute && audioMuted) {
            applyVideoMute(true)
        }
        RtcEventReporter.reportForbidVideo(mute)
    }

    /**
     * Example: after setVideoMuted(true), resumePublish stores true here and returns with capture
     * off; a later setVideoMuted(false) sees the stored true and enables capture. A false request
     * is applied even while video is muted.
     */
    fun setAudioPublishedBy(enabled: Boolean) {
        this.audioMuted = enabled
        if (videoMuted && enabled) {
            return
        }
        applyVideoMute(enabled)
    }

    private fun applyVideoMute(enabled: Boolean) {
        onerSdk.enableLocalVideo(enabled)
        mOnerEngineCallBack.enableVideo(enabled)
        RtcEventReporter.reportEnableVideo(enabled)
    }

    /**
     * The parameter means mute. The SDK stream is muted or unmuted, and local capture follows
     * !mute, except that a mute while mirrorEnabled is set leaves capture running for the preview.
     * Publish type 2 tracks video.
     */
    override fun setVideoEnabled(mute: Boolean) {
        this.publishing = mute
        onerSdk.muteLocalVideoStream(mute)
        mOnerEngineCallBack?.muteLocalVideo(mute)

        if (!mirrorEnabled || !mute) {
            setAudioPublishedBy(!mute)
        }
        RtcEventReporter.reportMuteVideo(mute)
        if (mute) {
            statsCollector.removePublishType(2)
        } else {
            statsCollector.addPublishType(2)
        }
    }

    override fun getCurrentChannelId(): String? {
        return this.onerSdk.getChannelId()
    }

    /**
     * Ends this engine's lifetime in EngineRegistry and asks it to destroy the engine with false,
     * then drops the cached roles and clears remoteStreams directly rather than through
     * runOnMainThread.
     */
    override fun destroy() {
        statsCollector.release()

        EngineRegistry.onEngineLifeEnd()
        EngineRegistry.tryDestroyEngine(false)
        RtcEventReporter.reportEngineDestroy()

        roleMap.clear()
        remoteStreams.clear()
        engineEventDispatcher.setEngineHandler(null)
    }

    /**
     * Binds the view to the given user in channelId; setupRenderView binds to mainRoomId with no
     * channel in the canvas.
     */
    fun setupRemoteView(onerEngine: IOnerSDKProxy,
        channelId: String, textureView: TextureView, userId: String?
    ) {
        onerEngine.setRemoteCanvas(
            channelId,
            VideoCanvas2(textureView, 1, channelId, userId)
        )
        RtcEventReporter.reportStartPlayUser(userId)
    }

    fun setupRenderView(onerEngine: IOnerSDKProxy, textureView: TextureView, userId: String?) {
        onerEngine.bindCanvas(
            mainRoomId,
            VideoCanvas2(textureView, 1, null, userId)
        )
        RtcEventReporter.reportStartPlayUser(userId)
    }

    /**
     * The flag change runs on the main looper and creates the stream entry if it is missing; the
     * report goes out at once, so from another thread it can come before the flag is set.
     */
    fun pullUserAudio(roomId: String, uid: String?, pullAudio: Boolean) {
        runOnMainThread {
            getOrCreateStream(roomId, uid).setPullAudio(pullAudio)
        }
        reporter?.reportEvent(roomId, pullAudio, uid ?: "")
    }

    /**
     * Same as pullUserAudio for video, reported through reportError.
     */
    fun pullUserVideo(roomId: String, uid: String?, pullVideo: Boolean) {
        runOnMainThread {
            getOrCreateStream(roomId, uid).setPullVideo(pullVideo)
        }
        reporter?.reportError(roomId, pullVideo, uid ?: "")
    }

    /**
     * Must run on the main thread, as the callers here do. New streams start with both pull flags
     * false. A null userId is looked up and stored under "".
     */
    private fun getOrCreateStream(roomId: String, userId: String?): UserStream {
        var streams = remoteStreams[roomId]
        if (streams == null) {
            streams = hashMapOf()
            remoteStreams[roomId] = streams
        }
        val stream = streams[userId ?: ""] ?: UserStream(userId ?: "", false, false)
        streams[userId ?: ""] = stream
        return stream
    }

    /**
     * The check runs on the calling thread, and the map is read again inside the main-thread block
     * before each stream is updated.
     */
    private fun pullAudioForRoom(roomId: String, enabled: Boolean) {
        if (!(remoteStreams.isEmpty() || remoteStreams[roomId].isNullOrEmpty())) {
            runOnMainThread {
                remoteStreams[roomId]?.forEach { (_, stream) ->
                    stream.setPullAudio(enabled)
                }
            }
        }
    }

    private fun pullVideoForRoom(roomId: String, enabled: Boolean) {
        if (!(remoteStreams.isEmpty() || remoteStreams[roomId].isNullOrEmpty())) {
            runOnMainThread {
                remoteStreams[roomId]?.forEach { (_, stream) ->
                    stream.setPullVideo(enabled)
                }
            }
        }
    }

    /**
     * If prepare fails, joined and auto publish are turned off at once. Otherwise the model handle
     * goes to the SDK, and the listener later sets both from onLoaded or onFailed. onUserLeft
     * calls this for the main room when effects are enabled.
     */
    fun startNetworkListening(context: Context) {
        val effectModelManager = EffectModelManager()
        if (!effectModelManager.prepare(context)) {
            joined = false
            engineListener?.setAutoPublish(false)
            return
        }
        val effectResource = effectModelManager.getModelHandle()
        onerSdk.setEffectModel(effectResource)
        effectModelManager.setListener(object : EffectResourceListener {
            override fun onLoaded(handle: Long) {
                joined = true
                engineListener?.setAutoPublish(true)
            }

            override fun onFailed() {
                joined = false
                engineListener?.setAutoPublish(false)
            }

        })
    }

    override fun isAudioPublishedFlag(): Boolean {
        return joined
    }

    /**
     * Sets mirrorEnabled first, so a later setVideoEnabled(true) keeps capture on, then opens the
     * mirror and requests capture through setAudioPublishedBy(true), which videoMuted can hold
     * back.
     */
    override fun startPreview() {
        mirrorEnabled = true
        setMirrorMode(ClassroomOnerDefines.MirrorMode.OPEN_MIRROR_MODE)
        setAudioPublishedBy(true)
        RtcEventReporter.reportStartLocalPreview()
    }

    /**
     * The canvas uses currentPublishRoomId, which is null before any publish, and appSettingKey as
     * the user; the same view is then handed to mOnerEngineCallBack.
     */
    override fun startLocalView(): TextureView? {
        val localView = onerSdk.createTextureView(context)
        onerSdk.setLocalVideoCanvas(VideoCanvas2(localView, 3, currentPublishRoomId, appSettingKey))
        mOnerEngineCallBack.setupRenderView(currentPublishRoomId, localView, 0)
        return localView
    }

    /**
     * Closes the mirror and stops capture only when the last setVideoEnabled call muted the
     * stream; mirrorEnabled is cleared in every case.
     */
    override fun stopLocalView() {
        if (onerSdk == null) {
            return
        }
        if (publishing) {
            setMirrorMode(ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE)
            setAudioPublishedBy(false)
        }
        RtcEventReporter.reportStopLocalPreview()
        mirrorEnabled = false
    }

    /**
     * Pause and resume only change the capture request through setAudioPublishedBy, so a video
     * mute still holds back resumePublish.
     */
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
     * When effects are disabled in config, only a warning is logged and the effect is still
     * applied.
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
        RtcLogger.i("effect $effect")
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
        RtcEventReporter.reportRemoteUserPriority(uid, priority)
    }

    override fun getCurrentPublishRoomId(): String? {
        return currentPublishRoomId
    }

    /**
     * Example: null or "" gives mainRoomId, while "room2" is returned unchanged.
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

    override fun isEngineConnected(): Boolean = onerSdk.isConnected()

    override fun enableStreamPublish(enable: Boolean) {
        onerSdk.setEnableBroadcast(enable)
    }

    override fun getLocalStreamId(): String? = appSettingKey

    override fun switchCamera() {
        onerSdk.switchCamera()
    }

    /**
     * Sending the small stream lets the publish side fall back to it on a weak network.
     */
    override fun setPushDualStream(enable: Boolean) {
        // The chosen option is also logged on every setAudioEnabled call.
        publishFallbackOptions = if (enable) ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW
        else ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED
        onerSdk.enableSendDualStream(enable)
        RtcEventReporter.reportEnableSendDual(enable)
    }

    override fun setPullFallback(enable: Boolean) {
        // The chosen option is applied here and logged again on every enableVideo call.
        subscribeFallbackOptions = if (enable) ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW
        else ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED
        onerSdk.setSubscribeFallbackOptions(subscribeFallbackOptions)
        RtcEventReporter.reportEnableReceiveDual(enable)
    }

    override fun setLowStreamResolution(width: Int, height: Int, fps: Int, bitRate: Int) {
        onerSdk.setVideoLowStreamResolution(width, height, fps, bitRate)
        RtcEventReporter.reportLowResolutionParams(ResolutionParams(width, height, fps, bitRate))
    }

    /**
     * True only when the SDK returns 0.
     */
    override fun setRemoteVolume(roomId: String, uid: String, volume: Int): Boolean =
        onerSdk.setUserVolume(roomId, uid, volume) == 0

    /**
     * Receives SDK events through engineEventDispatcher. Callbacks pass their data to
     * mOnerEngineCallBack, most with the channel mapped by resolveRoomId, while calls to
     * rtcListener and changes to pull state are wrapped in runOnMainThread.
     */
    inner class EngineEventHandler : IClassroomOnerEngineHandler() {

        override fun onEnd() {
            mOnerEngineCallBack?.destroy()
        }

        /**
         * A null uid skips the callback. TextUtils.equals treats two nulls as equal, so a null uid
         * with a null appSettingKey counts as local. A local uid records tx quality as status A;
         * any other uid records rx quality as status B.
         */
        override fun onUserLoss(rtcChannel: String?, uid: String?, txQuality: Int, rxQuality: Int) {
            uid?.let {
                mOnerEngineCallBack?.configureStream(resolveRoomId(rtcChannel), it, txQuality, rxQuality)
            }
            if (TextUtils.equals(uid, appSettingKey)) {
                RecentStatusTracker.setStatusA(txQuality)
            } else {
                RecentStatusTracker.setStatusB(rxQuality)
            }
        }

        override fun onStreamState(rtcChannel: String?, uid: String?, state: Int, reason: Int) {
            runOnMainThread {
                rtcListener?.onVideoSizeChanged(resolveRoomId(rtcChannel), state, reason)
            }
        }

        /**
         * A null or empty channel counts as the main room for the effect reload check, while
         * statsCollector gets the raw rtcChannel.
         */
        override fun onUserLeft(rtcChannel: String?, uid: String?, reason: Int) {
            val rid = resolveRoomId(rtcChannel)
            mOnerEngineCallBack.stopPushStream(rid, uid, reason)
            statsCollector.onJoinResult(rtcChannel, 0)
            if(ClassroomConfig2.get().businessConfig.rtcConfig.enableEffect
                && mainRoomId == rid) {
                startNetworkListening(context)
            }
        }

        override fun onLeave() {
            mOnerEngineCallBack.stopEngine()
        }

        override fun onUserCamera(rtcChannel: String?, uid: String?, state: Int) {
            mOnerEngineCallBack.unpublishStream(resolveRoomId(rtcChannel), uid, state)
        }

        /**
         * pushStream gets the raw rtcChannel, while the listener gets the resolved room id.
         */
        override fun onUserNetwork(rtcChannel: String?, uid: String?, enableVideo: Int) {
            mOnerEngineCallBack.pushStream(rtcChannel, uid, enableVideo)
            runOnMainThread {
                rtcListener?.onUserLeft(resolveRoomId(rtcChannel), uid ?: "")
            }
        }

        /**
         * The view is created only when the callback already knows the stream, and always through
         * mainHandler.post, even on the main thread; the listener call and the video pull flag run
         * regardless. The !! throws if the SDK returns no view.
         */
        override fun onStreamSize(rtcChannel: String?, uid: String?, width: Int, height: Int, rotate: Int) {
            val rid = resolveRoomId(rtcChannel)
            if (mOnerEngineCallBack.hasStream(uid)) {
                mainHandler.post {
                    val view = onerSdk.createTextureView(context)
                    setupRemoteView(onerSdk, rid, view!!, uid)
                    mOnerEngineCallBack.setupRemoteView(rid, uid, view, rotate)
                }
            }
            runOnMainThread {
                rtcListener?.onRoomError(rid, uid ?: "")
                pullUserVideo(rid, uid, true)
            }
        }

        /**
         * Same pattern as onStreamSize for the main room, bound through setupRenderView.
         */
        override fun onVideoSize(uid: String?, width: Int, height: Int, rotate: Int) {
            if (mOnerEngineCallBack.hasStream(uid)) {
                mainHandler.post {
                    val view = onerSdk.createTextureView(context)
                    setupRenderView(onerSdk, view!!, uid)
                    mOnerEngineCallBack.setupRemoteView(mainRoomId, uid, view, rotate)
                }
            }
            statsCollector.onFirstRemoteScreenFrame()
        }

        override fun onUserName(uid: String?, userName: String?) {
            statsCollector.onScreenStreamRemove()
        }

        /**
         * Passes the quality to setClientRole and notifies onRoomConnected on the main looper.
         */
        override fun onNetworkQuality(quality: Int) {
            mOnerEngineCallBack?.setClientRole(quality)
            runOnMainThread {
                rtcListener?.onRoomConnected()
            }
            statsCollector.onFirstLocalAudioFrame()
        }

        override fun onLocalMediaStateChanged(status: Int, connected: Int, lastError: Int) {
            statsCollector.onFirstLocalVideoFrame()
            runOnMainThread {
                rtcListener?.onRoomDisconnected()
            }
        }

        /**
         * Marks the user's audio as pulled on the main looper, creating the stream entry if
         * needed.
         */
        override fun onUserVolume(rtcChannel: String?, uid: String?, elapsed: Int) {
            RtcEventReporter.reportFirstRemoteAudio(uid, elapsed)
            mOnerEngineCallBack.joinChannel(resolveRoomId(rtcChannel), uid, elapsed)

            runOnMainThread {
                rtcListener?.onUserJoined(resolveRoomId(rtcChannel), uid ?: "")
                pullUserAudio(resolveRoomId(rtcChannel), uid, true)
            }
        }

        override fun onUserQuality(rtcChannel: String?, uid: String?, quality: Int) {
            mOnerEngineCallBack?.setAudioMode(quality)
        }

        override fun onUserBuffer(rtcChannel: String?, uid: String?, state: Int) {
            mOnerEngineCallBack?.setRole(state)
        }

        override fun onUserRtcStats(rtcChannel: String?, uid: String?, stats: IClassroomOnerEngineHandler.RtcStats2?) {
            mOnerEngineCallBack?.setPublishHandler(resolveRoomId(rtcChannel), stats)
        }

        /**
         * Inside the main-thread block, the nested pull calls run inline, so both flags are
         * cleared on an entry that may be newly created before remove drops it; the room's map
         * stays.
         */
        override fun onUserLatency(rtcChannel: String?, uid: String?, reason: Int) {
            mOnerEngineCallBack.stopPushStream(resolveRoomId(rtcChannel), uid, reason)
            runOnMainThread {
                pullUserVideo(resolveRoomId(rtcChannel), uid, false)
                pullUserAudio(resolveRoomId(rtcChannel), uid, false)
                remoteStreams[resolveRoomId(rtcChannel)]?.remove(uid)
                reporter?.reportEvent(resolveRoomId(rtcChannel), uid ?: "")
            }
        }

        /**
         * The ready flag is inverted here, but passed unchanged by onUserRender.
         */
        override fun onUserVideoMuted(rtcChannel: String?, uid: String?, ready: Boolean) {
            mOnerEngineCallBack.muteRemoteAudio(resolveRoomId(rtcChannel), uid, !ready)
        }

        override fun onUserRender(rtcChannel: String?, uid: String?, ready: Boolean) {
            mOnerEngineCallBack.muteLocalAudio(resolveRoomId(rtcChannel), uid, ready)
        }

        override fun onRtcStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RtcStats2?) {
            runOnMainThread {
                rtcListener?.onRemoteStreamEvent(resolveRoomId(rtcChannel), stats)
            }
        }

        override fun onJsonMessage(channelId: String?, message: JSONObject?) {
        }

        override fun onSpeakers(speakers: Array<IClassroomOnerEngineHandler.UserVolume>?, totalVolume: Int) {
            mOnerEngineCallBack?.setEffectList(speakers, totalVolume)
        }

        /**
         * onBegin, onStreamPublished and onRejoin differ only in the value passed to setRole: 0, 1
         * and 2.
         */
        override fun onBegin() {
            mOnerEngineCallBack?.setRole(0)
        }

        override fun onStreamPublished(rtcChannel: String?, uid: String?) {
            mOnerEngineCallBack?.setRole(1)
        }

        override fun onRejoin() {
            mOnerEngineCallBack?.setRole(2)
        }

        override fun onRemoteAudioStats(rtcChannel: String?, stats: IClassroomOnerEngineHandler.RemoteAudioStats2?) {
            mOnerEngineCallBack?.setFrameHandler(resolveRoomId(rtcChannel), stats)
        }

        override fun onRemoteVideoStats(rtcChannel: String?, info: IClassroomOnerEngineHandler.RemoteVideoStats2?) {
            mOnerEngineCallBack?.setSubscribeHandler(resolveRoomId(rtcChannel), info)
        }

        override fun onLocalVideoStats(stats: IClassroomOnerEngineHandler.LocalVideoStats2?) {
            mOnerEngineCallBack?.setStateHandler(stats)
        }

        override fun onLocalAudioStats(stats: IClassroomOnerEngineHandler.LocalAudioStats2?) {
            mOnerEngineCallBack?.setEventHandler(stats)
        }

        override fun onStatusChanged(status: Int, reason: Int) {
            mOnerEngineCallBack?.setVideoSize(status, reason)
        }

        /**
         * A null result is dropped.
         */
        override fun onDetectResult(result: IClassroomOnerEngineHandler.DetectResult?) {
            result?.let {
                mOnerEngineCallBack.setNetworkHandler(it)
            }
        }

    }

}
