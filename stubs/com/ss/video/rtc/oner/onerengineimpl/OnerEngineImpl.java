package com.ss.video.rtc.oner.onerengineimpl;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.RemoteStream;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.multiengine.MultiRoomEngine;
import com.ss.video.rtc.oner.report.OnerOneClickHelpOption;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.user.OnerUserInfo;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The engine behind OnerEngine. There is no media server or camera here: settings are kept in
 * OnerEngineData as the SDK keeps them, join, leave and role changes are answered on the main
 * thread through the handler, render views are plain TextureViews, and rooms are RtcRooms.
 */
public class OnerEngineImpl extends MultiRoomEngine {
    private final Context context;
    private final String appId;
    private final OnerEngineHandler handler;
    private final MultiRoomEngineHandler multiRoomHandler;
    private OnerRtcRoomEventHandler roomEventHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnerUserInfo localUserInfo = new OnerUserInfo();
    private final Map<String, OnerVideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<String, RtcRoom> rooms = new HashMap<>();
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private final Set<String> mutedRemoteVideo = new HashSet<>();
    private OnerVideoCanvas remoteScreenCanvas;
    private IOnerMetadataObserver metadataObserver;
    private String roomId = "";
    private String userId = "";
    private String businessId;
    private boolean joined;
    private boolean speakerphone = true;
    private boolean autoSubscribe = true;

    public OnerEngineImpl(Context context, String appId, OnerEngineHandler handler) {
        this(context, appId, handler, null);
    }

    public OnerEngineImpl(Context context, String appId, MultiRoomEngineHandler handler) {
        this(context, appId, null, handler);
    }

