/*
 * Wraps a shared RTC SDK engine, taken from EngineRegistry, behind RtcEngineApi for a classroom
 * client. The constructor gets the engine and sets its channel, media and encoder settings. It
 * also routes the engine's callback holder through an RtcEngineEventForwarder to the inner
 * engineHandler, which turns SDK callbacks into calls on the injected eventListener. joinRoom
 * stores the room id that most later calls and forwarded callbacks use, leaveRoom leaves that
 * room, and destroy releases the monitor and asks the registry to tear the engine down. Most
 * methods first call PatchProxy.proxy with a method id and return early when it reports
 * isSupported, using its result as the return value where there is one.
 */
package com.edu.classroom.rtc.manager.engine.oner2;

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
import com.edu.classroom.base.utils.RecentStatusTracker;
import com.edu.classroom.base.utils.StorageUtils;
import com.edu.classroom.compat.IClassroomOnerEngineHandler;
import com.edu.classroom.compat.IOnerSDKProxy;
import com.edu.classroom.compat.oner.ClassroomOnerDefines;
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
import com.edu.classroom.rtc.manager.ClassroomOnerMapper;
import com.edu.classroom.rtc.manager.engine.EngineRegistry;
import com.edu.classroom.rtc.manager.engine.RtcEngineEventForwarder;
import com.edu.classroom.video.VideoCallback;
import com.edu.classroom.video.VideoRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * Implements VideoCallback and the RtcEngineApi of the rtc.api package. eventListener is typed
 * with the fully qualified RtcEngineApi of the rtc.manager.engine package, because the two
 * interfaces share a simple name.
 */
public class OnerEngineWrapper implements VideoCallback, RtcEngineApi {
    /**
     * Passed into each outer-class PatchProxy.proxy call. The anonymous handler below declares its
     * own field of the same name, so the two are separate.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Read once from the account config in the constructor. onUserLoss compares against it to tell
     * the local user's loss report from a remote one, and getLocalStreamId returns it.
     */
    private String userId;
    /**
     * Only joinRoom assigns this field. leaveRoom, leavePublishRoom, applyClientRole,
     * setupRemoteView, reportLeaveChannel and several forwarded callbacks read it, so they act on
     * the most recently joined channel.
     */
    private String roomId;
    private String appId;
    /**
     * Engine proxy taken from the WrappedEngine in the constructor. Most methods skip their engine
     * work when it is null.
     */
    private IOnerSDKProxy sdkProxy;
    /**
     * leavePublishRoom stops this renderer and then sets the field to null.
     */
    private VideoRenderer callback;
    /**
     * Receives the join-begin code, a join result on each camera callback, a
     * first-local-audio-frame mark on each network-quality callback, and release in destroy.
     */
    private RtcEventReporter2 monitor = new RtcEventReporter2();
    /**
     * Starts disabled and is changed only by setPullFallback. onJsonMessage adds its current value
     * to each log as ex_pull_fallback_option.
     */
    private ClassroomOnerDefines.OnerSubscribeFallbackOptions subscribeFallbackOption = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
    /**
     * onJsonMessage adds this value to each log as ex_send_fallback_option.
     */
    private ClassroomOnerDefines.OnerPublishFallbackOptions publishFallbackOption = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;
    private boolean released = false;
    private long startTime = 0;
    private long lastTime = 0;
    private int updateIntervalMs = 100;
    private int timeoutMs = 10000;
    private boolean enabled = true;
    /**
     * Bound to the main looper in the constructor. onStreamSize posts remote view creation through
     * it so the TextureView is made on the main thread.
     */
    private Handler mainHandler;
    /**
     * Receives the translated engine callbacks. Every forward checks it for null first, so
     * callbacks that arrive without a listener are dropped, apart from their monitor, tracker and
     * reporting side effects.
     */
    private com.edu.classroom.rtc.manager.engine.RtcEngineApi eventListener;
    /**
     * Callback holder of the shared engine. The constructor hands it the forwarder that delegates
     * to engineHandler.
     */
    private EngineHandlerHolder eventBus;

