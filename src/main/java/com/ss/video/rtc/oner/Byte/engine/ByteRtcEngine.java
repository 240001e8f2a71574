/*
 * Adapts the generic Engine interface onto the RtcEngine SDK. Each public call checks for the
 * sub-engine, translates Oner enums and objects into SDK values, forwards the call and records the
 * result through OnerReport. The constructor builds one EGL context, and every ByteVideoSink made
 * in setupLocalVideo and setupRemoteVideo is built on it, while VideoSinkManager keeps those sinks
 * by uid. createSubEngine must run before most calls do anything; joinChannel moves mState to
 * IN_ROOM, and leaveChannel and destroy return it to IDLE. SDK callbacks reach mRtcEventHandler,
 * which forwards them to the weakly held OnerEngineHandlerProxy and posts stream statistics to a
 * worker thread.
 */
package com.ss.video.rtc.oner.Byte.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.IMetadataObserver;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineInternalEventHandler;
import com.ss.video.rtc.oner.Byte.stats.OnerByteLocalVideoStats;
import com.ss.video.rtc.oner.Byte.stats.OnerByteRemoteVideoStats;
import com.ss.video.rtc.oner.Byte.stats.OnerByteRtcStats;
import com.ss.video.rtc.oner.Byte.utils.ByteRtcErrorCodeUtils;
import com.ss.video.rtc.oner.Byte.utils.ByteRtcLogLevelUtils;
import com.ss.video.rtc.oner.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.Byte.video.OnerByteVideoFrame;
import com.ss.video.rtc.oner.Byte.video.OnerByteVideoProfile;
import com.ss.video.rtc.oner.Byte.video.VideoSinkManager;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.engine.Engine;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.report.CpuCollector;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.report.StreamInfo;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.utils.gl.GlUtils;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IVideoStateManager;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * Many String.format calls below run without an explicit Locale, and this annotation silences the
 * lint check on them for the whole class.
 */
@SuppressLint("DefaultLocale")
public class ByteRtcEngine implements Engine {

    private static final String TAG = "ByteRtcEngine";

    // candidate low stream presets, the one closest to the main stream's aspect ratio is used
    private static OnerVideoPreset[] LowStreamDescription = {new OnerVideoPreset(160, 160, 15, 68),
            new OnerVideoPreset(120, 160, 15, 45), new OnerVideoPreset(160, 120, 15, 45),
            new OnerVideoPreset(108, 192, 15, 50), new OnerVideoPreset(192, 108, 15, 50)};

    /**
     * Only stores the arguments and prepares rendering state; the SDK engine is not created until
     * createSubEngine. The EGL context is built here so that sinks can share it from the first
     * setup call. The handler is held weakly, so once the caller drops it the callbacks below find
     * get() null and skip it. The sink manager is registered with the event dispatcher here and
     * unregistered in destroy.
     */
    public ByteRtcEngine(Context context, String appId, OnerEngineHandlerProxy handler) {

        this.mContext = context;
        this.mAppId = appId;
        createEglContext();
        this.mOnerHandler = new WeakReference<>(handler);

        OnerEventDispatcher.register(mVideoSinkManager);
    }

    /**
     * IDLE on creation and after leaveChannel or destroy, IN_ROOM after a join whose SDK result
     * was not negative. joinChannel refuses to join again unless IDLE, and setRemoteVideoStream
     * only subscribes directly while IN_ROOM.
     */
    private StateEnum mState = StateEnum.IDLE;



    @Override
    public String getName() {
        return "byte";
    }

    /**
     * Null until createSubEngine succeeds and again after destroy. Most methods guard on it and
     * return -1, false or nothing while it is null.
     */
    RtcEngine mEngine;
    private Context mContext;
    private String mAppId;

    /**
     * Uid of the canvas last passed to setupLocalVideo, which setLocalVideoMirrorMode uses as the
     * key for the local sink; it stays empty until that first call.
     */
    private String mUid = "";
    /**
     * Set by setExternalVideoSource even when mEngine is null, and read back by isUseTexture.
     */
    private boolean mUseTexture = false;

    private VideoSinkManager mVideoSinkManager = new VideoSinkManager();

    /**
     * When true, setVideoResolution sends a main and a low stream description instead of one
     * resolution; it takes effect on the next setVideoResolution call, not at once.
     */
    private boolean mEnableSendDualStream = false;
    /**
     * Low stream size set by setVideoLowStreamResolution; while null, getLowStreamDescription
     * picks one of the presets by aspect ratio instead.
     */
    private VideoStreamDescription mLowStreamDescription = null;
    /**
     * When true, SDK auto-subscribe is off and this class subscribes to remote streams itself in
     * onStreamAdd and setRemoteVideoStream.
     */
    private boolean mEnableRecvDualStream = false;
    /**
     * Stream type for newly added remote streams that have no buffered request. getSubIndex reads
     * 0 as the highest-bitrate layer and any other value as the lowest. It only changes while
     * dual-stream receiving is on.
     */
    private int mDefaultRecvVideoStream = 0;
    /**
     * Remote streams keyed by user id, filled in onStreamAdd and cleared in onStreamRemove,
     * resetData and on a new put for the same user. setRemoteVideoStream reads it to resubscribe
     * at another layer.
     */
    private ConcurrentHashMap<String, ByteStream> mStreamTypeMap = new ConcurrentHashMap<>();
    /**
     * Stream types asked for through setRemoteVideoStream before that user's stream was known.
     * onStreamAdd takes and removes the entry; onUserOffline and resetData drop it.
     */
    private ConcurrentHashMap<String, Integer> mStreamBuffer = new ConcurrentHashMap<>();
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;
    /**
     * Null until setEngineInternalEventHandler runs, which is why onPeerConnectionICEMux checks
     * the reference as well as its referent.
     */
    private WeakReference<OnerEngineInternalEventHandlerProxy> mOnerInternalEventHandler;
    /**
     * Holds either an EGL14 or an EGL10 context, so it is typed Object; createEglContext casts it
     * to the class matching mEglVersion.
     */
    private Object mEglContext;

    /**
     * Its getEglBaseContext() is handed to every ByteVideoSink, so it must stay alive until
     * destroyEglContext releases it.
     */
    private EglBase mByteEglBase = null;
    private GlUtils.EglVersion mEglVersion;

    /**
     * Applied to each new local sink in setupLocalVideo and to the current one in
     * setLocalVideoMirrorMode; true only when the mapped mirror mode is 1.
     */
    private boolean mIsMirrorMode = false;

    private GlUtils mGlUtils;
    /**
     * Adapter registered with the SDK once; it forwards to mOnerMetadataObserver, so a later
     * observer can replace that target without registering again.
     */
    private IMetadataObserver mByteMetadataObserver = null;
    private IOnerMetadataObserver mOnerMetadataObserver = null;