    private OnerEngineImpl(Context context, String appId, OnerEngineHandler handler, MultiRoomEngineHandler multiRoomHandler) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.handler = handler;
        this.multiRoomHandler = multiRoomHandler;
        OnerContextManager.instance().setContext(context);
        OnerEngineContext.instance().setEngine(this);
    }

    public void doDestroy() {
        for (RtcRoom room : rooms.values()) {
            room.leaveChannel();
            room.destroy();
        }
        rooms.clear();
        remoteCanvases.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (OnerEngineContext.instance().getEngine() == this) {
            OnerEngineContext.instance().setEngine(null);
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    private OnerEngineData data() {
        return OnerEngineData.instance();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // rooms

    @Override
    public RtcRoom createRtcRoom(String userId, String roomId, String token) {
        RtcRoom room = new RtcRoom(userId, roomId, token, roomEventHandler);
        rooms.put(roomId, room);
        this.userId = userId;
        return room;
    }

    @Override
    public void setOnerRtcRoomEventHandler(OnerRtcRoomEventHandler handler) {
        roomEventHandler = handler;
    }

    // channel

    @Override
    public int joinChannel(String name) {
        // A join while in a channel (one that a room before never left) leaves that channel first.
        leaveChannel();
        joined = true;
        roomId = name == null ? "" : name;
        post(() -> {
            if (handler != null) {
                handler.onJoinChannelSuccess(roomId, userId, 0);
            }
        });
        for (String uid : OnerEngineContext.instance().getRemoteUsers()) {
            remoteUserJoined(uid, 640, 360);
        }
        return 0;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * The other side of the call, which no media server brings here: a remote user (a teacher or
     * classmate) joins the channel publishing audio and video, and the handler hears the join, the
     * first audio frame and the first video frame of the given size.
     */
    public void remoteUserJoined(final String uid, final int width, final int height) {
        post(() -> {
            if (handler != null) {
                handler.onUserJoined(uid, 0);
                handler.onFirstRemoteAudioFrame(uid, 0);
                handler.onFirstRemoteVideoFrame(uid, width, height, 0);
            }
        });
    }

    public void remoteUserLeft(final String uid) {
        post(() -> {
            if (handler != null) {
                handler.onUserOffline(uid, 0);
            }
        });
    }

    @Override
    public void leaveChannel() {
        if (!joined) {
            return;
        }
        joined = false;
        final RtcStats stats = new RtcStats();
        stats.users = 1;
        post(() -> {
            if (handler != null) {
                handler.onLeaveChannel(stats);
            }
        });
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (role == null) {
            return -1;
        }
        final OnerDefines.ClientRole old = localUserInfo.clientRole;
        localUserInfo.clientRole = role;
        data().clientRole = role;
        if (old != role) {
            post(() -> {
                if (handler != null) {
                    handler.onClientRoleChanged(old.ordinal(), role.ordinal());
                }
            });
        }
        return 0;
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        data().channelProfile = profile;
        return 0;
    }

    @Override
    public OnerUserInfo getLocalUserInfo() {
        return localUserInfo;
    }

    // video

    @Override
    public SurfaceView createRenderView(Context context, String connId) {
        return new SurfaceView(context);
    }

    @Override
    public TextureView createTextureRenderView(Context context) {
        return new TextureView(context == null ? this.context : context);
    }

    @Override
    public void enableVideo() {
        data().enableVideo = true;
    }

    @Override
    public void disableVideo() {
        data().enableVideo = false;
    }

    @Override
    public void startPreview() {
        data().startPreview = true;
        post(() -> {
            if (handler != null) {
                handler.onCameraReady();
            }
            if (multiRoomHandler != null) {
                multiRoomHandler.onLocalVideoStateChanged(1, 0);
            }
        });
    }

    @Override
    public void startPreview(int width, int height, int frameRate) {
        startPreview();
    }

    @Override
    public void stopPreview() {
        data().startPreview = false;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        data().enableLocalVideo = enable;
        localUserInfo.isLocalVideoEnabled = enable;
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        data().muteLocalVideo = muted;
        localUserInfo.isLocalVideoMuted = muted;
        return 0;
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas local) {
        data().localVideoCanvas = local;
        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (canvas == null || canvas.uid == null) {
            return -1;
        }
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public OnerVideoCanvas getRemoteCanvas(String uid) {
        return remoteCanvases.get(uid);
    }

    @Override
    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        remoteScreenCanvas = canvas;
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        return mark(mutedRemoteVideo, uid, muted);
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        data().muteAllRemoteVideo = muted;
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        data().defaultMuteAllRemoteVideo = muted;
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode mode) {
        OnerVideoCanvas canvas = remoteCanvases.get(uid);
        if (canvas == null) {
            return -1;
        }
        canvas.renderMode = mode.ordinal() + 1;
        return 0;
    }

    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode mode) {
        data().localRenderMode = mode;
        return 0;
    }

    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        data().mirrorMode = mirrorMode;
        return 0;
    }

    @Override
    public int setVideoResolution(int width, int height, int fps, int kbitrate) {
        return width > 0 && height > 0 && fps > 0 ? 0 : -1;
    }

    @Override
    public int setVideoResolution(int width, int height, int fps, int kbitrate, OnerDefines.OnerDegradationPrefer prefer) {
        return setVideoResolution(width, height, fps, kbitrate);
    }

    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile profile, boolean swapWidthAndHeight) {
        data().videoProfile = profile;
        data().swapWidthAndHeight = swapWidthAndHeight;
        return 0;
    }

    @Override
    public void setExternalVideoSource(boolean useExternalVideoSource, boolean isScreenShare,
                                       boolean useTextureVideo, boolean isTextureVideoOES) {
        data().externalVideoSource = new OnerEngineData.ExternalVideoSource(useExternalVideoSource,
                useTextureVideo, isTextureVideoOES, isScreenShare);
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        OnerEngineData.ExternalVideoSource source = data().externalVideoSource;
        return frame != null && source != null && source.enable;
    }

    @Override
    public void setVideoEncoderMode(boolean hwMode) {
    }

    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public void enableSendDualStream(boolean enable) {
    }

    @Override
    public void enableRecvDualStream(boolean enable) {
    }

    @Override
    public void setVideoLowStreamResolution(int width, int height, int frameRate, int minBitRate) {
    }

    @Override
    public int setRemoteVideoStream(String uid, int streamType) {
        return uid == null ? -1 : 0;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option) {
        return 0;
    }

    @Override
    public int setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority priority) {
        return uid == null ? -1 : 0;
    }

    @Override
    public void enableAutoSubscribe(boolean subscribeModel) {
        autoSubscribe = subscribeModel;
    }

    @Override
    public void subscribeStream(String uid, RemoteStream remoteStream) {
    }

    // audio

    @Override
    public void enableAudio() {
        data().enableAudio = true;
    }

    @Override
    public void disableAudio() {
        data().enableAudio = false;
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        data().enableLocalAudio = enable;
        localUserInfo.isLocalAudioEnabled = enable;
        post(() -> {
            if (handler != null) {
                handler.onMicrophoneEnabled(enable);
            }
        });
    }

    @Override
    public void muteLocalAudioStream(boolean muted) {
        data().muteLocalAudio = muted;
        localUserInfo.isLocalAudioMuted = muted;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean mute) {
        return mark(mutedRemoteAudio, uid, mute);
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        data().muteAllRemoteAudio = mute;
        return 0;
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        data().defaultMuteAllRemoteAudio = muted;
    }

    public boolean isRemoteAudioMuted(String uid) {
        return data().muteAllRemoteAudio || mutedRemoteAudio.contains(uid);
    }

    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        data().volumeIndication = new OnerEngineData.VolumeIndication(interval, smooth);
        return 0;
    }

    @Override
    public int setEnableSpeakerphone(boolean enable) {
        speakerphone = enable;
        data().enableSpeakerphone = enable;
        return 0;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        data().routeToSpeakerphone = defaultToSpeaker;
        speakerphone = defaultToSpeaker;
        return 0;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    @Override
    public int enableInEarMonitoring(boolean enable) {
        data().enableInEarMonitoring = enable;
        return 0;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return filePath == null ? -1 : 0;
    }

    @Override
    public int stopAudioMixing() {
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? -1 : 0;
    }

    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        metadataObserver = observer;
        return 0;
    }

    // configuration, publishing and logs

    @Override
    public String getSdkVersion() {
        return "1.19.54";
    }

    @Override
    public int configureEngine(String landingPageServer, String appDomain, String apiServer) {
        post(() -> {
            if (handler != null) {
                handler.onConfigureEngineSuccess();
            }
        });
        return 0;
    }

    @Override
    public int configureEngine(String landingPageServer, String appDomain, String apiServer, String empty) {
        return configureEngine(landingPageServer, appDomain, apiServer);
    }

    @Override
    public int setDecisionServerHost(String host) {
        return 0;
    }

    @Override
    public int setApiServer(String[] apiServers, String appId) {
        return 0;
    }

    @Override
    public int setParameters(String key) {
        data().parameters = key;
        return 0;
    }

    @Override
    public void setLogFile(String filePath) {
        data().logFile = filePath;
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
        data().logFilter = filter;
    }

    @Override
    public int setBusinessId(String businessId) {
        this.businessId = businessId;
        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return url == null ? -1 : 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return url == null ? -1 : 0;
    }

    @Override
    public void oneClickForHelpWithMessage(OnerOneClickHelpOption option) {
    }

    @Override
    public void initVideoEffectWithHandle(long effectHandle) {
    }

    @Override
    public void startVideoEffectHandDetect(int width) {
    }

    @Override
    public void stopVideoEffectHandDetect() {
    }

    private int mark(Set<String> set, String uid, boolean on) {
        if (uid == null) {
            return -1;
        }
        if (on) {
            set.add(uid);
        } else {
            set.remove(uid);
        }
        return 0;
    }
}
