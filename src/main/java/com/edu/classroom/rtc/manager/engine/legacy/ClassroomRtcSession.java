/*
 * Wraps an engine obtained from EngineRegistry as an RtcEngineApi for one classroom session. The
 * constructor configures that engine: channel profile, parameters, role, encoder, fallback and
 * volume indication. It also routes the engine's callbacks through an RtcEngineEventForwarder into
 * engineHandler, which updates RecentStatusTracker, enriches monitor JSON or forwards to the
 * supplied listener. joinRoom stores roomId and joins, startPublish and leavePublishRoom switch
 * local audio and video, and destroy ends the engine lifetime. roomId, set only by joinRoom, is
 * shared by the forwarding callbacks, canvas bindings and reports, so joinRoom needs to run before
 * publishing or leaving. Most methods first call PatchProxy.proxy and return early, or return its
 * result, when it reports isSupported.
 */
package com.edu.classroom.rtc.manager.engine.legacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.engine.EngineHandlerHolder;
import com.edu.classroom.base.engine.WrappedEngine;
import com.edu.classroom.base.monitor.EventMonitor;
import com.edu.classroom.base.sdkmonitor.MonitorReporter;
import com.edu.classroom.base.setting.SettingConfig;
import com.edu.classroom.base.settings.CoreSettingsManager;
import com.edu.classroom.base.utils.RecentStatusTracker;
import com.edu.classroom.base.utils.StorageUtils;
import com.edu.classroom.compat.IClassroomOnerEngineHandler;
import com.edu.classroom.compat.IOnerSDKProxy;
import com.edu.classroom.compat.oner.ClassroomOnerDefines;
import com.edu.classroom.compat.oner.ClassroomOnerResolutionStrategy;
import com.edu.classroom.compat.oner.OnerDeviceConfig;
import com.edu.classroom.compat.oner.OnerRoleConfig;
import com.edu.classroom.compat.oner.VideoCanvas2;
import com.edu.classroom.rtc.api.ClassroomOnerStrategy;
import com.edu.classroom.rtc.api.ResolutionParams;
import com.edu.classroom.rtc.api.RtcEngineListener;
import com.edu.classroom.rtc.api.RtcEventReporter;
import com.edu.classroom.rtc.api.RtcEventReporter2;
import com.edu.classroom.rtc.api.RtcRoomListener;
import com.edu.classroom.rtc.api.UserStream;
import com.edu.classroom.rtc.api.engine.RtcEngineApi;
import com.edu.classroom.rtc.api.entity.ClientRole;
import com.edu.classroom.rtc.manager.engine.EngineRegistry;
import com.edu.classroom.rtc.manager.engine.RtcEngineEventForwarder;
import com.edu.classroom.rtc.manager.ClassroomOnerMapper;
import com.edu.classroom.video.VideoCallback;
import com.edu.classroom.video.VideoRenderer;
import com.edu.classroom.video.VideoRendererLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * Besides implementing RtcEngineApi, the session registers itself as the VideoCallback of the
 * renderer that initShareController obtains.
 */
@Deprecated
public class ClassroomRtcSession implements VideoCallback, RtcEngineApi {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever that call reports isSupported,
     * the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Engine taken from the WrappedEngine in the constructor; most methods check it for null and
     * do nothing without it.
     */
    private IOnerSDKProxy sdkProxy;
    /**
     * Bound to the main looper; onStreamSize and onVideoSize post their TextureView creation and
     * binding here, keeping view work on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Holds the RtcEngineEventForwarder installed in the constructor, the only path by which
     * engine callbacks reach engineHandler.
     */
    private EngineHandlerHolder engineWrapper;
    /**
     * Receives forwarded engine events and created views; every use in this class is null-guarded,
     * so a null listener simply drops them.
     */
    private com.edu.classroom.rtc.manager.engine.RtcEngineApi listener;

    /**
     * Local renderer created lazily by startPublish through initShareController and cleared by
     * leavePublishRoom; setAudioMuted and switchCamera act on it only while it is non-null.
     */
    private VideoRenderer shareController;
    /**
     * Tracks the publish-type bits, value 1 for video and 2 for audio, through addPublishType and
     * removePublishType; destroy releases it.
     */
    private RtcEventReporter2 eventReporter = new RtcEventReporter2();

    // fallback 配置
    private ClassroomOnerDefines.OnerSubscribeFallbackOptions subscribeFallback =
            ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
    /**
     * Unlike subscribeFallback, which setPullFallback replaces, publishFallback is assigned only
     * here and stays disabled; onJsonMessage writes both into every monitor log.
     */
    private ClassroomOnerDefines.OnerPublishFallbackOptions publishFallback =
            ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;

    // 是否正在上麦
    private boolean published = false;

    /**
     * Both timestamps are reset to 0 by every startPublish call.
     */
    private long lastAudioTs = 0;
    private long lastVideoTs = 0;

    private int pollIntervalMs = 100;
    private int pullTimeoutMs = 10000;

    private boolean autoSubscribe = true;

    /**
     * getRoomStreams returns this one map for every room argument, so all callers see the same
     * instance.
     */
    private Map<String, UserStream> remoteUsers = new HashMap<>();