    /**
     * Builds the pair only while mByteEglBase is null. API 17 (JELLY_BEAN_MR1) and above use
     * EGL14, older devices EGL10. In both branches GlUtils creates the context and EglBase wraps
     * it with CONFIG_PLAIN, and the cast must match the chosen version, since the two EGL context
     * classes are unrelated.
     */
    private void createEglContext() {

        if (mByteEglBase == null) {
            boolean isUseEGL14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
            if (isUseEGL14) {
                mEglVersion = GlUtils.EglVersion.EGL14;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mByteEglBase = EglBase.createEgl14((EGLContext) mEglContext, EglBase.CONFIG_PLAIN );
            } else {
                mEglVersion = GlUtils.EglVersion.EGL10;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mByteEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Releases GlUtils first and then EglBase, nulling each field so a second call skips both.
     */
    private void destroyEglContext() {
        if (mGlUtils != null) {
            mGlUtils.release();
            mGlUtils = null;
        }
        if (mByteEglBase != null) {
            mByteEglBase.release();
            mByteEglBase = null;
        }
    }

    @Override
    public boolean isUseTexture() {

        return mUseTexture;

    }

    /**
     * Creates the SDK engine with this class's event handler and attaches the internal handler
     * only when creation returned non-null. The boolean tells the caller whether the other methods
     * will act, since they bail out while mEngine is null.
     */
    @Override
    public boolean createSubEngine() {

        this.mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        if (this.mEngine != null) {
            this.mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        }
        return this.mEngine != null;
    }

    /**
     * Reported twice, as destroy before teardown and destroy_ed after it. The sink manager is
     * detached and its sinks released before the SDK is destroyed, and the EGL context they were
     * built on goes last. The static RtcEngine.destroy runs even when mEngine is null.
     */
    @Override
    public void destroy() {
        OnerLogUtil.i("ByteRtcEngine", "byte rtc engine destroy");
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        OnerEventDispatcher.unregister(mVideoSinkManager);
        resetData();
        RtcEngine.destroy();
        destroyEglContext();
        this.mState = StateEnum.IDLE;
        OnerReport.sdkRtcAPICall(0, "", "destroy_ed");
        // Cleared last, so every later guarded call returns early until createSubEngine runs
        // again.
        mEngine = null;
    }

    /**
     * Needs no engine; the weak reference is read in onPeerConnectionICEMux on the worker thread.
     */
    @Override
    public void setEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy handler) {
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler");
        this.mOnerInternalEventHandler = new WeakReference<>(handler);
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler_ed");
    }

    /**
     * A static SDK call, so it works before createSubEngine; a null server array is reported as an
     * empty string.
     */
    @Override
    public void setApiServerHost(String[] apiServers, String signalingHost) {
        OnerReport.sdkRtcAPICall(0, "apiServers：" + (apiServers == null ? "" : Arrays.toString(apiServers)) + "，signalingHost: " + signalingHost, "setApiServerHost");
        RtcEngine.setApiServerHost(apiServers, signalingHost);
    }

    /**
     * Single-argument form of the same static call; here the report is sent after the call instead
     * of before it.
     */
    @Override
    public void setApiServer(String[] apiServers) {
        RtcEngine.setApiServerHost(apiServers);
        OnerReport.sdkRtcAPICall(0, String.format("apiServers:%s", apiServers == null ? "" : Arrays.toString(apiServers)), "setApiServer");

    }

    /**
     * Maps each ChannelProfile to the integer code the SDK takes. A value with no case logs a
     * warning and reports and returns -1 without calling the SDK.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile channelProfile) {
        OnerLogUtil.i(TAG, "byte rtc engine set channel profile channelprofile:" + channelProfile);
        if (mEngine == null) {
            return - 1;
        }

        int ret = -1;
        switch (channelProfile){

            case CHANNEL_PROFILE_COMMUNICATION:
                ret = mEngine.setChannelProfile(0);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                ret = mEngine.setChannelProfile(1);
                break;
            case CHANNEL_PROFILE_GAME:
                ret = mEngine.setChannelProfile(2);
                break;
            default:
                OnerLogUtil.w(TAG, "byte rtc engine error channel profile");
                break;
        }

        OnerReport.sdkRtcAPICall(ret, String.format("ChannelProfile:%s", channelProfile.toString()), "setChannelProfile");

        return ret;
    }

    /**
     * OnerByteVideoProfile converts the profile, swapWidthAndHeight is passed through unchanged,
     * and the SDK's result is returned.
     */
    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        OnerLogUtil.i(TAG, "byte rtc engine set video profile videoProfile:" + videoProfile
            + " swapWidthAndHeight:" + swapWidthAndHeight);

        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.setVideoProfile(OnerByteVideoProfile.getByteRTCVideoProfile(videoProfile), swapWidthAndHeight);
        OnerReport.sdkRtcAPICall(ret, String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight), "setVideoProfile");
        return ret;
    }

    /**
     * With dual-stream sending on, builds a two-entry array: index 0 holds the requested main
     * stream and index 1 the low stream from getLowStreamDescription. Otherwise the four values go
     * straight to the SDK. Example: 1280x720 with no explicit low stream has ratio 1.78, which
     * matches the 192x108 preset, so the low stream is 192x108 at 15 fps and 50 kbps.
     */
    @Override
    public int setVideoResolution(int width, int height, int frameRate, int bitrate) {
        OnerLogUtil.i(TAG, String.format("set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitrate));
        if (mEngine == null) {
            return -1;
        }
        int ret = -1;
        if (mEnableSendDualStream) {
            VideoStreamDescription mainStream = new VideoStreamDescription();
            mainStream.videoSize = new Pair<>(width, height);
            mainStream.frameRate = frameRate;
            mainStream.maxKbps = bitrate;
            VideoStreamDescription[] videoStreamDescriptions = new VideoStreamDescription[2];
            videoStreamDescriptions[0] = mainStream;
            videoStreamDescriptions[1] = getLowStreamDescription(width, height);

            ret = mEngine.setVideoResolutions(videoStreamDescriptions);
        } else {
            ret = mEngine.setVideoResolution(width, height, frameRate, bitrate);
        }
        OnerReport.sdkRtcAPICall(ret, String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitrate), "setVideoResolution");
        return ret;
    }

    /**
     * Maps each ClientRole to the SDK's integer code; a value with no case logs a warning and
     * reports and returns -1 without an SDK call.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {

        OnerLogUtil.i(TAG, "byte rtc engine set client role clientRole:" + clientRole);
        if (mEngine == null) {
            return -1;
        }

        int ret = -1;
        switch (clientRole){

            case CLIENT_ROLE_BROADCASTER:
                ret = this.mEngine.setClientRole(1);
                break;
            case CLIENT_ROLE_AUDIENCE:
                ret = this.mEngine.setClientRole(2);
                break;
            case CLIENT_ROLE_AUDIENCE_SILENT:
                ret = this.mEngine.setClientRole(3);
                break;
            default:
                OnerLogUtil.w(TAG, "byte rtc engine error client role ");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, "clientRole:" + clientRole.name(), "setClientRole");
        return ret;
    }

    /**
     * Returns -1 without an engine, and 0 with no SDK call when not IDLE, so a repeated join looks
     * successful to the caller. info is logged and reported, but the SDK receives null in its
     * place. Only a non-negative SDK result moves the state to IN_ROOM and starts the listener,
     * stream report and CPU report.
     */
    @Override
    public int joinChannel(String token, String channel, String info, String extJoinKey) {
        if (mEngine == null) {
            return -1;
        }
        if (this.mState != StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "user:" + extJoinKey + " join channel:" + channel + " when state is not idle");
            return 0;
        }
        OnerLogUtil.i(TAG, "byte rtc engine join chnannel token:" + token + " "
            + " channelName:" + channel + " optionalInfo:" + info + " optionalUid:" + extJoinKey);

        // Clears the report and keys it to extJoinKey before joining, so entries from an earlier
        // session are not mixed into this one.
        OnerStreamStasticsReport.clear();
        OnerStreamStasticsReport.mUserId = extJoinKey;
        int ret = mEngine.joinChannel(token, channel, null, extJoinKey);
        OnerReport.joinRoom(ret);
        // A negative result leaves mState IDLE, so another join can be attempted, and none of the
        // reporters below are started.
        if (ret < 0) {
            return ret;
        }

        // The local user joins the report's user list on the worker thread, the same way
        // onUserJoined and onUserOffline update it.
        OnerThreadpool.postToWorker(() -> {
            OnerStreamStasticsReport.userList.add(extJoinKey);
        });

        this.mState = StateEnum.IN_ROOM;
        OnerReport.sdkRtcAPICall(ret, String.format("token:%s, channelName:%s, optionalInfo:%s, optionalUid：%s", token, channel, info, extJoinKey), "joinChannel");

        // From here on, sink manager state changes reach the caller as onRemoteVideoStateChanged
        // through mVideoStateListener.
        mVideoSinkManager.registerListener(mVideoStateListener);

        // The static isReport flags gate the periodic stream and CPU reports started here;
        // leaveChannel later clears the stream report and calls offStatus.
        OnerStreamStasticsReport.isReport = true;
        new OnerStreamStasticsReport(mContext).reportStreamStats();

        CpuCollector.isReport = true;
        new CpuCollector().reportCpuMonitor();
        return ret;
    }