    /**
     * Engine callback sink reached through RtcEngineEventForwarder. Each method runs its own
     * PatchProxy check, then maps the SDK event onto a method of eventListener. Some pass the
     * callback's roomId argument, while others substitute the wrapper's stored roomId.
     */
    private IClassroomOnerEngineHandler engineHandler =
            new IClassroomOnerEngineHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39020).isSupported) {
                        return;
                    }
                    // An end event is turned into a full destroy of the listener.
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.destroy();
                    }
                }

                @Override
                public void onErrorCode(int errCode) {
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39023).isSupported) {
                        return;
                    }
                    // A cancel event stops the listener's engine instead of destroying it.
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.stopEngine();
                    }
                }

                @Override
                public void onUserOffline(String roomId, String uid) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid}, this, changeQuickRedirect, false, 39035).isSupported) {
                        return;
                    }
                    // Offline maps to setRole(1), timeout to setRole(0) and rejoin to setRole(2).
                    // onUserBuffer sends raw buffer values through the same setRole method.
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.setRole(1);
                    }
                }

                @Override
                public void onUserLatency(String roomId, String uid, int latency) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(latency)}, this, changeQuickRedirect, false, 39032).isSupported) {
                        return;
                    }
                    // Passes the wrapper's stored roomId rather than the callback's roomId, with
                    // the latency as the third argument.
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.stopPushStream(OnerEngineWrapper.this.roomId, uid, latency);
                    }
                }

                @Override
                public void onUserLoss(String roomId, String uid, int secondsA, int secondsV) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(secondsA), new Integer(secondsV)}, this, changeQuickRedirect, false, 39021).isSupported) {
                        return;
                    }
                    // When the reporting uid equals the local userId, only the audio figure is
                    // kept. For example, loss(room, localUid, 3, 7) calls setStatusA(3), while the
                    // same call for another uid calls setStatusB(7).
                    if (TextUtils.equals(uid, OnerEngineWrapper.this.userId)) {
                        RecentStatusTracker.INSTANCE.setStatusA(secondsA);
                    } else {
                        RecentStatusTracker.INSTANCE.setStatusB(secondsV);
                    }
                }

                @Override
                public void onUserDelay(String roomId, String uid, int currentDelay, int averageDelay, int maxDelay) {
                }

                @Override
                public void onUserBuffer(String roomId, String uid, int buffer) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(buffer)}, this, changeQuickRedirect, false, 39029).isSupported) {
                        return;
                    }
                    // The raw buffer value goes to setRole unchanged, the same method that
                    // receives the 0, 1 and 2 codes from the timeout, offline and rejoin
                    // callbacks.
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.setRole(buffer);
                    }
                }

                @Override
                public void onUserCamera(String roomId, String uid, int state) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(state)}, this, changeQuickRedirect, false, 39022).isSupported) {
                        return;
                    }
                    // Forwards the callback's own roomId and state.
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.unpublishStream(roomId, uid, state);
                    }
                    // Runs on every camera callback, with or without a listener, and always
                    // reports result 0 for the callback's roomId.
                    OnerEngineWrapper.this.monitor.onJoinResult(roomId, 0);
                }

                @Override
                public void onUserResolution(String roomId, String uid, int state) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(state)}, this, changeQuickRedirect, false, 39024).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // Forwards the callback's roomId and state, unlike the latency and network
                        // callbacks, which substitute the stored roomId.
                        OnerEngineWrapper.this.eventListener.unsubscribeStream(roomId, uid, state);
                    }
                }

                @Override
                public void onUserNetwork(String roomId, String uid, int networkType) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(networkType)}, this, changeQuickRedirect, false, 39031).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // Uses the stored roomId, with networkType as the third argument.
                        OnerEngineWrapper.this.eventListener.pushStream(OnerEngineWrapper.this.roomId, uid, networkType);
                    }
                }

                @Override
                public void onStreamSize(String roomId, String uid, int width, int height, int rotation) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(width), new Integer(height), new Integer(rotation)}, this, changeQuickRedirect, false, 39025).isSupported) {
                        return;
                    }
                    // Width and height are not used; only uid and rotation travel on. A view is
                    // created only for uids the listener reports through hasStream, so a size
                    // event for an unknown uid does nothing.
                    if (OnerEngineWrapper.this.eventListener != null && OnerEngineWrapper.this.eventListener.hasStream(uid)) {
                        // The remote view is created and attached on the main thread.
                        OnerEngineWrapper.this.mainHandler.post(() -> onStreamReady(uid, rotation));
                    }
                }

                private void onStreamReady(String ownerId, int rotation) {
                    if (PatchProxy.proxy(new Object[]{ownerId, new Integer(rotation)}, this, changeQuickRedirect, false, 39040).isSupported) {
                        return;
                    }
                    // Checked again because this runs later on the main thread, after the post.
                    if (OnerEngineWrapper.this.sdkProxy != null) {
                        TextureView videoView = OnerEngineWrapper.this.sdkProxy.createTextureView(OnerEngineWrapper.this.context);
                        OnerEngineWrapper onerEngineWrapper = OnerEngineWrapper.this;
                        // The new view is bound as the engine's remote canvas for ownerId before
                        // the listener receives it. The listener therefore gets a view that is
                        // already attached to the stream.
                        onerEngineWrapper.setupRemoteView(onerEngineWrapper.sdkProxy, videoView, ownerId);
                        if (OnerEngineWrapper.this.eventListener != null) {
                            // The listener gets the stored roomId, the owner, the view and the
                            // rotation from the size event.
                            OnerEngineWrapper.this.eventListener.setupRemoteView(OnerEngineWrapper.this.roomId, ownerId, videoView, rotation);
                        }
                    }
                }

                @Override
                public void onNetworkQuality(int quality) {
                    if (PatchProxy.proxy(new Object[]{new Integer(quality)}, this, changeQuickRedirect, false, 39026).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // The quality value is forwarded as the argument to setClientRole.
                        OnerEngineWrapper.this.eventListener.setClientRole(quality);
                    }
                    // Called on every network-quality callback, not only the first, and whether or
                    // not a listener exists.
                    OnerEngineWrapper.this.monitor.onFirstLocalAudioFrame();
                }

                @Override
                public void onUserVolume(String roomId, String uid, int sentTs) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(sentTs)}, this, changeQuickRedirect, false, 39027).isSupported) {
                        return;
                    }
                    // The callback's sentTs is reported as the first_audio_frame launch value;
                    // roomId and uid are not used.
                    EventMonitor.reportDetailLaunch("first_audio_frame", sentTs);
                }

                @Override
                public void onUserQuality(String roomId, String uid, int quality) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(quality)}, this, changeQuickRedirect, false, 39028).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // Quality is forwarded to setAudioMode unchanged.
                        OnerEngineWrapper.this.eventListener.setAudioMode(quality);
                    }
                }

                @Override
                public void onUserRtcStats(String roomId, String uid, IClassroomOnerEngineHandler.RtcStats2 stats) {
                    if (PatchProxy.proxy(new Object[]{roomId, uid, stats}, this, changeQuickRedirect, false, 39030).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // Local RTC stats are forwarded with the stored roomId; the callback's
                        // roomId and uid are not passed on.
                        OnerEngineWrapper.this.eventListener.setPublishHandler(OnerEngineWrapper.this.roomId, stats);
                    }
                }

                @Override
                public void onTimeout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39034).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.setRole(0);
                    }
                }

                @Override
                public void onSpeakers(IClassroomOnerEngineHandler.UserVolume[] speakers, int speakerNumber) {
                    if (PatchProxy.proxy(new Object[]{speakers, new Integer(speakerNumber)}, this, changeQuickRedirect, false, 39033).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // The speakers array and its count are passed through unchanged.
                        OnerEngineWrapper.this.eventListener.setEffectList(speakers, speakerNumber);
                    }
                }

                @Override
                public void onRejoin() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39036).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        OnerEngineWrapper.this.eventListener.setRole(2);
                    }
                }

                @Override
                public void onJsonMessage(String functionKey, JSONObject jsonObject) {
                    // A null jsonObject is ignored entirely, so nothing is logged.
                    if (PatchProxy.proxy(new Object[]{functionKey, jsonObject}, this, changeQuickRedirect, false, 39037).isSupported || jsonObject == null) {
                        return;
                    }
                    // Adds the ex_ keys to the caller's own object. JSONObject.put replaces any
                    // existing key of the same name. Because monitorCommonLog is inside the try,
                    // an exception from a config lookup or a put drops the whole log entry.
                    try {
                        jsonObject.put("ex_app_role", "student");
                        jsonObject.put("ex_host_id", ClassroomConfig2.get().getAppProperty().getAid());
                        jsonObject.put("ex_channel", ClassroomConfig2.get().getAppProperty().getChannel());
                        jsonObject.put("ex_sdk_version", "3.0.6.1");
                        jsonObject.put("ex_app_version", ClassroomConfig2.get().getAppProperty().getAppVersion());
                        // The current enum values are stored directly, so the log shows whatever
                        // setPullFallback last chose.
                        jsonObject.put("ex_send_fallback_option", OnerEngineWrapper.this.publishFallbackOption);
                        jsonObject.put("ex_pull_fallback_option", OnerEngineWrapper.this.subscribeFallbackOption);
                        MonitorReporter.INSTANCE.monitorCommonLog(functionKey, jsonObject);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onResolutionChanged(int uid, int width, int height) {
                }

                @Override
                public void onRemoteVideoStats(String roomId, IClassroomOnerEngineHandler.RemoteVideoStats2 stats) {
                    if (PatchProxy.proxy(new Object[]{roomId, stats}, this, changeQuickRedirect, false, 39038).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // Remote video stats are forwarded with the stored roomId.
                        OnerEngineWrapper.this.eventListener.setSubscribeHandler(OnerEngineWrapper.this.roomId, stats);
                    }
                }

                @Override
                public void onLocalVideoStats(IClassroomOnerEngineHandler.LocalVideoStats2 stats) {
                    if (PatchProxy.proxy(new Object[]{stats}, this, changeQuickRedirect, false, 39039).isSupported) {
                        return;
                    }
                    if (OnerEngineWrapper.this.eventListener != null) {
                        // Local video stats are forwarded without any room id.
                        OnerEngineWrapper.this.eventListener.setStateHandler(stats);
                    }
                }
            };

    @Override
    public void startPreview() {
    }

    @Override
    public void setEngineListener(RtcEngineListener rtcEngineListener) {
    }

    @Override
    public void setRtcListener(RtcRoomListener rtcRoomListener) {
    }

    @Override
    public void setRtcChannelInfo(String str, String str2, String str3) {
    }

    @Override
    public void setAudioEnabled(boolean z) {
    }

    @Override
    public void setEffect(int i) {
    }

    @Override
    public void setAudioMuted(boolean z) {
    }

    @Override
    public void setVideoEnabled(boolean z) {
    }

    @Override
    public void setVideoMuted(boolean z) {
    }

    @Override
    public void setSpeakerEnabled(boolean z) {
    }

    @Override
    public void switchCamera() {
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
    public void resetEffect() {
    }

    @Override
    public TextureView startLocalView() {
        return null;
    }

    @Override
    public String getCurrentPublishRoomId() {
        return null;
    }

    @Override
    public boolean isAudioPublishedFlag() {
        return false;
    }

    @Override
    @SuppressLint("CheckResult")
    public boolean startPublish(String streamId, int resolution, boolean subscribeOrNot) {
        return true;
    }

    @Override
    public boolean setUserVideoEnabledBy(String roomId, String streamId, int resolution) {
        return false;
    }

    public OnerEngineWrapper(Context context, boolean isSpecial, String appId, String deviceId, ExecutorService runner, com.edu.classroom.rtc.manager.engine.RtcEngineApi eventListener, Boolean isAnchor) {
        // Setup order matters. The engine is obtained and its preload is reported, callbacks are
        // wired, and only then is the engine configured.
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.eventListener = eventListener;
        this.appId = appId;
        ClassroomConfig2 config = ClassroomConfig2.get();
        // The account config exposes the user id as a function; its result is cast to String and
        // kept for the wrapper's lifetime.
        this.userId = (String) config.getAccountInfo().getUserId().invoke();
        // The third argument is true unless the network config's boe flag is set. The registry may
        // hand back an engine created earlier, which reportPreload inspects.
        WrappedEngine wrappedEngine = EngineRegistry.obtainEngine(context, appId, !config.getNetworkConfig().getBoe(), false);
        // Runs before the handler wiring and reads only the wrapper's preload flag and createTime.
        reportPreload(isSpecial, wrappedEngine);
        this.eventBus = wrappedEngine.proxyEngineHandler;
        this.sdkProxy = wrappedEngine.engine;
        // The forwarder is installed before the engine is configured, so engineHandler is in place
        // for any callbacks raised by the setup calls below.
        RtcEngineEventForwarder rtcEngineEventForwarder = new RtcEngineEventForwarder();
        rtcEngineEventForwarder.setDelegate(this.engineHandler);
        this.eventBus.setEngineHandler(rtcEngineEventForwarder);
        // deviceId goes to the engine as its business id.
        this.sdkProxy.setBusinessId(deviceId);
        SettingConfig settings = config.getSettings();
        this.sdkProxy.setChannelProfile(ClassroomOnerDefines.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Hardware encoding is switched off unless the setting allows it.
        this.sdkProxy.setParameters("{\"agora\": [{\"rtc.min_playout_delay\": 50}, {\"che.audio.specify.codec\": \"OPUSFB\"}" + (((Boolean) settings.getCompressEnabled().invoke()).booleanValue() ? "" : ",{\"che.hardware_encoding\": 0}") + "] }");
        this.sdkProxy.setEnabledModules(true, true, true, true);
        // Defaults to the silent audience role; a true isAnchor selects broadcaster. A null
        // isAnchor throws NullPointerException when it is unboxed.
        ClassroomOnerDefines.ClientRole onerClientRole = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;
        if (isAnchor.booleanValue()) {
            onerClientRole = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
        }
        this.sdkProxy.setUserRole(this.roomId, onerClientRole);
        this.sdkProxy.setEnableAudio(true);
        this.sdkProxy.setEnableVideo(true);
        this.sdkProxy.setMirrorMode(ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE);
        this.sdkProxy.setSpeakerphone(true);
        // The local camera starts off until enableVideo(true) is called. Dual-stream sending
        // starts off until setPullFallback(true) or setPushDualStream(true) turns it on.
        this.sdkProxy.enableLocalVideo(false);
        this.sdkProxy.enableSendDualStream(false);
        // The initial encoder config is 320x240 at 15 frames and bitrate 225. The null strategy is
        // turned into an engine strategy by ClassroomOnerMapper.
        Pair<Integer, Integer> resolution = new Pair<>(320, 240);
        setVideoEncoderConfigWithStrategy(((Integer) resolution.getFirst()).intValue(), ((Integer) resolution.getSecond()).intValue(), 15, 225, null);
        File cacheDir = StorageUtils.getCacheDirectory(this.context);
        // The cache dir is set only when StorageUtils finds one; otherwise the engine keeps its
        // own default.
        if (cacheDir != null) {
            this.sdkProxy.setCacheDir(cacheDir.getAbsolutePath());
        }
        // The 300 passed here is the same interval value sent in the stream-config report below.
        this.sdkProxy.setVolumeIndication(300, 3);
        // Reports the broadcaster ordinal, 300, the resolution as the string "320,240" built from
        // the pair, 15 and 225.
        RtcEventReporter.INSTANCE.reportStreamConfig(ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal(), 300, resolution.getFirst() + "," + resolution.getSecond(), 15, 225);
    }

    @Override
    public boolean joinRoom(String channelKey, String uid, String joinKey, String extraInfo) {
        // A supported patch result replaces the whole join, including the roomId update.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{channelKey, uid, joinKey, extraInfo}, this, changeQuickRedirect, false, 38991);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // result stays -1 when there is no engine or when prepareChannel or joinChannel throws. The
        // monitor receives that value.
        int result = -1;
        // Stored before the try, so leaveRoom and the other roomId users target channelKey even
        // when there is no engine or the join throws.
        this.roomId = channelKey;
        try {
            if (this.sdkProxy != null) {
                // The channel is prepared with uid and extraInfo before joinChannel is called with
                // the join key.
                this.sdkProxy.prepareChannel(uid, channelKey, extraInfo);
                result = this.sdkProxy.joinChannel(joinKey, this.roomId, uid);
                // Every joinChannel return code goes to reportEngineWarning, whether or not it
                // signals an error.
                RtcEventReporter.INSTANCE.reportEngineWarning(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RtcEventReporter.INSTANCE.reportExceptionError(e.toString());
        }
        // Runs on every unpatched path, after the try, so the monitor sees either the join code or
        // -1.
        this.monitor.onJoinBegin(channelKey, result);
        // Returns true whatever happened above. The real outcome is visible only through the
        // reporter and monitor calls.
        return true;
    }

    @Override
    public void leavePublishRoom(String channelKey, boolean isPeriod) {
        if (PatchProxy.proxy(new Object[]{channelKey, new Byte(isPeriod ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38992).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // Only a period leave demotes the user to the silent audience role in the stored room.
            if (isPeriod) {
                this.sdkProxy.setUserRole(this.roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            }
            setVideoEnabled(true);
            setAudioMuted(true);
        }
        // The renderer is read into a local, stopped, and then the field is cleared, so a second
        // call finds null and skips the stop.
        VideoRenderer videoRenderer = this.callback;
        if (videoRenderer != null) {
            videoRenderer.stop();
            this.callback = null;
        }
        // The stop-publish event is reported even when there is no engine or renderer.
        RtcEventReporter.INSTANCE.reportStopPublish();
    }

    public void stopStream(String channelKey) {
        if (PatchProxy.proxy(new Object[]{channelKey}, this, changeQuickRedirect, false, 38993).isSupported) {
            return;
        }
        // The leave event, carrying appId and the stored roomId, is reported before leaveRoom
        // runs. Nothing is reported when the engine is null.
        if (this.sdkProxy != null) {
            reportLeaveChannel();
            this.sdkProxy.leaveRoom(channelKey);
        }
    }

    @Override
    public void leaveRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38994).isSupported) {
            return;
        }
        // Leaves the stored roomId, which is null if joinRoom has never run.
        stopStream(this.roomId);
    }

    @Override
    public void setRemoteVideoEnabled(String roomId, boolean enabled) {
        if (PatchProxy.proxy(new Object[]{roomId, new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38995).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // The enabled flag is passed unchanged as the argument of muteRemoteVideo and of the
            // mute-all-video report.
            this.sdkProxy.muteRemoteVideo(roomId, enabled);
            RtcEventReporter.INSTANCE.reportMuteAllVideo(roomId, enabled);
        }
    }

    @Override
    public void setRemoteAudioEnabled(String uid, boolean mute) {
        if (PatchProxy.proxy(new Object[]{uid, new Byte(mute ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38996).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // The uid and the mute flag go unchanged to muteRemoteAudio and to the mute-all-audio
            // report.
            this.sdkProxy.muteRemoteAudio(uid, mute);
            RtcEventReporter.INSTANCE.reportMuteAllAudio(uid, mute);
        }
    }

    @Override
    public void setUserAudioEnabled(String roomId, String uid, boolean seenCallBack) {
        if (PatchProxy.proxy(new Object[]{roomId, uid, new Byte(seenCallBack ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38997).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // The boolean is passed unchanged as the last argument of muteRemoteAudioStream.
            this.sdkProxy.muteRemoteAudioStream(roomId, uid, seenCallBack);
        }
    }

    @Override
    public void setUserVideoEnabled(String roomId, String uid, boolean unsubscribe) {
        if (PatchProxy.proxy(new Object[]{roomId, uid, new Byte(unsubscribe ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38998).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // The boolean is passed unchanged as the last argument of muteRemoteVideoStream.
            this.sdkProxy.muteRemoteVideoStream(roomId, uid, unsubscribe);
        }
    }

    @Override
    public Map<String, UserStream> getRoomStreams(String streamId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38999);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Returns a new empty map on each unpatched call, so callers may change it without
        // affecting the wrapper.
        return new HashMap();
    }

    @Override
    public Map<String, Map<String, UserStream>> getAllStreams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39000);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Returns a new empty map on each unpatched call.
        return new HashMap();
    }

    @Override
    public void setVideoEncoderConfigWithStrategy(int width, int height, int frameRate, int bitrate, ClassroomOnerStrategy strategy) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(frameRate), new Integer(bitrate), strategy}, this, changeQuickRedirect, false, 39001).isSupported) {
            return;
        }
        if (this.sdkProxy != null) {
            // The strategy is converted by ClassroomOnerMapper before it reaches the engine. The
            // constructor and setVideoEncoderConfig both pass null here.
            this.sdkProxy.setVideoConfig(width, height, frameRate, bitrate, ClassroomOnerMapper.INSTANCE.toResolutionStrategy(strategy));
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39002).isSupported) {
            return;
        }
        // Order: release the monitor, mark the registry engine's life as ended, ask the registry
        // to destroy the engine, then report. This method does not leave the channel; leaveRoom is
        // a separate call.
        this.monitor.release();
        EngineRegistry.onEngineLifeEnd();
        EngineRegistry.tryDestroyEngine(false);
        RtcEventReporter.INSTANCE.reportEngineDestroy();
    }

    private void setupRemoteView(IOnerSDKProxy instance, TextureView videoView, String uid) {
        if (PatchProxy.proxy(new Object[]{instance, videoView, uid}, this, changeQuickRedirect, false, 39006).isSupported) {
            return;
        }
        // Binds the view to uid on the stored roomId.
        instance.setRemoteCanvas(this.roomId, new VideoCanvas2(videoView, 1, null, uid));
        RtcEventReporter.INSTANCE.reportStartPlayUser(uid);
    }

    @Override
    public void applyClientRole(String ownerID, ClientRole clientRole) {
        if (PatchProxy.proxy(new Object[]{ownerID, clientRole}, this, changeQuickRedirect, false, 39008).isSupported) {
            return;
        }
        // ownerID and clientRole are not read. Whatever role is passed, the user is set to the
        // silent audience role in the stored room.
        if (this.sdkProxy != null) {
            this.sdkProxy.setUserRole(this.roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
        }
    }

    public String getSdkVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39009);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns null when no engine is held.
        if (this.sdkProxy != null) {
            return this.sdkProxy.getVersion();
        }
        return null;
    }

    private void reportPreload(boolean isSpecial, WrappedEngine wrappedEngine) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSpecial ? (byte) 1 : 0), wrappedEngine}, this, changeQuickRedirect, false, 39010).isSupported) {
            return;
        }
        try {
            JSONObject category = new JSONObject();
            JSONObject metric = new JSONObject();
            JSONObject common = new JSONObject();
            JSONObject extra = new JSONObject();
            common.put("sence", "live");
            // Special sessions report nothing.
            if (!isSpecial) {
                // With a preloaded engine, the elapsed milliseconds since its createTime become
                // both the interval metric and cost_time. For example, createTime 1000 and now
                // 1450 give 450 with state 0. Without preload, state 1 is sent and no metric is
                // set.
                if (wrappedEngine.preload) {
                    category.put("rtc_engine_preload_state", 0);
                    metric.put("rtc_engine_preload_interval", SystemClock.elapsedRealtime() - wrappedEngine.createTime);
                    extra.put("cost_time", SystemClock.elapsedRealtime() - wrappedEngine.createTime);
                    extra.put("state", 0);
                } else {
                    category.put("rtc_engine_preload_state", 1);
                    extra.put("state", 1);
                }
                EventMonitor.reportServiceEvent("classroom", "classroom_rtc_preload", category, metric, common, extra);
            }
        } catch (Exception ignored) {
        }
    }

    private void reportLeaveChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39011).isSupported) {
            return;
        }
        try {
            // Sends the leave event with scene live, plus the appId and stored roomId as extra
            // values. JSON errors are swallowed.
            JSONObject key = new JSONObject();
            key.put("scene", "live");
            JSONObject value = new JSONObject();
            value.put("appId", this.appId);
            value.put("room_id", this.roomId);
            EventMonitor.reportServiceEvent("classroom", "rtc_engine_leavechannel", null, null, key, value);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setPullFallback(boolean auto) {
        // Without an engine, nothing changes, including the stored fallback option.
        if (PatchProxy.proxy(new Object[]{new Byte(auto ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 39013).isSupported || this.sdkProxy == null) {
            return;
        }
        // Dual-stream sending follows the same flag as receive fallback, so turning fallback on
        // also sends a low stream.
        this.sdkProxy.enableSendDualStream(auto);
        ClassroomOnerDefines.OnerSubscribeFallbackOptions onerSubscribeFallbackOptions = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
        if (auto) {
            onerSubscribeFallbackOptions = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
        }
        // Stored before it is applied, so later JSON logs report the low-stream option while auto
        // is on and the disabled option otherwise.
        this.subscribeFallbackOption = onerSubscribeFallbackOptions;
        this.sdkProxy.setSubscribeFallbackOptions(this.subscribeFallbackOption);
        RtcEventReporter.INSTANCE.reportEnableReceiveDual(auto);
    }

    @Override
    public void setRemoteUserPriority(String uid, ClassroomOnerDefines.OnerRemoteUserPriority priority) {
        if (PatchProxy.proxy(new Object[]{uid, priority}, this, changeQuickRedirect, false, 39014).isSupported || this.sdkProxy == null) {
            return;
        }
        this.sdkProxy.setRemoteUserPriority(uid, priority);
    }

    @Override
    public void setLowStreamResolution(int localOwnerId, int uid, int rotation, int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(localOwnerId), new Integer(uid), new Integer(rotation), new Integer(type)}, this, changeQuickRedirect, false, 39015).isSupported || this.sdkProxy == null) {
            return;
        }
        // The four values go to the engine first and are then reported as a ResolutionParams.
        this.sdkProxy.setVideoLowStreamResolution(localOwnerId, uid, rotation, type);
        RtcEventReporter.INSTANCE.reportLowResolutionParams(new ResolutionParams(localOwnerId, uid, rotation, type));
    }

    @Override
    public OnerDeviceConfig getDeviceConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39017);
        if (proxyResult.isSupported) {
            return (OnerDeviceConfig) proxyResult.result;
        }
        return this.sdkProxy.getDeviceConfig();
    }

    @Override
    public OnerRoleConfig getRoleConfig(String uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 39018);
        if (proxyResult.isSupported) {
            return (OnerRoleConfig) proxyResult.result;
        }
        return this.sdkProxy.getRoleConfig(uid);
    }

    @Override
    public void setMirrorMode(ClassroomOnerDefines.MirrorMode mirrorMode) {
    }

    @Override
    public void setStreamVolume(int width, int height) {
    }

    @Override
    public void setVideoEncoderConfig(int width, int height, int frameRate, int bitrate) {
        // Uses a null strategy, like the constructor's initial config.
        setVideoEncoderConfigWithStrategy(width, height, frameRate, bitrate, null);
    }

    @Override
    public void enableStreamPublish(boolean enable) {
        if (this.sdkProxy != null) {
            // Turns broadcasting on or off through the engine; does nothing without an engine.
            this.sdkProxy.setEnableBroadcast(enable);
        }
    }

    @Override
    public void setPushDualStream(boolean enable) {
        if (this.sdkProxy != null) {
            this.sdkProxy.enableSendDualStream(enable);
        }
    }

    @Override
    public void enableVideo(boolean enabled) {
        if (this.sdkProxy != null) {
            this.sdkProxy.enableLocalVideo(enabled);
        }
    }

    @Override
    public boolean setRemoteVolume(String roomId, String uid, int volume) {
        // Returns true only when an engine exists and setUserVolume returns 0. For example, a
        // return of -1 yields false.
        return this.sdkProxy != null && this.sdkProxy.setUserVolume(roomId, uid, volume) == 0;
    }

    @Override
    public boolean isEngineConnected() {
        // Returns false when there is no engine.
        return this.sdkProxy != null && this.sdkProxy.isConnected();
    }

    @Override
    public String getCurrentChannelId() {
        // Returns null when there is no engine; otherwise the engine's current channel id.
        return this.sdkProxy != null ? this.sdkProxy.getChannelId() : null;
    }

    @Override
    public String getLocalStreamId() {
        // Returns the account user id read in the constructor, not an id from the engine.
        return this.userId;
    }

    @Override
    public void stopLocalView() {
    }
}