    // Chooses between muting the local stream and switching local video off
    private boolean settingVideo = true;

    /**
     * Flipped by switchCamera only while a renderer exists; its current value is sent with every
     * camera-switch report.
     */
    private Boolean isFrontCamera = true;
    /**
     * Used to obtain the engine from EngineRegistry and written into the leave-channel report.
     */
    private String appId;
    /**
     * Read once from the account info at construction; onUserLoss compares callback uids against
     * it and getLocalStreamId returns it.
     */
    private String userId;
    /**
     * Callback sink reached through the forwarder. Each non-empty callback either updates
     * RecentStatusTracker, enriches a monitor JSON, records an eventReporter event or forwards its
     * arguments to listener under a null guard. Callbacks that produce a view post that work to
     * mainHandler.
     */
    private IClassroomOnerEngineHandler engineHandler = new IClassroomOnerEngineHandler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Error codes are accepted and dropped here.
        @Override
        public void onErrorCode(int code) {
        }

        @Override
        public void onUserLoss(String channel, String uid, int localValue, int remoteValue) {
            // Keeps one value depending on whose uid it is. For the local user (uid equals userId)
            // only localValue is stored, as status A; for anyone else only remoteValue is stored,
            // as status B. For example, local uid with values 3 and 7 stores 3 and discards 7.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(localValue), new Integer(remoteValue)}, this, changeQuickRedirect, false, 38923).isSupported) {
                return;
            }
            if (TextUtils.equals(uid, userId)) {
                RecentStatusTracker.INSTANCE.setStatusA(localValue);
            } else {
                RecentStatusTracker.INSTANCE.setStatusB(remoteValue);
            }
        }

        @Override
        public void onUserCamera(String channel, String uid, int value) {
            // Forwards channel, uid and value to listener.unpublishStream, then records a join
            // result of 0 on eventReporter whether or not a listener exists.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(value)}, this, changeQuickRedirect, false, 38924).isSupported) {
                return;
            }
            if (listener != null) {
                listener.unpublishStream(channel, uid, value);
            }
            eventReporter.onJoinResult(channel, 0);
        }

        @Override
        public void onEnd() {
            // Forwards to listener.destroy with no arguments.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38922).isSupported) {
                return;
            }
            if (listener != null) {
                listener.destroy();
            }
        }

        @Override
        public void onCancel() {
            // Forwards to listener.stopEngine with no arguments.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38925).isSupported) {
                return;
            }
            if (listener != null) {
                listener.stopEngine();
            }
        }

        @Override
        public void onUserResolution(String channel, String uid, int value) {
            // Forwards channel, uid and value unchanged to listener.unsubscribeStream.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(value)}, this, changeQuickRedirect, false, 38926).isSupported) {
                return;
            }
            if (listener != null) {
                listener.unsubscribeStream(channel, uid, value);
            }
        }

        @Override
        public void onStreamSize(String channel, String uid, int width, int height, int elapsed) {
            // Acts only when listener exists and already reports a stream for uid. Width and
            // height are not used; only elapsed is passed on. Rendering is posted, so it runs
            // after this callback returns.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(width), new Integer(height), new Integer(elapsed)}, this, changeQuickRedirect, false, 38927).isSupported) {
                return;
            }
            if (!(listener == null || !listener.hasStream(uid))) {
                mainHandler.post(() -> {
                    setupRemoteRender(uid, elapsed);
                });
            }
        }

        private void setupRemoteRender(String uid, int elapsed) {
            // Creates a fresh TextureView on each call and binds it as the uid's remote canvas. It
            // then hands the view to listener under the session roomId rather than the callback's
            // channel.
            if (PatchProxy.proxy(new Object[]{uid, new Integer(elapsed)}, this, changeQuickRedirect, false, 38945).isSupported) {
                return;
            }
            if (sdkProxy != null) {
                TextureView view = sdkProxy.createTextureView(context);
                setupRemoteView(sdkProxy, view, uid);
                if (listener != null) {
                    listener.setupRemoteView(ClassroomRtcSession.this.roomId, uid, view, elapsed);
                }
            }
        }

        @Override
        public void onUserName(String channel, String uid) {
            // Channel and uid are ignored; only a screen-stream-removed event is recorded.
            if (PatchProxy.proxy(new Object[]{channel, uid}, this, changeQuickRedirect, false, 38929).isSupported) {
                return;
            }
            eventReporter.onScreenStreamRemove();
        }

        @Override
        public void onLocalMediaStateChanged(int first, int second, int third) {
        }

        @Override
        public void onNetworkQuality(int quality) {
            // Forwards quality to listener.setClientRole, then records a first local audio frame
            // on eventReporter even when no listener exists.
            if (PatchProxy.proxy(new Object[]{new Integer(quality)}, this, changeQuickRedirect, false, 38930).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setClientRole(quality);
            }
            eventReporter.onFirstLocalAudioFrame();
        }

        @Override
        public void onUserVolume(String channel, String uid, int elapsed) {
            // Reports elapsed as the first_audio_frame launch detail first. It then passes the
            // session roomId, not channel, with uid and elapsed to listener.joinChannel.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(elapsed)}, this, changeQuickRedirect, false, 38931).isSupported) {
                return;
            }
            EventMonitor.reportDetailLaunch("first_audio_frame", elapsed);
            if (listener != null) {
                listener.joinChannel(roomId, uid, elapsed);
            }
        }

        @Override
        public void onUserQuality(String channel, String uid, int value) {
            // Forwards only value to listener.setAudioMode; channel and uid are dropped.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(value)}, this, changeQuickRedirect, false, 38932).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setAudioMode(value);
            }
        }

        @Override
        public void onUserBuffer(String channel, String uid, int value) {
            // Forwards value to listener.setRole, which also receives the fixed values 0, 1 and 2
            // from onTimeout, onUserOffline and onRejoin.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(value)}, this, changeQuickRedirect, false, 38933).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setRole(value);
            }
        }

        @Override
        public void onUserRtcStats(String channel, String uid, IClassroomOnerEngineHandler.RtcStats2 status) {
            // Forwards the stats object under the session roomId; the callback's channel and uid
            // are not passed on.
            if (PatchProxy.proxy(new Object[]{channel, uid, status}, this, changeQuickRedirect, false, 38934).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setPublishHandler(roomId, status);
            }
        }

        @Override
        public void onVideoSize(String uid, int width, int height, int elapsed) {
            // Same guard and posting as onStreamSize, but binds through setupLocalRender. It
            // records a first remote screen frame on every call, even when no view is set up.
            if (PatchProxy.proxy(new Object[]{uid, new Integer(width), new Integer(height), new Integer(elapsed)}, this, changeQuickRedirect, false, 38928).isSupported) {
                return;
            }
            if (listener != null
                    && listener.hasStream(uid)) {
                mainHandler.post(() -> setupLocalRender(uid, elapsed));
            }
            eventReporter.onFirstRemoteScreenFrame();
        }

        private void setupLocalRender(String uid, int elapsed) {
            // Differs from setupRemoteRender only in binding with bindCanvas instead of
            // setRemoteCanvas; listener still receives the view through setupRemoteView.
            if (PatchProxy.proxy(new Object[]{uid, new Integer(elapsed)}, this, changeQuickRedirect, false, 38944).isSupported) {
                return;
            }
            if (sdkProxy != null) {
                TextureView view = sdkProxy.createTextureView(context);
                setupLocalView(sdkProxy, view, uid);
                if (listener != null) {
                    listener.setupRemoteView(ClassroomRtcSession.this.roomId, uid, view, elapsed);
                }
            }
        }

        @Override
        public void onUserNetwork(String channel, String uid, int value) {
            // Forwards the session roomId, uid and value to listener.pushStream.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(value)}, this, changeQuickRedirect, false, 38935).isSupported) {
                return;
            }
            if (listener != null) {
                listener.pushStream(roomId, uid, value);
            }
        }

        @Override
        public void onUserLatency(String channel, String uid, int value) {
            // Forwards the session roomId, uid and value to listener.stopPushStream.
            if (PatchProxy.proxy(new Object[]{channel, uid, new Integer(value)}, this, changeQuickRedirect, false, 38936).isSupported) {
                return;
            }
            if (listener != null) {
                listener.stopPushStream(roomId, uid, value);
            }
        }

        @Override
        public void onUserDelay(String channel, String uid, int first, int second, int third) {
        }

        @Override
        public void onSpeakers(IClassroomOnerEngineHandler.UserVolume[] speakers, int totalVolume) {
            // Passes the speaker array and total volume to listener.setEffectList unchanged.
            if (PatchProxy.proxy(new Object[]{speakers, new Integer(totalVolume)}, this, changeQuickRedirect, false, 38937).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setEffectList(speakers, totalVolume);
            }
        }

        @Override
        public void onTimeout() {
            // Signals listener.setRole with the fixed value 0.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38938).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setRole(0);
            }
        }

        @Override
        public void onUserOffline(String channel, String uid) {
            // Signals listener.setRole with the fixed value 1; channel and uid are not passed on.
            if (PatchProxy.proxy(new Object[]{channel, uid}, this, changeQuickRedirect, false, 38939).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setRole(1);
            }
        }

        @Override
        public void onRejoin() {
            // Signals listener.setRole with the fixed value 2.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38940).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setRole(2);
            }
        }

        @Override
        public void onJsonMessage(String event, JSONObject json) {
            // Drops null payloads. Otherwise it enriches the engine's JSON in place with the app
            // role, app id, channel and version from ClassroomConfig2, a fixed SDK version string
            // and both fallback options. It then sends the JSON to MonitorReporter under the same
            // event name. Any exception while building it skips the report silently.
            if (PatchProxy.proxy(new Object[]{event, json}, this, changeQuickRedirect, false, 38941).isSupported) {
                return;
            }
            if (json == null) {
                return;
            }
            try {
                json.put("ex_app_role", "student");
                json.put("ex_host_id", ClassroomConfig2.get().getAppProperty().getAid());
                json.put("ex_channel", ClassroomConfig2.get().getAppProperty().getChannel());
                json.put("ex_sdk_version", "3.0.6.1");
                json.put("ex_app_version", ClassroomConfig2.get().getAppProperty().getAppVersion());
                json.put("ex_send_fallback_option", publishFallback);
                json.put("ex_pull_fallback_option", subscribeFallback);
                MonitorReporter.INSTANCE.monitorCommonLog(event, json);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onRemoteVideoStats(String channel, IClassroomOnerEngineHandler.RemoteVideoStats2 stats) {
            // Forwards remote video stats to listener.setSubscribeHandler under the session
            // roomId, ignoring the callback's channel.
            if (PatchProxy.proxy(new Object[]{channel, stats}, this, changeQuickRedirect, false, 38942).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setSubscribeHandler(roomId, stats);
            }
        }

        @Override
        public void onLocalVideoStats(IClassroomOnerEngineHandler.LocalVideoStats2 stats) {
            // Forwards local video stats to listener.setStateHandler unchanged.
            if (PatchProxy.proxy(new Object[]{stats}, this, changeQuickRedirect, false, 38943).isSupported) {
                return;
            }
            if (listener != null) {
                listener.setStateHandler(stats);
            }
        }
    };
    /**
     * Assigned only in joinRoom and null before that. The forwarding callbacks, the canvas
     * bindings, reportLeave and getCurrentPublishRoomId all read this one value.
     */
    private String roomId;

    /**
     * Configures the engine completely before any join; joinRoom is the only place a channel is
     * entered.
     */
    public ClassroomRtcSession(Context context, boolean skipPreloadReport, String appId, String extra, com.edu.classroom.rtc.manager.engine.RtcEngineApi listener, Boolean broadcaster) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());

        this.listener = listener;
        this.appId = appId;
        // Read once here, so later settings changes do not alter how setVideoEnabled mutes.
        settingVideo = CoreSettingsManager.INSTANCE.getSettings().rtcSettings().getAudioSilentStrategy();
        ClassroomConfig2 config = ClassroomConfig2.get();

        this.userId = (String) config.getAccountInfo().getUserId().invoke();
        // The third argument is the inverse of the network config's BOE flag; the fourth is always
        // false.
        WrappedEngine wrappedEngine =
                EngineRegistry.obtainEngine(context, appId,
                        !config.getNetworkConfig().getBoe(), false);

        // Runs before the handler is attached; it reads the WrappedEngine's preload flag and
        // createTime.
        reportPreload(skipPreloadReport, wrappedEngine);

        this.engineWrapper = wrappedEngine.proxyEngineHandler;
        this.sdkProxy = wrappedEngine.engine;
        RtcEngineEventForwarder forwarder = new RtcEngineEventForwarder();
        // engineHandler becomes the forwarder's delegate before the forwarder is installed on the
        // wrapper.
        forwarder.setDelegate(engineHandler);
        this.engineWrapper.setEngineHandler(forwarder);
        // Paired with onEngineLifeEnd in destroy.
        EngineRegistry.onEngineLifeStart();
        SettingConfig settingConfig = config.getSettings();

        this.sdkProxy.setChannelProfile(ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
        StringBuilder parameters = new StringBuilder();
        // Builds one JSON string that always carries a playout delay and an audio codec entry. A
        // hardware-encoding-off entry is added when compression is disabled. With compression
        // disabled the string ends in ,{"che.hardware_encoding": 0}] }.
        parameters.append("{\"agora\": [{\"rtc.min_playout_delay\": 50}, {\"che.audio.specify.codec\": \"OPUSFB\"}");
        if (!((Boolean) settingConfig.getCompressEnabled().invoke())) {
            parameters.append(",{\"che.hardware_encoding\": 0}");
        }

        parameters.append("] }");
        this.sdkProxy.setParameters(parameters.toString());
        this.sdkProxy.setEnabledModules(true, true, true, true);
        // The role starts as silent audience unless broadcaster is true. startPublish and
        // leavePublishRoom with force switch it later.
        ClassroomOnerDefines.ClientRole role = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;
        if (broadcaster) {
            role = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
        }
        this.sdkProxy.setUserRole(this.roomId, role);
        this.sdkProxy.setEnableVideo(true);
        this.sdkProxy.setEnableAudio(true);
        this.sdkProxy.setMirrorMode(ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE);
        this.sdkProxy.enableLocalAudio(true);
        // Dual-stream sending starts off until setPushDualStream enables it; the subscribe
        // fallback starts disabled until setPullFallback changes it.
        this.sdkProxy.enableSendDualStream(false);
        this.sdkProxy.setSubscribeFallbackOptions(subscribeFallback);
        // Initial encoder settings are 320x240 at 15 fps and bitrate 200. The null strategy lets
        // setVideoEncoderConfigWithStrategy pick maintain-framerate or maintain-quality from the RTC config.
        Pair resolution = new Pair<Integer, Integer>(320, 240);
        setVideoEncoderConfigWithStrategy((int) ((Integer) resolution.getFirst()), (int) ((Integer) resolution.getSecond()), 15, 200, null);
        // The cache directory is only passed to the engine when StorageUtils returns one.
        File cacheDir = StorageUtils.getCacheDirectory(this.context);
        if (cacheDir != null) {
            this.sdkProxy.setCacheDir(cacheDir.getAbsolutePath());
        }
        // setStreamVolume later passes its two arguments to this same call, replacing 300 and 3.
        this.sdkProxy.setVolumeIndication(300, 3);
        // Joins width and height with a comma, giving "320,240", for the stream config report. The
        // report also carries interval 300, 15 fps and bitrate 200.
        String resolutionText = ((Integer) resolution.getFirst()) + "," + ((Integer) resolution.getSecond());
        RtcEventReporter.INSTANCE.reportStreamConfig(ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal(), 300, resolutionText, 15, 200);
    }

    @Override
    public boolean joinRoom(String roomId, String userId, String token, String info) {
        // roomId is stored before joining so that callbacks arriving during the join forward with
        // it. Engine exceptions are printed and reported but not rethrown. The join-begin event is
        // recorded and true returned even when the engine is missing or the join threw.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId, userId, token, info}, this, changeQuickRedirect, false, 38878);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        this.roomId = roomId;

        try {
            // prepareChannel runs before joinChannel, and the join return code is reported through
            // onRoleChanged.
            if (this.sdkProxy != null) {
                this.sdkProxy.prepareChannel(userId, roomId, info);
                int code = this.sdkProxy.joinChannel(token, this.roomId, userId);
                RtcEventReporter.INSTANCE.onRoleChanged(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RtcEventReporter.INSTANCE.reportExceptionError(e.toString());
        }
        eventReporter.onJoinBegin(roomId, 0);
        return true;
    }

    /**
     * Always returns true. With force, the role is raised to broadcaster first. The renderer is
     * created once and its TextureView handed to listener. publishType is a bit set: value 2
     * unmutes audio and value 1 keeps video on. For example, 3 turns both on, 2 gives audio only
     * and 0 mutes both.
     */
    @SuppressLint("CheckResult")
    @Override
    public boolean startPublish(String uid, int publishType, boolean force) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, new Integer(publishType), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38879);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        eventReporter.startLinkmic(publishType);
        if (this.sdkProxy != null) {
            if (force) {
                this.sdkProxy.setUserRole(this.roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER);
            }
            if (shareController == null) {
                TextureView view = this.sdkProxy.createTextureView(context);
                initShareController();
                shareController.setTextureView(view);
                if (listener != null) {
                    listener.setupRenderView(uid, shareController.getTextureView(), 0);
                }
            }
            // Marks the session as publishing and restarts both timestamps from 0 for this
            // publish.
            published = true;
            lastAudioTs = 0;
            lastVideoTs = 0;
            // success is true when bit value 2 is set; it unmutes audio through
            // setAudioMuted(!success) and records a first local video frame.
            boolean success = (publishType & 2) == 2;
            if (success) {
                eventReporter.onFirstLocalVideoFrame();
            }
            setAudioMuted(!success);
            // fail is true when bit value 1 is set. setVideoEnabled takes a mute flag, so fail
            // true passes false and keeps video on. The report receives the audio-muted and
            // video-muted flags.
            boolean fail = (publishType & 1) == 1;
            setVideoEnabled(!fail);
            RtcEventReporter.INSTANCE.reportStartPublish(!success, !fail);
        }
        return true;
    }

    @Override
    public void leavePublishRoom(String room, boolean force) {
        // Stops publishing without leaving the channel. With force, the role drops to silent
        // audience. Audio is muted and setVideoEnabled(true) mutes video. The renderer reference
        // is cleared and the shared renderer released, so the next startPublish builds a new one.
        if (PatchProxy.proxy(new Object[]{room, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38880).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            if (force) {
                this.sdkProxy.setUserRole(room, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            }
            setAudioMuted(true);
            setVideoEnabled(true);
        }
        shareController = null;
        VideoRendererLoader.INSTANCE.releaseRenderer();
        RtcEventReporter.INSTANCE.reportStopPublish();
    }

    @Override
    public void switchCamera() {
        // Releases the current renderer and flips isFrontCamera only when a renderer exists; no
        // other camera call is made here. The report always runs, carrying the unchanged flag when
        // there is no renderer.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38881).isSupported) {
            return;
        }
        if (shareController != null) {
            shareController.release();
            this.isFrontCamera = !this.isFrontCamera;
        }
        RtcEventReporter.INSTANCE.reportSwitchCamera(isFrontCamera.booleanValue());
    }

    @Override
    public void setMirrorMode(ClassroomOnerDefines.MirrorMode mode) {
        // Passes the mode to the engine; unlike most setters it has no engine null check.
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 38882).isSupported) {
            return;
        }
        this.sdkProxy.setMirrorMode(mode);
    }

    public void leaveChannel(String room) {
        // reportLeave runs before leaving and reports the stored roomId and appId, not the room
        // argument. Without an engine, neither step happens.
        if (PatchProxy.proxy(new Object[]{room}, this, changeQuickRedirect, false, 38883).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            reportLeave();
            this.sdkProxy.leaveRoom(room);
        }
    }

    @Override
    public void leaveRoom() {
        // Leaves the channel stored by joinRoom; roomId itself is not cleared.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38884).isSupported) {
            return;
        }
        leaveChannel(roomId);
    }

    @Override
    public void setVideoEnabled(boolean mute) {
        // The argument is a mute flag: true stops local video and removes publish-type bit 1,
        // false resumes it and adds the bit. For example, true with settingVideo off calls
        // enableLocalVideo(false).
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38885).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // settingVideo comes from audioSilentStrategy at construction time.
            if (settingVideo) {
                this.sdkProxy.muteLocalVideoStream(mute);
            } else {
                this.sdkProxy.enableLocalVideo(!mute);
            }
            RtcEventReporter.INSTANCE.reportMuteVideo(mute);
            if (mute) {
                this.eventReporter.removePublishType(1);
            } else {
                this.eventReporter.addPublishType(1);
            }
        }
    }

    @Override
    public void setAudioMuted(boolean b) {
        // b true mutes: the renderer is disabled, setLocalMute(true) is called and publish-type
        // bit 2 is removed; false does the reverse. enable is simply !b. The report and the
        // publish-type update run even without an engine.
        boolean enable = false;
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38886).isSupported) {
            return;
        }
        if (shareController != null) {
            shareController.setEnabled(!b);
        }
        if (this.sdkProxy != null) {
            if (!b) {
                enable = true;
            }

            this.sdkProxy.setLocalMute(!enable);
        }
        RtcEventReporter.INSTANCE.reportMuteAudio(b);
        if (b) {
            this.eventReporter.removePublishType(2);
        } else {
            this.eventReporter.addPublishType(2);
        }
    }

    @Override
    public void setRemoteVideoEnabled(String room, boolean mute) {
        // Mutes or unmutes all remote video in the given room; the report is sent only when an
        // engine exists.
        if (PatchProxy.proxy(new Object[]{room, new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38887).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            this.sdkProxy.muteRemoteVideo(room, mute);
            RtcEventReporter.INSTANCE.reportMuteAllVideo(room, mute);
        }
    }

    @Override
    public void setRemoteAudioEnabled(String room, boolean mute) {
        // Room-wide counterpart for remote audio; it is reported only when an engine exists.
        if (PatchProxy.proxy(new Object[]{room, new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38888).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            this.sdkProxy.muteRemoteAudio(room, mute);
            RtcEventReporter.INSTANCE.reportMuteAllAudio(room, mute);
        }
    }

    @Override
    public void setUserAudioEnabled(String room, String uid, boolean mute) {
        // Mutes one remote user's audio in the given room and reports it with room and uid.
        if (PatchProxy.proxy(new Object[]{room, uid, new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38889).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            this.sdkProxy.muteRemoteAudioStream(room, uid, mute);
            RtcEventReporter.INSTANCE.reportMuteRemoteAudio(room, uid, mute);
        }
    }

    @Override
    public void setUserVideoEnabled(String room, String uid, boolean mute) {
        // Mutes one remote user's video in the given room and reports it with room and uid.
        if (PatchProxy.proxy(new Object[]{room, uid, new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38890).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            this.sdkProxy.muteRemoteVideoStream(room, uid, mute);
            RtcEventReporter.INSTANCE.reportMuteRemoteVideo(room, uid, mute);
        }
    }

    @Override
    public Map<String, UserStream> getRoomStreams(String room) {
        // Returns the shared remoteUsers map whatever room is asked for, without a PatchProxy
        // check.
        return this.remoteUsers;
    }

    @Override
    public Map<String, Map<String, UserStream>> getAllStreams() {
        // Returns a new empty map on each call unless PatchProxy supplies a result.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38891);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return new HashMap<String, Map<String, UserStream>>();
    }

    /**
     * This and the following overrides up to stopLocalView have empty bodies here, so calling them
     * has no effect.
     */
    @Override
    public void setEffect(int state) {
    }

    @Override
    public void setEngineListener(RtcEngineListener listener) {
    }

    @Override
    public void setRtcListener(RtcRoomListener listener) {
    }

    @Override
    public void setRtcChannelInfo(String first, String second, String third) {
    }

    @Override
    public void enableStreamPublish(boolean separate) {
    }

    @Override
    public void resumePublish() {
    }

    @Override
    public void pausePublish() {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopLocalView() {
    }

    @Override
    public void destroy() {
        // Ends the engine lifetime begun in the constructor and lets EngineRegistry decide, with
        // false, whether to destroy the engine. It does not call leaveRoom itself.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38893).isSupported) {
            return;
        }
        eventReporter.release();
        EngineRegistry.onEngineLifeEnd();
        EngineRegistry.tryDestroyEngine(false);
        RtcEventReporter.INSTANCE.reportEngineDestroy();
    }

    private void initShareController() {
        // Returns at once if a renderer already exists. The callback is registered only when
        // obtainRenderer returns a non-null renderer.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38894).isSupported) {
            return;
        }
        if (shareController != null) {
            return;
        }
        shareController = VideoRendererLoader.INSTANCE.obtainRenderer(context);
        if (shareController != null) {
            shareController.setCallback(this);
        }
    }

    @Override
    public boolean isAudioPublishedFlag() {
        // Always reports false in this class.
        return false;
    }

    @Override
    public TextureView startLocalView() {
        // Always returns null; local views are delivered through listener.setupRenderView in
        // startPublish instead.
        return null;
    }

    private void setupRemoteView(IOnerSDKProxy agora, TextureView view, String uid) {
        // Binds the view as the remote canvas for uid in the stored roomId, then reports that
        // playback of uid started.
        if (PatchProxy.proxy(new Object[]{agora, view, uid}, this, changeQuickRedirect, false, 38897).isSupported) {
            return;
        }
        agora.setRemoteCanvas(roomId, new VideoCanvas2(view, 1, null, uid));
        RtcEventReporter.INSTANCE.reportStartPlayUser(uid);
    }

    private void setupLocalView(IOnerSDKProxy agora, TextureView view, String uid) {
        // Uses bindCanvas with the same canvas arguments as setupRemoteView and sends the same
        // playback report.
        if (PatchProxy.proxy(new Object[]{agora, view, uid}, this, changeQuickRedirect, false, 38898).isSupported) {
            return;
        }
        agora.bindCanvas(roomId, new VideoCanvas2(view, 1, null, uid));
        RtcEventReporter.INSTANCE.reportStartPlayUser(uid);
    }

    @Override
    public void applyClientRole(String room, ClientRole role) {
        // Translates the API role into the engine's enum through ClassroomOnerMapper before
        // applying it to the given room.
        if (PatchProxy.proxy(new Object[]{room, role}, this, changeQuickRedirect, false, 38900).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            ClassroomOnerDefines.ClientRole definesRole = ClassroomOnerMapper.INSTANCE.toDefinesRole(role);
            this.sdkProxy.setUserRole(room, definesRole);
        }
    }

    @Override
    public String getCurrentChannelId() {
        // Asks the engine for its channel, which can differ from the roomId that
        // getCurrentPublishRoomId returns; it returns null without an engine.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38901);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (this.sdkProxy != null) {
            return this.sdkProxy.getChannelId();
        }
        return null;
    }

    private void reportPreload(boolean skipReport, WrappedEngine engine) {
        // Reports nothing when skipReport is true. A preloaded engine reports state 0 and the time
        // since createTime as both interval and cost; for example, created at 1000 ms and reported
        // at 1250 ms gives 250. Any other engine reports state 1 with no timing. JSON errors are
        // swallowed so construction continues.
        if (PatchProxy.proxy(new Object[]{new Byte(skipReport ? (byte) 1 : (byte) 0), engine}, this, changeQuickRedirect, false, 38902).isSupported) {
            return;
        }
        try {
            JSONObject category = new JSONObject();
            JSONObject metric = new JSONObject();
            JSONObject extra = new JSONObject();
            JSONObject detail = new JSONObject();
            extra.put("sence", "live");
            if (!skipReport) {
                if (engine.preload) {
                    category.put("rtc_engine_preload_state", 0);
                    metric.put("rtc_engine_preload_interval", SystemClock.elapsedRealtime() - engine.createTime);
                    detail.put("cost_time", SystemClock.elapsedRealtime() - engine.createTime);
                    detail.put("state", 0);
                } else {
                    category.put("rtc_engine_preload_state", 1);
                    detail.put("state", 1);
                }
                EventMonitor.reportServiceEvent("classroom", "classroom_rtc_preload", category, metric, extra, detail);
            }
        } catch (Exception ignored) {
        }
    }

    private void reportLeave() {
        // Sends the leave event with scene live and detail appId plus the stored roomId, with no
        // category or metric.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38903).isSupported) {
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            extra.put("scene", "live");
            JSONObject detail = new JSONObject();
            detail.put("appId", this.appId);
            detail.put("room_id", this.roomId);
            EventMonitor.reportServiceEvent("classroom", "rtc_engine_leavechannel", null, null, extra, detail);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setPushDualStream(boolean b) {
        // Turns dual-stream sending on or off and reports it; it does nothing without an engine.
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38905).isSupported) {
            return;
        }
        if (this.sdkProxy == null) {
            return;
        }
        this.sdkProxy.enableSendDualStream(b);
        RtcEventReporter.INSTANCE.reportEnableSendDual(b);
    }

    @Override
    public void setPullFallback(boolean b) {
        // true selects the low-stream subscribe fallback and false disables it. The choice is kept
        // in subscribeFallback so that later monitor logs carry it.
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38906).isSupported) {
            return;
        }
        if (this.sdkProxy == null) {
            return;
        }
        subscribeFallback = b ? ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW : ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
        this.sdkProxy.setSubscribeFallbackOptions(subscribeFallback);
        RtcEventReporter.INSTANCE.reportEnableReceiveDual(b);
    }

    @Override
    public void setVideoEncoderConfigWithStrategy(int width, int height, int frameRate, int bitRate, ClassroomOnerStrategy strategy) {
        // A null strategy reads isMaintainFramerate from the RTC business config: true gives
        // MAINTAIN_FRAMERATE, otherwise MAINTAIN_QUALITY. Non-null strategies are mapped through
        // ClassroomOnerMapper. The report follows the engine call, and both happen only when an
        // engine exists.
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(frameRate), new Integer(bitRate), strategy}, this, changeQuickRedirect, false, 38907).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            ClassroomOnerResolutionStrategy resolutionStrategy;
            if (strategy == null) {
                resolutionStrategy = ClassroomConfig2.get().getBusinessConfig().getRtcConfig().isMaintainFramerate() ? ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE : ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY;
            } else {
                resolutionStrategy = ClassroomOnerMapper.INSTANCE.toResolutionStrategy(strategy);
            }
            this.sdkProxy.setVideoConfig(width, height, frameRate, bitRate, resolutionStrategy);
            RtcEventReporter.INSTANCE.reportRtcResolutionParams(new ResolutionParams(width, height, frameRate, bitRate));
        }
    }

    @Override
    public boolean setUserVideoEnabledBy(String uid, String streamId, int quality) {
        // Reports the request before the engine call, then returns true only when the engine
        // returns code 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uid, streamId, new Integer(quality)}, this, changeQuickRedirect, false, 38908);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        RtcEventReporter.INSTANCE.reportSetRemoteVideoStreamType(uid, streamId, quality);
        int code = this.sdkProxy.setRemoteVideoStreamType(uid, streamId, quality);
        return code == 0;
    }

    @Override
    public void setRemoteUserPriority(String userId, ClassroomOnerDefines.OnerRemoteUserPriority priority) {
        // Passes the priority straight to the engine; it does nothing without an engine.
        if (PatchProxy.proxy(new Object[]{userId, priority}, this, changeQuickRedirect, false, 38909).isSupported) {
            return;
        }
        if (this.sdkProxy == null) {
            return;
        }
        this.sdkProxy.setRemoteUserPriority(userId, priority);
    }

    @Override
    public void setLowStreamResolution(int width, int height, int frameRate, int bitRate) {
        // Sets the low stream's encoding on the engine, then reports the same four values.
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(frameRate), new Integer(bitRate)}, this, changeQuickRedirect, false, 38910).isSupported) {
            return;
        }
        if (this.sdkProxy == null) {
            return;
        }
        this.sdkProxy.setVideoLowStreamResolution(width, height, frameRate, bitRate);
        ResolutionParams params = new ResolutionParams(width, height, frameRate, bitRate);
        RtcEventReporter.INSTANCE.reportLowResolutionParams(params);
    }

    @Override
    public void enableVideo(boolean enabled) {
        // Switches local video directly, bypassing settingVideo and without touching the
        // publish-type bits that setVideoEnabled maintains.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38914).isSupported) {
            return;
        }
        if (this.sdkProxy == null) {
            return;
        }
        this.sdkProxy.enableLocalVideo(enabled);
    }

    @Override
    public void setStreamVolume(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 38915).isSupported) {
            return;
        }
        if (this.sdkProxy == null) {
            return;
        }
        this.sdkProxy.setVolumeIndication(width, height);
    }

    @Override
    public void setVideoEncoderConfig(int width, int height, int frameRate, int bitRate) {
        // Always uses the config-derived strategy by passing null.
        setVideoEncoderConfigWithStrategy(width, height, frameRate, bitRate, null);
    }

    @Override
    public boolean setRemoteVolume(String room, String uid, int volume) {
        // Returns false without an engine or when the engine returns a non-zero code.
        return this.sdkProxy != null && this.sdkProxy.setUserVolume(room, uid, volume) == 0;
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        // Enables or disables local audio directly, without the renderer, report or publish-type
        // updates of setAudioMuted.
        if (this.sdkProxy != null) {
            this.sdkProxy.enableLocalAudio(enabled);
        }
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {
        // Switches speakerphone output; it does nothing without an engine.
        if (this.sdkProxy != null) {
            this.sdkProxy.setSpeakerphone(enabled);
        }
    }

    @Override
    public void setVideoMuted(boolean mute) {
        // Passes the same mute flag to setVideoEnabled, so both methods behave identically.
        setVideoEnabled(mute);
    }

    @Override
    public void resetEffect() {
    }

    @Override
    public boolean isEngineConnected() {
        // Returns false when no engine exists, otherwise the engine's connection state.
        return this.sdkProxy != null && this.sdkProxy.isConnected();
    }

    @Override
    public String getLocalStreamId() {
        // Uses the account user id as the local stream id.
        return userId;
    }

    @Override
    public String getCurrentPublishRoomId() {
        // Returns the roomId from the last joinRoom, even after leaveRoom or leavePublishRoom,
        // since neither clears it.
        return roomId;
    }

    @Override
    public OnerDeviceConfig getDeviceConfig() {
        // Returns the engine's device config unless PatchProxy supplies one.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38918);
        if (result.isSupported) {
            return (OnerDeviceConfig) result.result;
        }

        return this.sdkProxy.getDeviceConfig();
    }

    @Override
    public OnerRoleConfig getRoleConfig(String role) {
        // Looks up the role config on the engine by the given role string unless PatchProxy
        // supplies one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{role}, this, changeQuickRedirect, false, 38919);
        if (result.isSupported) {
            return (OnerRoleConfig) result.result;
        }
        return this.sdkProxy.getRoleConfig(role);
    }

}