    /**
     * Leaves even when not IN_ROOM. resetData drops the sinks, known streams and buffered
     * requests, the state returns to IDLE, and the stream report is cleared and switched off on
     * the worker thread.
     */
    @Override
    public void leaveChannel() {
        OnerLogUtil.i(TAG, "byte rtc engine leave channel");

        if (mEngine == null) {
            return;
        }
        int ret = mEngine.leaveChannel();
        resetData();
        this.mState = StateEnum.IDLE;

        OnerReport.sdkRtcAPICall(ret, "", "leaveChannel");

        OnerThreadpool.postToWorker(() -> {
            OnerStreamStasticsReport.clear();
            OnerStreamStasticsReport.offStatus();
        });


    }

    /**
     * The report carries the SDK's result from setLogFileDir directly.
     */
    @Override
    public void setLogFile(String filePath) {
        if (mEngine == null) {
            return;
        }
        OnerReport.sdkRtcAPICall(mEngine.setLogFileDir(filePath), String.format("filePath:%s", filePath), "setLogFile");
    }

    /**
     * A static call that needs no engine; ByteRtcLogLevelUtils converts the Oner level into the
     * SDK's level.
     */
    @Override
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        OnerLogUtil.i(TAG, "byte rtc engine set log level:" + level);
        RtcEngine.setLoggerMessageLevel(ByteRtcLogLevelUtils.getByteLogLevel(level));
        OnerReport.sdkRtcAPICall(0, String.valueOf(level), "setLoggerMessageLevel");
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
    }

    //----------------------------------------------------------
    // Video
    //----------------------------------------------------------
    @Override
    public void enableVideo() {
        OnerLogUtil.i(TAG, "byte rtc engine enable video");
        if (mEngine == null) {
            return;
        }

        final int ret = this.mEngine.enableVideo();
        this.mVideoSinkManager.setEnableVideo(true);

        OnerReport.sdkRtcAPICall(ret, "", "enableVideo");
    }

    @Override
    public void disableVideo() {
        OnerLogUtil.i(TAG, "byte rtc engine disable video");
        if (mEngine == null) {
            return;
        }

        final int ret = this.mEngine.disableVideo();
        this.mVideoSinkManager.setEnableVideo(false);
        OnerReport.sdkRtcAPICall(ret, "", "disableVideo");
    }

    /**
     * Uses the first non-null target in the order surfaceView, textureView, surface. Each branch
     * builds a local sink on the shared EGL context, stores it under the canvas uid, starts it,
     * applies the current mirror flag and hands it to the SDK as the local renderer. mUid is
     * recorded before the branch even when no target is set, and that case returns 0 without
     * calling the SDK.
     */
    @Override
    public int setupLocalVideo(OnerVideoCanvas canvas) {

        OnerLogUtil.i(TAG, String.format("byte rtc engine setup local video videoCanvas:%s", canvas.toString()));

        if (mEngine == null) {
            return - 1;
        }

        int ret = 0;
        mUid = canvas.uid;
        if (canvas.surfaceView != null) {

            // The third constructor argument is false for local sinks here and true for the remote
            // sinks made in setupRemoteVideo.
            ByteVideoSink rootSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.uid, false);

            rootSink.setRenderView(canvas.surfaceView);

            // Stored before starting so that setLocalVideoMirrorMode and resetData can reach this
            // sink through the manager by uid.
            mVideoSinkManager.put(canvas.uid, rootSink);

            rootSink.onInitialize();
            rootSink.onStart();

            // Uses the last value from setLocalVideoMirrorMode, so a newly set-up local view keeps
            // the current mirror setting.
            rootSink.setMirrorMode(mIsMirrorMode);
            ret = mEngine.setupLocalVideoRender(rootSink, canvas.uid, true);

        } else if (canvas.textureView != null) {

            ByteVideoSink rootSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.uid, false);

            rootSink.setRenderView(canvas.textureView);

            mVideoSinkManager.put(canvas.uid, rootSink);

            rootSink.onInitialize();
            rootSink.onStart();

            rootSink.setMirrorMode(mIsMirrorMode);
            ret = mEngine.setupLocalVideoRender(rootSink, canvas.uid, true);

        } else if (canvas.surface != null) {

            ByteVideoSink rootSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.uid, false);

            rootSink.setRenderView(canvas.surface);

            mVideoSinkManager.put(canvas.uid, rootSink);

            rootSink.onInitialize();
            rootSink.onStart();

            rootSink.setMirrorMode(mIsMirrorMode);
            ret = mEngine.setupLocalVideoRender(rootSink, canvas.uid, true);

        } else {
            OnerLogUtil.i(TAG, "setupLocalVideo is null");

        }

        OnerReport.sdkRtcAPICall(ret, "", "setupLocalVideo");
        return ret;
    }

    /**
     * Same three-way choice of target as setupLocalVideo, but builds a remote sink, sets no mirror
     * mode and registers it through setupRemoteVideoRender. With no target, 0 is returned without
     * an SDK call and the report still includes the uid.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {

        OnerLogUtil.i(TAG, String.format("byte rtc engine setup remote video videoCanvas:%s", canvas.toString()));

        if (mEngine == null) {
            return -1;
        }

        int ret = 0;
        if (canvas.surfaceView != null) {

            ByteVideoSink byteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.uid, true);
            byteVideoSink.setRenderView(canvas.surfaceView);
            mVideoSinkManager.put(canvas.uid, byteVideoSink);

            byteVideoSink.onInitialize();
            byteVideoSink.onStart();

            ret = mEngine.setupRemoteVideoRender(byteVideoSink, canvas.uid, true);

        } else if (canvas.textureView != null) {

            ByteVideoSink byteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.uid, true);
            byteVideoSink.setRenderView(canvas.textureView);
            mVideoSinkManager.put(canvas.uid, byteVideoSink);

            byteVideoSink.onInitialize();
            byteVideoSink.onStart();

            ret = mEngine.setupRemoteVideoRender(byteVideoSink, canvas.uid, true);

        } else if (canvas.surface != null) {

            ByteVideoSink byteVideoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.uid, true);
            byteVideoSink.setRenderView(canvas.surface);
            mVideoSinkManager.put(canvas.uid, byteVideoSink);

            byteVideoSink.onInitialize();
            byteVideoSink.onStart();

            ret = mEngine.setupRemoteVideoRender(byteVideoSink, canvas.uid, true);

        } else {
            OnerLogUtil.i(TAG, "setupRemoteVideo is null");

        }

        OnerReport.sdkRtcAPICall(ret, "uid:" + canvas.uid, "setupRemoteVideo");
        return ret;
    }

    /**
     * Maps each RenderMode to the SDK's integer code; a mode with no case logs a warning and
     * reports and returns -1 without calling the SDK.
     */
    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        OnerLogUtil.i(TAG, "byte rtc engine set local render mode:" + renderMode);
        if (mEngine == null) {
            return -1;
        }

        int ret = -1;

        switch (renderMode){
            case RENDER_MODE_HIDDEN:
                ret = mEngine.setLocalRenderMode(1);
                break;
            case RENDER_MODE_FIT:
                ret = mEngine.setLocalRenderMode(2);
                break;
            case RENDER_MODE_ADAPTIVE:
                ret = mEngine.setLocalRenderMode(3);
                break;
            default:
                OnerLogUtil.w(TAG, "byte rtc engine error render mode");
                break;

        }
        OnerReport.sdkRtcAPICall(ret, "mode:" + renderMode.name(), "setLocalRenderMode");
        return ret;
    }

    /**
     * Only logs and reports the request; no SDK call is made and 0 is returned.
     */
    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode mode) {
        OnerLogUtil.i(TAG, String.format(Locale.US, "byte rtc engine set remote render uid:%s mode:%s", uid, mode));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, mode:%s", uid, mode.toString()), "setRemoteRenderMode");
        return 0;
    }

    /**
     * Only sets the flag, and only once an engine exists. The two-stream layout is applied on the
     * next setVideoResolution, so this must come before that call to affect it.
     */
    @Override
    public void enableSendDualStream(boolean enable) {
        OnerLogUtil.i(TAG, "enableSendDualStream " + enable);
        if (mEngine == null) {
            return;
        }
        mEnableSendDualStream = enable;

        OnerReport.sdkRtcAPICall(0, "enable:" + enable, "enableSendDualStream");

    }

    /**
     * Enabling dual-stream receiving turns SDK auto-subscribe off, because onStreamAdd then
     * subscribes to each stream itself at a chosen layer; disabling turns auto-subscribe back on.
     */
    @Override
    public void enableRecvDualStream(boolean enable) {
        OnerLogUtil.i(TAG, "enableRecvDualStream");
        if (mEngine == null) {
            return;
        }
        mEnableRecvDualStream = enable;
        mEngine.enableAutoSubscribe(!enable);

        OnerReport.sdkRtcAPICall(0, "enable:" + enable, "enableRecvDualStream");
    }

    /**
     * The type is stored only when dual-stream receiving is already on, yet the call still reports
     * and returns 0. It affects only streams added after this call.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        OnerLogUtil.i(TAG, "setRemoteDefaultVideoStreamType : " + streamType);
        if (mEngine == null) {
            return -1;
        }
        if (mEnableRecvDualStream) {
            mDefaultRecvVideoStream = streamType;
        }

        OnerReport.sdkRtcAPICall(0, "type:" + streamType, "setRemoteDefaultVideoStreamType");

        return 0;
    }

    /**
     * Acts only while receiving dual streams and IN_ROOM. If a stream for uid is known, it is
     * resubscribed at the layer getSubIndex picks, keeping its audio and video flags; otherwise
     * the type is buffered until onStreamAdd for that uid. Returns 0 whenever an engine exists,
     * whatever the subscribe calls return.
     */
    @Override
    public int setRemoteVideoStream(String uid, int streamType) {
        OnerLogUtil.i(TAG, "setRemoteVideoStream");
        if (mEngine == null) {
            return -1;
        }
        if (mEnableRecvDualStream && mState.equals(StateEnum.IN_ROOM)) {
            if (mStreamTypeMap.containsKey(uid)) {
                // Keys are the streams' own user ids, so at most the entry stored under uid
                // matches in this scan.
                for (ByteStream byteStream : mStreamTypeMap.values()) {
                    if (byteStream.userId.equals(uid)) {
                        SubscribeConfig subscribeConfig = new SubscribeConfig();
                        subscribeConfig.subAudio = byteStream.hasAudio;
                        subscribeConfig.subVideo = byteStream.hasVideo;
                        subscribeConfig.videoIndex = getSubIndex(byteStream, streamType);
                        mEngine.subscribeStream(byteStream.streamId, subscribeConfig);
                    }
                }
            } else {
                mStreamBuffer.put(uid, streamType);
            }
        }

        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, type:%d", uid, streamType), "setRemoteVideoStream");

        return 0;
    }

    //DualStream Option
    @Override
    public void setVideoLowStreamResolution(int width, int height, int fps, int bitrate) {
        OnerLogUtil.i(TAG, "setVideoLowStreamResolution");
        if (mEngine == null) {
            return;
        }
        mLowStreamDescription = new VideoStreamDescription();
        mLowStreamDescription.videoSize = new Pair<>(width, height);
        mLowStreamDescription.frameRate = fps;
        mLowStreamDescription.maxKbps = bitrate;

        OnerReport.sdkRtcAPICall(0, String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, fps, bitrate), "setVideoLowStreamResolution");
    }

    /**
     * Needs no engine; renderType is only logged and reported, and a plain SurfaceView is returned
     * for any value.
     */
    @Override
    public SurfaceView CreateRenderView(Context context, String renderType){
        OnerLogUtil.i(TAG, String.format("byte rtc engine create render view context:%s renderType:%s", context.hashCode(), renderType));
        SurfaceView surfaceView = new SurfaceView(context);

        OnerReport.sdkRtcAPICall(0, String.format("renderType:%s", renderType), "CreateRenderView");

        return surfaceView;

    }

    /**
     * Needs no engine; setupLocalVideo and setupRemoteVideo accept the returned view through the
     * canvas's textureView field.
     */
    @Override
    public TextureView CreateTextureRenderView(Context context){
        TextureView textureView = new TextureView(context);

        OnerReport.sdkRtcAPICall(0, "", "CreateTextureRenderView");

        return textureView;
    }


    //----------------------------------------------------------
    // Audio
    //----------------------------------------------------------
    @Override
    public void enableAudio() {
        OnerLogUtil.i(TAG, "byte rtc engine enable audio");

        if (mEngine == null) {
            return;
        }

        int ret = mEngine.enableAudio();

        OnerReport.sdkRtcAPICall(ret, "", "enableAudio");

    }

    @Override
    public void disableAudio() {
        OnerLogUtil.i(TAG, "byte rtc engine disable audio");
        if (mEngine == null) {
            return;
        }

        int ret = mEngine.disableAudio();

        OnerReport.sdkRtcAPICall(ret, "", "disableAudio");
    }

    /**
     * The flag is passed to the SDK as is and the SDK's result is reported.
     */
    @Override
    public void enableLocalAudio(boolean enableLocalAudio) {
        OnerLogUtil.i(TAG, "byte rtc engine enable local audio enableLocalAudio:" + enableLocalAudio);
        if (mEngine == null) {
            return;
        }
        final int ret = this.mEngine.enableLocalAudio(enableLocalAudio);
        OnerReport.sdkRtcAPICall(ret, String.format("enableLocalAudio:%b", enableLocalAudio), "enableLocalAudio");
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        OnerLogUtil.i(TAG, "byte rtc engine enable local audio isMuteLocalAudioStream:" + mute);
        if (mEngine == null) {
            return;
        }

        int ret = mEngine.muteLocalAudioStream(mute);

        OnerReport.sdkRtcAPICall(ret, String.format("isMuteLocalAudioStream:%b", mute), "muteLocalAudioStream");
    }

    /**
     * Unlike muteRemoteVideoStream, this only calls the SDK and leaves the sink manager untouched.
     */
    @Override
    public void muteRemoteAudioStream(String uid, boolean muted) {
        OnerLogUtil.i(TAG, "byte rtc engine enable mute remote audio stream uid:" + uid + ", muted:" + muted);
        if (mEngine == null) {
            return;
        }

        int ret = mEngine.muteRemoteAudioStream(uid, muted);
        OnerReport.sdkRtcAPICall(ret, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteAudioStream");
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        OnerLogUtil.i(TAG, "byte rtc engine enable mute all remote audio streams muted:" + muted);
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.muteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "muteAllRemoteAudioStreams");
    }

    /**
     * The SDK's return value is not kept; the report always records 0 for this call.
     */
    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        OnerLogUtil.i(TAG, "byte rtc engine set default mute all remote audio streams muted:" + muted);
        if (mEngine == null) {
            return;
        }
        mEngine.setDefaultMuteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "setDefaultMuteAllRemoteAudioStreams");
    }

    /**
     * interval and smooth go to the SDK unchanged; the volumes then arrive in
     * onAudioVolumeIndication below.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        OnerLogUtil.i(TAG, "byte rtc engine enable audio volume indication interval:"+ interval + ", smooth:" + smooth);
        int ret;
        if (mEngine == null) {
            return - 1;
        }
        ret = mEngine.enableAudioVolumeIndication(interval, smooth);
        OnerReport.sdkRtcAPICall(ret, String.format("interval:%d, smooth：%d", interval, smooth), "enableAudioVolumeIndication");
        return ret;
    }

    //----------------------------------------------------------
    // Video
    //----------------------------------------------------------
    @Override
    public void startPreview() {
        OnerLogUtil.i(TAG, "byte rtc engine start preview");
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.startPreview();
        OnerReport.sdkRtcAPICall(ret, "", "startPreview");

    }

    @Override
    public void stopPreview() {
        OnerLogUtil.i(TAG, "byte rtc engine stop preview");
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.stopPreview();
        OnerReport.sdkRtcAPICall(ret, "", "stopPreview");
    }

    /**
     * The SDK's result is both reported and returned.
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        OnerLogUtil.i(TAG, "byte rtc engine enable local video:" + enabled);
        if (mEngine == null) {
            return - 1;
        }

        int ret = mEngine.enableLocalVideo(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "enableLocalVideo");
        return ret;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        OnerLogUtil.i(TAG, "byte rtc engine mute local video stream muted:" + mute);
        if (mEngine == null) {
            return -1;
        }

        int ret = mEngine.muteLocalVideoStream(mute);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", mute), "muteLocalVideoStream");
        return ret;
    }

    /**
     * The SDK is called first, then the sink manager records the per-user mute whatever the SDK
     * returned, so its video state for uid follows the request.
     */
    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        OnerLogUtil.i(TAG, "byte rtc engine mute remote video stream uid:" + uid + ", muted:" + muted);
        if (mEngine == null) {
            return -1;
        }

        int ret = mEngine.muteRemoteVideoStream(uid, muted);

        mVideoSinkManager.setMuteUserVideo(uid, muted);

        OnerReport.sdkRtcAPICall(ret, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteVideoStream");
        return ret;
    }

    /**
     * Also sets the sink manager's all-mute flag after the SDK call.
     */
    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        OnerLogUtil.i(TAG, "byte rtc engine mute all remote video streams muted:" + muted);
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.muteAllRemoteVideoStreams(muted);

        mVideoSinkManager.setMuteAllVideo(muted);

        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "muteAllRemoteVideoStreams");
        return ret;
    }

    /**
     * Sets the same sink manager all-mute flag as muteAllRemoteVideoStreams, so the two calls
     * overwrite each other's value there.
     */
    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        OnerLogUtil.i(TAG, "byte rtc engine set default mute all remote video streams muted:" + muted);
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.setDefaultMuteAllRemoteVideoStreams(muted);

        mVideoSinkManager.setMuteAllVideo(muted);

        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "setDefaultMuteAllRemoteVideoStreams");
        return ret;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        OnerLogUtil.i(TAG, "byte rtc engine set default audio route to speaker phone defaultToSpeaker:" + defaultToSpeaker);
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.setDefaultAudioRouteToSpeakerPhone(defaultToSpeaker);

        OnerReport.sdkRtcAPICall(ret, String.format("defaultToSpeaker:%b", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        return ret;
    }

    /**
     * Without an engine this returns and reports 0 instead of -1, so callers cannot tell a skipped
     * call from a successful one.
     */
    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        OnerLogUtil.i(TAG, "byte rtc engine set enable speaker phone enabled:" + enabled);
        int ret = 0;
        if (mEngine != null) {
            ret = mEngine.setEnableSpeakerphone(enabled);
        }
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "setEnableSpeakerphone");
        return ret;
    }

    /**
     * Returns false without an engine; with one, the SDK's answer is reported as ans.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        OnerLogUtil.i(TAG, "byte rtc engine isSpeakerphoneEnabled");
        boolean ret = false;
        if (mEngine != null) {
            ret = mEngine.isSpeakerphoneEnabled();
        }
        OnerReport.sdkRtcAPICall(0, "ans:" + ret, "isSpeakerphoneEnabled");
        return ret;
    }

    //----------------------------------------------------------
    // Custom Video Capture
    //----------------------------------------------------------
    @Override
    public void setExternalVideoSource(boolean enabled, boolean useTexture,
                                       boolean pushMode, boolean syncMode) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b",
                enabled, useTexture, pushMode));

        this.mUseTexture = useTexture;
        if (mEngine == null) {
            return;
        }
        mEngine.setExternalVideoSource(enabled, useTexture, pushMode, syncMode);
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enabled, useTexture, pushMode, syncMode), "setExternalVideoSource");
    }

    @Override
    public int switchCamera() {
        OnerLogUtil.i(TAG, "byte rtc engine switchCamera");
        if (mEngine == null) {
            return - 1;
        }
        final int ret = this.mEngine.switchCamera();
        OnerReport.sdkRtcAPICall(ret, "", "switchCamera");
        return ret;
    }

    /**
     * OnerByteVideoFrame converts the frame, and the SDK's boolean is returned; false without an
     * engine. Unlike most calls here, nothing is reported.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame videoFrame){
        OnerVideoFrame realVideoFrame = videoFrame;

        if (mEngine == null) {
            return false;
        }


        boolean ret = mEngine.pushExternalVideoFrame(OnerByteVideoFrame.getExtVideoFrame(realVideoFrame));
        return ret;
    }

    //ByteAPI
    @Override
    public int enableInEarMonitoring(boolean enabled) {

        if (mEngine == null) {
            return - 1;
        }
        int ret = mEngine.enableInEarMonitoring(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enable:%b", enabled), "enableInEarMonitoring");
        return ret;
    }

    /**
     * The same SDK switch that enableRecvDualStream sets, so calling this afterwards overrides the
     * value that method chose.
     */
    @Override
    public void enableAutoSubscribe(boolean enabled) {
        if (mEngine == null) {
            return;
        }
        mEngine.enableAutoSubscribe(enabled);
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b", enabled), "enableAutoSubscribe");
    }

    /**
     * Does nothing without an engine, so the callback then never runs.
     */
    @Override
    public void setOnDestroyCompletedCallback(Runnable callback) {
        if (mEngine != null) {
            mEngine.setOnDestroyCompletedCallback(callback);
        }
    }

    /**
     * All four arguments go straight to the SDK; completion is announced later through
     * onAudioMixingFinished.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.startAudioMixing(filePath, loopback, replace, cycle);
        OnerReport.sdkRtcAPICall(ret,
                String.format("file:%s, lookback:%b, replace:%b, cycle:%d", filePath, loopback, replace, cycle),
                "startAudioMixing");
        return ret;
    }

    @Override
    public int stopAudioMixing() {
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.stopAudioMixing();
        OnerReport.sdkRtcAPICall(ret, "", "stopAudioMixing");
        return ret;
    }

    /**
     * A null observer clears both fields and returns 0 without reporting or unregistering, so an
     * adapter already registered finds a null target, delivers nothing and sends null. A non-null
     * observer becomes the new target; the adapter is created and registered only when none
     * exists, either the first time or after a null clear.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        if (mEngine == null) {
            return -1;
        }
        if (observer == null) {
            mByteMetadataObserver = null;
            mOnerMetadataObserver = null;
            return 0;
        } else {
            mOnerMetadataObserver = observer;
            if (mByteMetadataObserver == null) {
                mByteMetadataObserver = new IMetadataObserver() {
                    @Override
                    public void onMetadataReceived(byte[] buf, String uid, long timeMs) {
                        if (mOnerMetadataObserver != null) {
                            mOnerMetadataObserver.onMetadataReceived(buf, uid, timeMs);
                        }
                    }

                    @Override
                    public byte[] onReadyToSendMetadata(long timeMs) {
                        if (mOnerMetadataObserver != null) {
                            return mOnerMetadataObserver.onReadyToSendMetadata(timeMs);
                        }
                        return null;
                    }
                };
                mEngine.registerMetadataObserver(mByteMetadataObserver);
            }
        }
        OnerReport.sdkRtcAPICall(0, "registerByteMediaMetadataObserver", "registerByteMediaMetadataObserver");
        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    /**
     * Maps the mode, keeps whether it is mirror-on for future local sinks, calls the SDK and
     * updates the current local sink found under mUid. Example: OPEN_MIRROR_MODE maps to 1, so
     * mIsMirrorMode becomes true; CLOSE_MIRROR_MODE maps to 2 and any other mode to 0, both
     * leaving it false.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set Local Video Mirror Mode mode:%s", mirrorMode.toString()));
        if (mEngine == null) {
            return -1;
        }

        int mode = getMirrorMode(mirrorMode);
        mIsMirrorMode = (mode == 1);

        int ret = mEngine.setLocalVideoMirrorMode(mode);

        ByteVideoSink sink = mVideoSinkManager.get(mUid);

        if (sink != null) {
            sink.setMirrorMode(mIsMirrorMode);
        }

        OnerReport.sdkRtcAPICall(ret, String.format("mode:%s", mirrorMode.name()), "setLocalVideoMirrorMode");

        return ret;
    }

    // 1: mirror on, 2: mirror off, 0: any other mode
    private int getMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        int mode = 2;
        switch (mirrorMode) {
            case OPEN_MIRROR_MODE:
                mode = 1;
                break;
            case CLOSE_MIRROR_MODE:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        return mode;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    @Override
    public void setVideoEncoderMode(boolean hardwareEncoderEnabled) {
    }

    @Override
    public int setParameters(String s) {
        return 0;
    }

    //-----------------------------------------------------------
    // DualStream
    //-----------------------------------------------------------

    private VideoStreamDescription getLowStreamDescription(int width, int height) {
        if (mLowStreamDescription != null) {
            return mLowStreamDescription;
        }

        float videoRatio = (float) width / (float) height;
        float diff = Float.MAX_VALUE;
        int index = 0;
        if ((width > 0) && (height > 0)) {
            for (int i = 0; i < LowStreamDescription.length; i++) {
                float currentRatio = (float) LowStreamDescription[i].getWidth() / (float) LowStreamDescription[i].getHeight();
                if (Math.abs(currentRatio - videoRatio) < diff) {
                    diff = Math.abs(currentRatio - videoRatio);
                    index = i;
                }
            }
        }

        VideoStreamDescription videoStreamDescription = new VideoStreamDescription();
        videoStreamDescription.videoSize = new Pair<>(LowStreamDescription[index].getWidth(), LowStreamDescription[index].getHeight());
        videoStreamDescription.frameRate = LowStreamDescription[index].getFps();
        videoStreamDescription.maxKbps = LowStreamDescription[index].getBandwidth();
        return videoStreamDescription;
    }

    // type 0 picks the highest-bitrate stream, any other type the lowest
    private int getSubIndex(ByteStream byteStream, int type) {
        int subIndex = 0;
        if (type == 0) {
            int max = 0;
            for (int i = 0; i < byteStream.videoStreamDescriptions.size(); i++) {
                VideoStreamDescription description = byteStream.videoStreamDescriptions.get(i);
                if (description.maxKbps > max) {
                    max = description.maxKbps;
                    subIndex = i;
                }
            }
        } else {
            int min = Integer.MAX_VALUE;
            for (int i = 0; i < byteStream.videoStreamDescriptions.size(); i++) {
                VideoStreamDescription description = byteStream.videoStreamDescriptions.get(i);
                if (description.maxKbps < min) {
                    min = description.maxKbps;
                    subIndex = i;
                }
            }
        }
        return subIndex;
    }

    /**
     * Shared by leaveChannel and destroy: calls the manager's unregister and release, then forgets
     * every known and buffered remote stream.
     */
    private void resetData() {
        mVideoSinkManager.unregister();
        mVideoSinkManager.release();
        mStreamTypeMap.clear();
        mStreamBuffer.clear();
    }

    /**
     * Forwards the ICE mux flag on the worker thread; the event is dropped if no internal handler
     * was set or it has been collected.
     */
    private IRtcEngineInternalEventHandler mRtcInternalEventHandler = new IRtcEngineInternalEventHandler() {

        @Override
        public void onPeerConnectionICEMux(boolean b) {

            OnerThreadpool.postToWorker(() -> {
                if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                    mOnerInternalEventHandler.get().onPeerConnectionICEMux(b);
                }
            });

        }

    };

    /**
     * Registered in joinChannel; forwards each sink manager state change to the caller's handler,
     * and skips it if the handler is gone.
     */
    private IVideoStateManager.VideoStateListener mVideoStateListener = new IVideoStateManager.VideoStateListener() {
        @Override
        public void onVideoStateChanged(String uid, int status) {
            if (mOnerHandler == null || mOnerHandler.get() == null) {
                return;
            }
            mOnerHandler.get().onRemoteVideoStateChanged(uid, status);
        }
    };



    /**
     * Receives the SDK callbacks. Most forward to the weak Oner handler after a get() null check.
     * Several also update sink manager state, or the shared StreamInfoMap on the worker thread,
     * where remote entries are keyed by uid and local ones by OnerStreamStasticsReport.mUserId.
     * Overrides that only call super add nothing of their own.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {


        // The caller is notified before the sink manager is marked as networked;
        // onConnectionInterrupted clears that mark again.
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {

            OnerLogUtil.i(TAG, String.format("byte rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }

            mVideoSinkManager.setNetWorking(true);
        }

        // Here the networked mark is set before the caller is notified, the reverse of
        // onJoinChannelSuccess.
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, uid, elapsed));

            mVideoSinkManager.setNetWorking(true);

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }



        }

        // The warning code is passed through unconverted, unlike the error code in onError.
        public void onWarning(int warn) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on warning warnz:%d", warn));


            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onWarning(warn);
            }
        }

        // ByteRtcErrorCodeUtils converts the SDK code first, so both the log and the handler see
        // the converted value.
        public void onError(int err) {

            int ret = ByteRtcErrorCodeUtils.convertErrorCode(err);
            OnerLogUtil.i(TAG, String.format("byte rtc engine on error error:%d", ret));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onError(ret);
            }


        }

        // Forwarded only; no local state changes.
        public void onStreamPublishSucceed(String url) {

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublishSucceed(url);
            }
        }

        public void onResponse(String info) {
            super.onResponse(info);
        }

        public void onApiCallExecuted(String api, int error) {
            super.onApiCallExecuted(api, error);
        }

        public void onCameraReady() {
            super.onCameraReady();
        }

        public void onVideoStopped() {
            super.onVideoStopped();
        }

        // delay and lost arrive as shorts and are forwarded unchanged.
        public void onAudioQuality(String uid, int quality, short delay, short lost) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioQuality(uid, quality, delay, lost);
            }
        }

        // The SDK stats are logged only; the handler is called with null.
        public void onLeaveChannel(RtcStats stats){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on leave channel stats:%s", stats == null ? "null" : stats.toString()));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(null);
            }

        }

        // The converted stats go to the handler and, on the worker, become the report's latest
        // stats; the local user's entry gets the sent audio bitrate and is created if missing.
        public void onRtcStats(RtcStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(OnerByteRtcStats.getRtcStats(stats));
            }

            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.stats = OnerByteRtcStats.getRtcStats(stats);
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (s != null) {
                    s.audioKBitrate = stats.txAudioKBitRate;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.audioKBitrate = stats.txAudioKBitRate;
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);

                }


            });

        }

        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {

            // Copies each SDK entry into the Oner AudioVolumeInfo type for the handler before the
            // report task is posted.
            ArrayList<com.ss.video.rtc.oner.audio.AudioVolumeInfo> audioVolumeInfos = new ArrayList<>();
            for (AudioVolumeInfo byteVolumeInfo : speakers) {
                audioVolumeInfos.add(new com.ss.video.rtc.oner.audio.AudioVolumeInfo(byteVolumeInfo.uid, byteVolumeInfo.volume));
            }
            // One worker task updates the report: each speaker's entry is created the first time
            // its uid is seen and updated afterwards. totalVolume is stored for the device report.
            OnerThreadpool.postToWorker(() -> {
                for (AudioVolumeInfo byteVolumeInfo : speakers) {
                    StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(byteVolumeInfo.uid);
                    if (s != null) {
                        s.volume = byteVolumeInfo.volume;
                    } else {
                        StreamInfo streamInfo = new StreamInfo();
                        streamInfo.streamUserId = byteVolumeInfo.uid;
                        streamInfo.volume = byteVolumeInfo.volume;
                        OnerStreamStasticsReport.StreamInfoMap.put(byteVolumeInfo.uid, streamInfo);
                    }
                }
                OnerStreamStasticsReport.deviceOtherInfo.totalVolume = totalVolume;
            });

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(audioVolumeInfos.toArray(new com.ss.video.rtc.oner.audio.AudioVolumeInfo[0]), totalVolume);
            }
        }

        // Forwarded unchanged; nothing is written to the report here.
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        // The network type code is logged and forwarded unchanged.
        public void onNetworkTypeChanged(int type){
            OnerLogUtil.i(TAG, String.format(Locale.US, "byte rtc engine on network type changed:%d", type));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        // The user is added to the report's user list on the worker, mirroring the removal in
        // onUserOffline.
        public void onUserJoined(String uid, int elapsed){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user joined uid:%s elapsed:%d", uid, elapsed));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }

            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.userList.add(uid);
            });

        }

        // Clears each per-user trace: the sink, any buffered stream request, both first-frame
        // tracking lists (so a returning user is reported anew) and the report's user list. The
        // stream map entry is left for onStreamRemove.
        public void onUserOffline(String uid, int reason){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user offline uid:%s reason:%d", uid, reason));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(uid, reason);
            }
            mVideoSinkManager.remove(uid);
            if (mStreamBuffer.containsKey(uid)) {
                mStreamBuffer.remove(uid);
            }

            OnerReport.firstVideoUserList.remove(uid);
            OnerReport.firstAudioUserList.remove(uid);

            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.userList.remove(uid);
            });
        }

        public void onUserMuteAudio(String uid, boolean muted){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user mute audio uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        // The sink manager records that the remote user muted their own video, separate from the
        // mute this side sets in muteRemoteVideoStream.
        public void onUserMuteVideo(String uid, boolean muted){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user mute video uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }

            mVideoSinkManager.setUserMuteSelfVideo(uid, muted);

        }

        // The sink manager gets the remote user's video enable state after the caller is notified.
        public void onUserEnableVideo(String uid, boolean enabled){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable video uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(uid, enabled);
            }
            mVideoSinkManager.setUserEnableVideo(uid, enabled);

        }

        public void onUserEnableAudio(String uid, boolean enabled){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable audio uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableAudio(uid, enabled);
            }
        }

        // Same pattern as onUserEnableVideo, but for the remote user's local video flag.
        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable local video uid:%s enabled:%b", uid, enabled));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(uid, enabled);
            }
            mVideoSinkManager.setUserEnableLocalVideo(uid, enabled);
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable local audio uid:%s enabled:%b", uid, enabled));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalAudio(uid, enabled);
            }
        }

        public void onRemoteAudioTransportStats(String uid, int delay, int lost, int rxKBitRate){

        }

        // Upserts the remote user's entry on the worker: received bitrate and end-to-end delay are
        // cast to int, while the loss rate and stall figures are copied. Nothing goes to the
        // handler.
        public void onRemoteAudioStats(RemoteAudioStats stats) {

            OnerThreadpool.postToWorker(() -> {
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(stats.uid);
                if (s != null) {
                    s.audioKBitrate = (int) stats.receivedKBitrate;
                    s.audioNetworkElapse = (int) stats.e2eDelay;
                    s.audioLost = stats.audioLossRate;
                    s.audioStallDuration = stats.stallDuration;
                    s.audioStallCount = stats.stallCount;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.streamUserId = stats.uid;
                    streamInfo.audioKBitrate = (int) stats.receivedKBitrate;
                    streamInfo.audioNetworkElapse = (int) stats.e2eDelay;
                    streamInfo.audioLost = stats.audioLossRate;
                    streamInfo.audioStallDuration = stats.stallDuration;
                    streamInfo.audioStallCount = stats.stallCount;
                    OnerStreamStasticsReport.StreamInfoMap.put(stats.uid, streamInfo);
                }


            });
        }

        // Updates the local entry keyed by mUserId; audioNetworkElapse holds the round-trip time
        // here but the end-to-end delay in remote entries.
        public void onLocalAudioStats(LocalAudioStats stats) {

            OnerThreadpool.postToWorker(() -> {
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (s != null) {
                    s.audioKBitrate = (int) stats.sendKBitrate;
                    s.audioNetworkElapse = stats.rtt;
                    s.audioLost = stats.audioLossRate;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    streamInfo.audioKBitrate = (int) stats.sendKBitrate;
                    streamInfo.audioNetworkElapse = stats.rtt;
                    streamInfo.audioLost = stats.audioLossRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }


            });
        }

        // Forwards converted stats to the handler, then upserts the remote entry on the worker
        // with frame rate, bitrate, delay, loss and size.
        public void onRemoteVideoStats(RemoteVideoStats stats){
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(OnerByteRemoteVideoStats.getRemoteVideoStats(stats));
            }

            OnerThreadpool.postToWorker(() -> {
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(stats.uid);
                if (s != null) {
                    s.videoFrame = stats.rendererOutputFrameRate;
                    s.videoKBitrate = (int) stats.receivedKBitrate;
                    s.videoNetworkElapse = (int) stats.e2eDelay;
                    s.videoLost = stats.videoLossRate;
                    s.width = stats.width;
                    s.height = stats.height;


                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.streamUserId = stats.uid;
                    streamInfo.videoFrame = stats.rendererOutputFrameRate;
                    streamInfo.videoKBitrate = (int) stats.receivedKBitrate;
                    streamInfo.width = stats.width;
                    streamInfo.height = stats.height;
                    streamInfo.videoNetworkElapse = (int) stats.e2eDelay;
                    streamInfo.videoLost = stats.videoLossRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(stats.uid, streamInfo);
                }


            });
        }

        // Width and height come from the size stored by onFirstLocalVideoFrame, not from these
        // stats, so entries written before that callback carry whatever the report held then.
        public void onLocalVideoStats(LocalVideoStats stats){
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(OnerByteLocalVideoStats.getLocalVideoStats(stats));
            }

            OnerThreadpool.postToWorker(() -> {
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (s != null) {
                    s.videoFrame = stats.sentFrameRate;
                    s.videoKBitrate = (int) stats.sentKBitrate;
                    s.width = OnerStreamStasticsReport.width;
                    s.height = OnerStreamStasticsReport.height;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    streamInfo.videoFrame = stats.sentFrameRate;
                    streamInfo.videoKBitrate = (int) stats.sentKBitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }


            });
        }

        public void onActiveSpeaker(String uid){
            super.onActiveSpeaker(uid);
        }

        // The frame size is stored on the worker for the local entries written by
        // onLocalVideoStats.
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d", width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }

            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });

        }

        // Forwarded only; no report or sink update happens here.
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first remote video decoded frame uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }

        }

        // Forwarded only; the first-video report list is not updated in this handler.
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first remote video frame uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }



        }

        // The rotation value is logged under the elapsed label but forwarded as rotation.
        public void onVideoSizeChanged(String uid, int width, int height, int rotation){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, rotation));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        public void onFirstLocalAudioFrame(int elapsed){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first local audio frame elapsed:%d", elapsed));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }





        }

        // elapsed arrives as a long and is cast to int for the handler. The first-audio report
        // fires once per uid, until onUserOffline removes that uid from the list.
        public void onFirstRemoteAudioFrame(String uid, long elapsed){
            super.onFirstRemoteAudioFrame(uid, elapsed);
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first remote audio frame uid:%s elapsed:%d", uid, elapsed));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, (int) elapsed);
            }

            if (!OnerReport.firstAudioUserList.contains(uid)) {
                OnerReport.firstAudioFrame(0, uid, elapsed);
                OnerReport.firstAudioUserList.add(uid);
            }

        }

        // Forwarded only, and unlike onConnectionInterrupted it leaves the sink manager's
        // networked mark alone.
        public void onConnectionLost(){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        // Clears the networked mark set by onJoinChannelSuccess and onRejoinChannelSuccess.
        public void onConnectionInterrupted(){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on connection interrupted"));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }

            mVideoSinkManager.setNetWorking(false);
        }

        // Logged and forwarded only.
        public void onConnectionBanned(){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        public void onNetStateChanged(int state){
            super.onNetStateChanged(state);
        }

        // The raw state and reason codes go to the handler unchanged.
        public void onConnectionStateChanged(int state, int reason){
            OnerLogUtil.i(TAG, String.format("state : " + state + ", reason : " + reason));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }

        }

        // The SDK's own remote video state is not forwarded; the caller receives that event from
        // mVideoStateListener instead.
        public void onRemoteVideoStateChanged(String uid, int state) {
        }

        // The full payload is logged byte by byte and passed to the handler unchanged.
        public void onStreamMessage(String uid,int streamId,byte[] data){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on stream message uid:%s streamId:%d data:%s", uid, streamId, data == null ? "null" : Arrays.toString(data)));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamMessage(uid, streamId, data);
            }


        }

        public void onStreamMessageError(String uid, int streamId, int err,int missed, int cached) {
            super.onStreamMessageError(uid, streamId, err, missed, cached);
        }

        // Only tracked while receiving dual streams. Removing the entry by user id means a later
        // setRemoteVideoStream for that user buffers the type instead of subscribing.
        public void onStreamRemove(ByteStream stream){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on stream remove stream:%s", stream == null ? "null" : stream.toString()));

            if (mEnableRecvDualStream) {
                if (stream != null) {
                    mStreamTypeMap.remove(stream.userId);
                }
            }




        }

        // When receiving dual streams, uses this user's buffered type, consuming it, or else the
        // default; it then stores the stream and subscribes to the audio and video it offers at
        // the layer from getSubIndex. Example: default 0 with nothing buffered selects the
        // highest-bitrate layer, while an earlier setRemoteVideoStream(uid, 1) selects the lowest.
        public void onStreamAdd(ByteStream stream) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on stream add stream:%s", stream == null ? "null" : stream.toString()));

            if (mEnableRecvDualStream) {
                if (stream != null) {
                    int type = mDefaultRecvVideoStream;
                    if (mStreamBuffer.containsKey(stream.userId)) {
                        type = mStreamBuffer.remove(stream.userId);
                    }
                    mStreamTypeMap.put(stream.userId, stream);
                    SubscribeConfig subscribeConfig = new SubscribeConfig();
                    subscribeConfig.subAudio = stream.hasAudio;
                    subscribeConfig.subVideo = stream.hasVideo;
                    subscribeConfig.videoIndex = getSubIndex(stream, type);
                    mEngine.subscribeStream(stream.streamId, subscribeConfig);
                }
            }




        }

        public void onMediaEngineLoadSuccess(){
            super.onMediaEngineLoadSuccess();
        }

        public void onMediaEngineStartCallSuccess(){
            super.onMediaEngineStartCallSuccess();
        }

        // Completion of startAudioMixing, logged and forwarded to the handler.
        public void onAudioMixingFinished() {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on audio mixing finished"));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }



        }

        public void onAudioEffectFinished(int soundId){
            super.onAudioEffectFinished(soundId);
        }

        // The routing code is logged and forwarded unchanged.
        public void onAudioRouteChanged(int routing){
            OnerLogUtil.i(TAG, String.format("byte rtc engine on audio route changed routing:%d", routing));

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        // The SDK level is converted back to the Oner enum; without a handler the message only
        // reaches the local log.
        public void onLoggerMessage(RtcLogLevel level, String msg,Throwable t){
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLoggerMessage(ByteRtcLogLevelUtils.getOnerLogLevel(level), msg, t);
            } else {
                OnerLogUtil.i(TAG, String.format("Watch warning: handler = null，level:%s, msg:%s, throwable:%s", level, msg, t));
            }

        }

        // Without a handler the report is written to the local log instead of being dropped.
        public void onLogReport(String type, JSONObject info){
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLogReport(type, info);
            } else {
                OnerLogUtil.i(TAG, String.format("Watch warning: handler = null，report:%s", info));
            }
        }

        public void onRequestToken(){
            super.onRequestToken();
        }


    };





}
