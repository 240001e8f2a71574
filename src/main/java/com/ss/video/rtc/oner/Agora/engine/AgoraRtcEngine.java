/*
 * Adapts the vendor RtcEngine to the Engine interface: calls are logged, converted (enum values to
 * integer codes, string accounts to integer uids), forwarded to mRtcEngine and reported through
 * OnerReport. The constructor builds a shared EGL context, createSubEngine creates the engine with
 * mRtcEventHandler, and destroy releases both in reverse order. Engine callbacks reach
 * mRtcEventHandler, which maps uids back to accounts, relays them to the weakly held handler and
 * feeds the static OnerStreamStasticsReport figures, mostly on OnerThreadpool's worker. Render
 * tools are tracked in mVideoRenderManager, and volumes in mAudioVolumeInfoMap are pushed on a
 * timer. mState makes a join while IN_ROOM a no-op.
 */
package com.ss.video.rtc.oner.Agora.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.Agora.stats.OnerAgoraLocalVideoStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRemoteAudioStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRemoteVideoStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRtcStats;
import com.ss.video.rtc.oner.Agora.utils.AgoraRtcErrorCodeUtils;
import com.ss.video.rtc.oner.Agora.utils.AgoraRtcLogLevelUtils;
import com.ss.video.rtc.oner.Agora.video.OnerAgoraLiveTranscoding;
import com.ss.video.rtc.oner.Agora.video.OnerAgoraVideoProfile;
import com.ss.video.rtc.oner.Agora.video.VideoConfigInfo;
import com.ss.video.rtc.oner.Agora.video.VideoRenderManager;
import com.ss.video.rtc.oner.Agora.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.Agora.video.render.OnerAgoraVideoFrame;
import com.ss.video.rtc.oner.Agora.video.render.VideoRenderWrapper;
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
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import io.agora.rtc.IMetadataObserver;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class AgoraRtcEngine implements Engine {
    private static final String TAG = "AgoraRtcEngine";
    /**
     * Minimum gap in milliseconds between two handler reports of the same warning code;
     * needReportOnWarning compares against it, so 60000 allows one report per code per minute.
     */
    private static final long WARNING_REPORT_INTERVAL = 60000L;
    private Context mContext;
    private String mAppId;
    private RtcEngine mRtcEngine = null;
    /**
     * Held weakly so this engine never keeps the handler alive; every callback reads it with get()
     * and skips the call when the referent is gone.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;
    /**
     * Set by setEngineInternalEventHandler and held weakly like mOnerHandler.
     */
    private WeakReference<OnerEngineInternalEventHandlerProxy> mOnerInternalEventHandler;
    /**
     * IDLE until joinChannel moves it to IN_ROOM; leaveChannel and destroy put it back.
     * joinChannel returns early unless IDLE, and leaveChannel only asks the engine to leave while
     * IN_ROOM.
     */
    private StateEnum mState = StateEnum.IDLE;

    /**
     * Local string account given to joinChannel; it keys the local render tool and the local
     * volume entry, and getUserIdFromIntToString returns it for uid 0.
     */
    private String mUserId = "";

    /**
     * Receives externally pushed frames in pushExternalVideoFrame and draws them on the local
     * render tool that setupLocalVideo attaches when mUseExtSource is set.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();
    /**
     * Set by setExternalVideoSource; setupLocalVideo reads it to decide whether the local tool is
     * fed from mExtSourceRender or registered as the engine's local renderer.
     */
    private boolean mUseExtSource = false;
    private boolean mUseTexture = false;

    /**
     * Tracks every render tool by string user id, so mute, enable and network changes reach the
     * right view and resetData can release them all; it is registered with OnerEventDispatcher
     * from the constructor until destroy.
     */
    private VideoRenderManager mVideoRenderManager = new VideoRenderManager();

    /**
     * Single-thread scheduler that runs mAudioVolumeCollector; replaced by each
     * enableAudioVolumeIndication call with a positive interval and shut down in destroy.
     */
    private ScheduledExecutorService mStreamExecutor;

    /**
     * Latest volume per string user id, written by engine callbacks and read on the scheduler
     * thread, hence the concurrent map. Users enter with 0 and are removed when they leave or go
     * offline.
     */
    private ConcurrentHashMap<String, Integer> mAudioVolumeInfoMap = new ConcurrentHashMap<>();
    /**
     * Last report time in milliseconds per warning code, keyed by the code's string form, for
     * needReportOnWarning.
     */
    private ConcurrentHashMap<String, Long> mAgoraOnWarningMap = new ConcurrentHashMap<>();
    // 0 = auto, 1 = mirror enabled, 2 = mirror disabled
    private int mMirrorMode = 0;
    /**
     * Wall-clock milliseconds taken in joinChannel and handed to mExtSourceRender and to the local
     * render tool built in setupLocalVideo.
     */
    private long mJoinChannelStartTime = 0;

    /**
     * Weak handle to the current local render tool so setLocalVideoMirrorMode can change its
     * mirroring later; mVideoRenderManager holds the tool itself.
     */
    private WeakReference<AgoraRenderTool> mLocalRenderTool = null;

    /**
     * True while the local user is seen sending audio; onRtcStats sets it on the first nonzero
     * transmit audio bitrate and clears it on zero, and UserInfo.setPublishAudio also writes it.
     */
    private boolean isUserPublishAudio = false;

    /**
     * Run at the very end of destroy, after the engine, EGL context and volume scheduler are
     * released.
     */
    private Runnable mOnDestroyCompletedCallback = null;
    /**
     * Vendor EGL wrapper built on mEglContext; every render tool is initialized with its base
     * context, so it is released only in destroy, after resetData has released the tools.
     */
    private EglBase mAgoraEglBase = null;

    private GlUtils.EglVersion mEglVersion;
    private GlUtils mGlUtils;
    /**
     * Raw EGL context from mGlUtils, an EGL14 or EGL10 context according to mEglVersion; cast to
     * the matching type when the EglBase is built.
     */
    private Object mEglContext;

    /**
     * Caller's metadata observer; the adapter in mAgoraMetadataObserver reads it on every
     * callback, so replacing it needs no new registration.
     */
    private IOnerMetadataObserver mOnerMetadataObserver = null;
    /**
     * Adapter registered with the engine; non-null means the registration has already been made.
     */
    private IMetadataObserver mAgoraMetadataObserver = null;


    /**
     * Builds the EGL context first so any render tool set up later has a base context; the handler
     * is held weakly and shared with mExtSourceRender. Registering mVideoRenderManager with the
     * dispatcher is undone in destroy.
     */
    public AgoraRtcEngine(Context context, String appId, OnerEngineHandlerProxy handler) {
        mContext = context;
        mAppId = appId;

        createEglContext();

        mOnerHandler = new WeakReference<>(handler);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        OnerEventDispatcher.register(mVideoRenderManager);
    }

    /**
     * Creates the GL context and wraps it for the vendor renderer once; the null check makes
     * repeat calls no-ops. API level 17 and later use EGL14, older devices EGL10, and in both
     * cases the EglBase is built with the plain config on top of the same context.
     */
    private void createEglContext() {
        if (mAgoraEglBase == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEglVersion = GlUtils.EglVersion.EGL14;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl14((EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            } else {
                mEglVersion = GlUtils.EglVersion.EGL10;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Releases the GL helper before the vendor wrapper and nulls both, so a second call does
     * nothing.
     */
    private void destroyEglContext(){
        if (mGlUtils != null){
            mGlUtils.release();
            mGlUtils = null;
        }

        if (mAgoraEglBase != null){
            mAgoraEglBase.release();
            mAgoraEglBase = null;
        }
    }

    /**
     * Per-user join and publish flags keyed by string user id, with joins and leaves mirrored into
     * OnerStreamStasticsReport.userList on the worker thread.
     */
    private class UserStreamPublishStatistic {
        HashMap<String, UserInfo> userInfoMap = new HashMap<>();
            
        /**
         * Creates an entry lazily, so any uid asked about gets one, even one never seen joining;
         * entries are never removed from the map.
         */
        public UserInfo getUserInfo(String uid) {
            UserInfo userInfo = userInfoMap.get(uid);
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfoMap.put(uid, userInfo);
            }
            return userInfo;
        }

        /**
         * Clears both flags and drops the uid from the report list; the removal is posted to the
         * worker like the other userList updates, so it is applied after this returns.
         */
        public void onUserLeave(String uid) {
            UserInfo userInfo = getUserInfo(uid);
            userInfo.onLeave();
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.userList.remove(uid);
            });
        }

        public void onUserJoin(String uid) {
            UserInfo userInfo = getUserInfo(uid);
            userInfo.onJoin();
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.userList.add(uid);
            });
        }

        /**
         * Forwards to UserInfo.setPublishAudio, which writes the engine-wide isUserPublishAudio
         * rather than a per-user field.
         */
        public void setPublishStream(String uid, boolean isPublishStream) {
            UserInfo userInfo = getUserInfo(uid);
            userInfo.setPublishAudio(isPublishStream);
        }

        /**
         * Returns the per-user flag, which only onLeave writes.
         */
        public boolean getUserPublishStream(String uid) {
            UserInfo userInfo = getUserInfo(uid);
            return userInfo.isUserPublishStream;
        }

        private class UserInfo {
            private boolean isUserJoined = false;
            private boolean isUserPublishStream = false;
            
            void onLeave() {
                isUserJoined = false;
                isUserPublishStream = false;
            }

            void onJoin() {
                isUserJoined = true;
            }

            /**
             * Writes the outer engine's flag, the same one onRtcStats toggles, so the value is
             * shared across all users.
             */
            void setPublishAudio(boolean isPublishAudio) {
                AgoraRtcEngine.this.isUserPublishAudio = isPublishAudio;
            }
        }
    }

    @Override
    public boolean isUseTexture() {
        return mUseTexture;
    }

    /**
     * Creates the vendor engine with mRtcEventHandler as its callback target; any exception is
     * reported with code -1 and turned into false. Most methods below call mRtcEngine directly, so
     * this must succeed before them.
     */
    @Override
    public boolean createSubEngine() {
        try {
            this.mRtcEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        } catch (Exception e) {
            OnerReport.error(-1, "createSubEngine error " +e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "agora";
    }

    /**
     * Order matters: dispatcher events to the render manager stop, all render tools are released,
     * the vendor engine is destroyed, and only then is the EGL context the tools were bound to
     * released. State returns to IDLE and the volume scheduler stops before the completion
     * callback runs last.
     */
    @Override
    public void destroy() {
        OnerLogUtil.i(TAG, "agora rtc engine destory");
        OnerEventDispatcher.unregister(mVideoRenderManager);
        this.resetData();
        RtcEngine.destroy();
        destroyEglContext();
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        mRtcEngine = null;
        mState = StateEnum.IDLE;
        if (mStreamExecutor != null) {
            mStreamExecutor.shutdown();
            mStreamExecutor = null;
        }
        if (mOnDestroyCompletedCallback != null){
            mOnDestroyCompletedCallback.run();
        }
    }

    @Override
    public void setEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy handler) {
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler");
        mOnerInternalEventHandler = new WeakReference<>(handler);
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler_ed");
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine setChannelProfile profile:%s", profile));
        int ret = -1;
        switch (profile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                ret = mRtcEngine.setChannelProfile(0);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                mRtcEngine.enableWebSdkInteroperability(true);
                ret = mRtcEngine.setChannelProfile(1);
                break;
            case CHANNEL_PROFILE_GAME:
                ret = mRtcEngine.setChannelProfile(2);
                break;
            default:
                OnerLogUtil.w(TAG, "agora rtc engine error channel profile");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, String.format("profile:%s", profile.toString()), "setChannelProfile");
        return ret;
    }

    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set video profile videoProfile:%s, swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight));
        VideoConfigInfo videoConfigInfo = OnerAgoraVideoProfile.getVideoConfigInfo(videoProfile);
        int ret = -1;
        if (swapWidthAndHeight) {
            ret = mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    videoConfigInfo.getHeight(),
                    videoConfigInfo.getWidth(),
                    videoConfigInfo.getFrameRate(),
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        } else {
            ret = mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    videoConfigInfo.getWidth(),
                    videoConfigInfo.getHeight(),
                    videoConfigInfo.getFrameRate(),
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE));
        }
        OnerReport.sdkRtcAPICall(ret,
                String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile.toString(), swapWidthAndHeight),
                "setVideoProfile");
        return ret;
    }

    /**
     * Maps an integer fps onto the engine's frame-rate enum. Exactly 1, 7, 10, 15, 24 and 30 map
     * directly; any other value is snapped by downward and looked up again. The recursion ends
     * after one step because downward only returns values from that list, e.g. 12 becomes 10.
     */
    private VideoEncoderConfiguration.FRAME_RATE getFrameRate(int frameRate) {
        switch (frameRate) {
            case 1:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
            case 7:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
            case 10:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
            case 15:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
            case 24:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
            case 30:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
            default:
                return getFrameRate(downward(frameRate));
        }
    }

    /**
     * Snaps a frame rate to the nearest supported value at or below it: under 1 gives 1, above 30
     * gives 30. For 2 to 29 the loop finds the first table entry greater than the input and takes
     * the one before it; e.g. 12: 7 and 10 are not greater (ret is temporarily 15), 15 is, so the
     * result is 10; 25 gives 24.
     */
    private int downward(int frameRate) {
        int[] array = new int[]{1, 7, 10, 15, 24, 30};
        int ret = 30;
        if (frameRate < 1) {
            ret = 1;
        } else if (frameRate <= 30) {
            for (int i = 1; i < array.length; i++) {
                if (array[i] > frameRate) {
                    ret = array[i - 1];
                    break;
                } else {
                    ret = 15;
                }
            }
        }
        return ret;
    }

    @Override
    public int setVideoResolution(int width, int height, int fps, int bitrate) {
        OnerLogUtil.i(TAG, String.format("set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, fps, bitrate));
        int ret = mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                width,
                height,
                getFrameRate(fps),
                bitrate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        OnerReport.sdkRtcAPICall(ret,
                String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, fps, bitrate), "setVideoResolution");
        return ret;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set client role:%s", clientRole));
        int ret = -1;
        switch (clientRole) {
            case CLIENT_ROLE_BROADCASTER:
                ret = mRtcEngine.setClientRole(1);
                break;
            case CLIENT_ROLE_AUDIENCE:
            case CLIENT_ROLE_AUDIENCE_SILENT:
                ret = mRtcEngine.setClientRole(2);
                break;
            default:
                OnerLogUtil.w(TAG, "agora rtc engine error client role");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, "clientRole:" + clientRole.name(), "setClientRole");
        return ret;
    }

    @Override
    public int joinChannel(String accessToken, String channelId, String info, String uid) {
        if (mState != StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "user:" + uid + " join channel:" + channelId + " when state is not idle");
            return 0;
        }
        OnerLogUtil.i(TAG, String.format("agora rtc engine join chnannel token:%s" +
                        " ,channelName:%s ,optionalInfo:%s ,optionalUid:%s",
                "***", channelId, info, uid));
        mJoinChannelStartTime = System.currentTimeMillis();

        mUserId = uid;
        OnerStreamStasticsReport.clear();
        OnerStreamStasticsReport.mUserId = uid;
        mState = StateEnum.IN_ROOM;
        mAudioVolumeInfoMap.put(mUserId, 0);
        mExtSourceRender.setJoinChannelTime(mJoinChannelStartTime);

        // join with a string user account instead of an int uid
        mRtcEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
        // Registers the local string account under the app id before joining with that account,
        // since all later uid mapping works through accounts.
        mRtcEngine.registerLocalUserAccount(mAppId, uid);

        int ret = mRtcEngine.joinChannelWithUserAccount(accessToken, channelId, uid);
        OnerReport.joinRoom(ret);

        // Adds the local user to the report list on the worker thread, like remote joins in
        // onUserJoined.
        OnerThreadpool.postToWorker(()->{
            OnerStreamStasticsReport.userList.add(uid);
        });

        OnerReport.sdkRtcAPICall(ret, String.format("token:%s, channelName:%s, optionalInfo:%s, optionalUid:%s",
                "***", channelId, info, uid), "joinChannel");
        // From here the render manager reports per-user video state changes through
        // mVideoStateListener.
        mVideoRenderManager.registerListener(mVideoStateListener);
        // Switches on periodic stream statistics and CPU reporting for the session; leaveChannel
        // later clears the stream report on the worker.
        OnerStreamStasticsReport.isReport = true;
        OnerStreamStasticsReport onerStreamStasticsReport = new OnerStreamStasticsReport(mContext);
        onerStreamStasticsReport.reportStreamStats();

        CpuCollector.isReport = true;
        CpuCollector cpuCollector = new CpuCollector();
        cpuCollector.reportCpuMonitor();
        return ret;
    }

    @Override
    public void leaveChannel() {
        OnerLogUtil.i(TAG, "agora rtc engine leave channel");
        int ret = 0;
        if (mRtcEngine != null && mState == StateEnum.IN_ROOM) {
            ret = mRtcEngine.leaveChannel();
        }
        OnerReport.sdkRtcAPICall(ret, "", "leaveChannel");
        mState = StateEnum.IDLE;
        mExtSourceRender.setVideoRender(null);
        mExtSourceRender.onLeaveChannel();
        mAudioVolumeInfoMap.remove(mUserId);
        this.resetData();
        OnerThreadpool.postToWorker(()->{
            OnerStreamStasticsReport.clear();
            OnerStreamStasticsReport.offStatus();
        });
    }

    @Override
    public void setLogFile(String path) {
        path = path + File.separator + "agoraSDK.log";
        OnerLogUtil.i(TAG, String.format("agora rtc engine set log file filePath:%s", path));
        int ret = mRtcEngine.setLogFile(path);
        OnerReport.sdkRtcAPICall(ret,
                String.format("filePath:%s", path), "setLogFile");
    }

    @Override
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        OnerLogUtil.i(TAG, "agora rtc engine set log level");
        // The level is translated to the engine's filter value by AgoraRtcLogLevelUtils; only the
        // engine's return code is reported.
        int ret = mRtcEngine.setLogFilter(AgoraRtcLogLevelUtils.getAgoraLogLevel(level));
        OnerReport.sdkRtcAPICall(ret, "", "setLoggerMessageLevel");
    }

    @Override
    public void enableVideo() {
        OnerLogUtil.i(TAG, "agora rtc engine enable video");
        int ret = mRtcEngine.enableVideo();
        // The render manager keeps its own enabled flag for the views it tracks; disableVideo
        // clears it again.
        mVideoRenderManager.setEnableVideo(true);
        OnerReport.sdkRtcAPICall(ret, "", "enableVideo");
    }

    @Override
    public void disableVideo() {
        OnerLogUtil.i(TAG, "agora rtc engine disable video");
        int ret = mRtcEngine.disableVideo();
        mVideoRenderManager.setEnableVideo(false);
        OnerReport.sdkRtcAPICall(ret, "", "disableVideo");
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas localVideo) {
        OnerLogUtil.i(TAG, "agora rtc engine setup local video " + "uid:" + localVideo.uid + "view:" + localVideo.textureView);
        VideoCanvas localCanvas = new VideoCanvas(null);
        mRtcEngine.setupLocalVideo(localCanvas);

        boolean isMirror = false;
        if (mMirrorMode == 1) {
            isMirror = true;
        }

        int reportRet = 0;
        // With an external source the tool is attached to mExtSourceRender, which draws the frames
        // pushed through pushExternalVideoFrame; the engine's local renderer is not set in this
        // branch.
        if (mUseExtSource) {
            AgoraRenderTool videoRender;
            if (localVideo.surfaceView != null) {
                videoRender = new AgoraRenderTool(localVideo.surfaceView, mUserId, false);
            } else {
                videoRender = new AgoraRenderTool(localVideo.textureView, mUserId, false);
            }
            mExtSourceRender.setVideoRender(null);
            // Every tool is initialized with the base context of the EglBase built in the
            // constructor, so all tools share one GL context.
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            mVideoRenderManager.put(mUserId, videoRender);
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(isMirror);
            mExtSourceRender.setVideoRender(videoRender);
            mLocalRenderTool = new WeakReference<>(videoRender);
        } else {
            // Without an external source the tool becomes the engine's local renderer: the old
            // renderer is cleared first, and the tool also receives the join time and the handler
            // reference.
            AgoraRenderTool videoRender;
            if (localVideo.surfaceView != null) {
                videoRender = new AgoraRenderTool(localVideo.surfaceView, mUserId, false);
            } else {
                videoRender = new AgoraRenderTool(localVideo.textureView, mUserId, false);
            }
            mRtcEngine.setLocalVideoRenderer(null);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            mVideoRenderManager.put(mUserId, videoRender);
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(isMirror);
            videoRender.bind2LocalVideo(true);
            videoRender.setJoinChannelTime(mJoinChannelStartTime);
            videoRender.setOnerHandlerRef(mOnerHandler);
            reportRet = mRtcEngine.setLocalVideoRenderer(videoRender);

            mLocalRenderTool = new WeakReference<>(videoRender);
        }
        OnerReport.sdkRtcAPICall(reportRet, "", "setupLocalVideo");
        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas remoteVideo) {
        OnerLogUtil.i(TAG, "agora rtc engine setup remote video " + "uid:" + remoteVideo.uid + "view:" + remoteVideo.textureView);
        int ret = 0;
        int uid = getUserIdFromStringToInt(remoteVideo.uid);
        mRtcEngine.setRemoteVideoRenderer(uid, null);
        if (remoteVideo.surfaceView != null) {
            AgoraRenderTool videoRender = new AgoraRenderTool(remoteVideo.surfaceView, remoteVideo.uid, true);
            mVideoRenderManager.put(remoteVideo.uid, videoRender);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            ret = mRtcEngine.setRemoteVideoRenderer(uid, videoRender);
        } else if (remoteVideo.textureView != null) {
            AgoraRenderTool videoRender = new AgoraRenderTool(remoteVideo.textureView, remoteVideo.uid, true);
            mVideoRenderManager.put(remoteVideo.uid, videoRender);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            videoRender.bind2LocalVideo(false);
            ret = mRtcEngine.setRemoteVideoRenderer(uid, videoRender);
        } else if (remoteVideo.surface != null) {
            AgoraRenderTool videoRender = new AgoraRenderTool(remoteVideo.surface, remoteVideo.uid, true);
            mVideoRenderManager.put(remoteVideo.uid, videoRender);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            videoRender.bind2LocalVideo(false);
            ret = mRtcEngine.setRemoteVideoRenderer(uid, videoRender);
        }
        OnerReport.sdkRtcAPICall(ret, "uid:" + remoteVideo.uid, "setupRemoteVideo");
        return ret;
    }

    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set local render mode:%s", renderMode));
        int mode = -1;
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                mode = mRtcEngine.setLocalRenderMode(1);
                break;
            case RENDER_MODE_FIT:
                mode = mRtcEngine.setLocalRenderMode(2);
                break;
            case RENDER_MODE_ADAPTIVE:
                mode = mRtcEngine.setLocalRenderMode(3);
                break;
            default:
                OnerLogUtil.w(TAG, "error render mode");
                break;
        }
        OnerReport.sdkRtcAPICall(mode, "mode:" + renderMode.name(), "setLocalRenderMode");
        return mode;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode) {
        OnerLogUtil.i(TAG, String.format(Locale.US, "agora rtc engine set remote render uid:%s mode:%s", uid, renderMode));
        int mode = -1;
        int uiduid = getUserIdFromStringToInt(uid);
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                mode = mRtcEngine.setRemoteRenderMode(uiduid, 1);
                break;
            case RENDER_MODE_FIT:
                mode = mRtcEngine.setRemoteRenderMode(uiduid, 2);
                break;
            case RENDER_MODE_ADAPTIVE:
                mode = mRtcEngine.setRemoteRenderMode(uiduid, 3);
                break;
            default:
                OnerLogUtil.w(TAG, "error render mode");
                break;
        }
        OnerReport.sdkRtcAPICall(mode, "mode:" + renderMode.name(), "setRemoteRenderMode");
        return mode;
    }

    @Override
    public void enableSendDualStream(boolean enable) {
        OnerLogUtil.i(TAG, "enableSendDualStream");
        if (mRtcEngine == null) {
            return;
        }
        int ret = 0;
        if (enable) {
            mRtcEngine.setParameters("{\"che.audio.live_for_comm\": true}");
            ret = mRtcEngine.enableDualStreamMode(true);
        }
        OnerReport.sdkRtcAPICall(ret, "enable:" + enable, "enableSendDualStream");
    }

    @Override
    public void enableRecvDualStream(boolean enable) {
        OnerLogUtil.i(TAG, "enableRecvDualStream");
        if (mRtcEngine == null) {
            return;
        }
        OnerReport.sdkRtcAPICall(0, "enable:" + enable, "enableRecvDualStream");
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int videoStreamType) {
        OnerLogUtil.i(TAG, "setRemoteDefaultVideoStreamType");
        if (mRtcEngine == null) {
            return -1;
        }

        int ret = mRtcEngine.setRemoteDefaultVideoStreamType(videoStreamType);
        OnerReport.sdkRtcAPICall(ret, "type:" + videoStreamType, "setRemoteDefaultVideoStreamType");
        return ret;
    }

    @Override
    public int setRemoteVideoStream(String uid, int streamType) {
        OnerLogUtil.i(TAG, "setRemoteVideoStream");
        if (mRtcEngine == null) {
            return -1;
        }

        int userIdFromStringToInt = getUserIdFromStringToInt(uid);
        int ret = mRtcEngine.setRemoteVideoStreamType(userIdFromStringToInt, streamType);
        OnerReport.sdkRtcAPICall(ret, "uid:" + uid + ", type:" + streamType, "setRemoteVideoStream");
        return ret;
    }

    @Override
    public void setVideoLowStreamResolution(int width, int height, int frameRate, int bitRate) {
        OnerLogUtil.i(TAG, "setVideoLowStreamResolution");
        if (mRtcEngine == null) {
            return;
        }
        String param = String.format(Locale.getDefault(),
                "{\"che.video.lowBitRateStreamParameter\":{\"width\":%d,\"height\":%d,\"frameRate\":%d,\"bitRate\":%d}}",
                width, height, frameRate, bitRate);
        int ret = mRtcEngine.setParameters(param);
        OnerReport.sdkRtcAPICall(ret,
                String.format(Locale.getDefault(),
                        "width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitRate),
                "setVideoLowStreamResolution");
    }

    @Override
    public TextureView CreateTextureRenderView(Context context) {
        return null;
    }

    @Override
    public SurfaceView CreateRenderView(Context context, String uid) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine create render view context:%s renderType:%s", context.hashCode(), uid));
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        OnerReport.sdkRtcAPICall(0, String.format("context:%s, rendType:%s", context.toString(), uid), "CreateRenderView_ed");
        return surfaceView;
    }

    @Override
    public void enableAudio() {
        OnerLogUtil.i(TAG, "agora rtc engine enable audio");
        int ret = mRtcEngine.enableAudio();
        OnerReport.sdkRtcAPICall(ret, "", "enableAudio");
    }

    @Override
    public void disableAudio() {
        OnerLogUtil.i(TAG, "agora rtc engine disable audio");
        int ret = mRtcEngine.disableAudio();
        OnerReport.sdkRtcAPICall(ret, "", "disableAudio");
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine local audio enableLocalAudio:%b", enabled));
        int ret = mRtcEngine.enableLocalAudio(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enableLocalAudio：%b", enabled), "enableLocalAudio");
    }

    @Override
    public void muteLocalAudioStream(boolean isMuteLocalAudioStream) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute local audio stream isMuteLocalAudioStream:%b", isMuteLocalAudioStream));
        int ret = mRtcEngine.muteLocalAudioStream(isMuteLocalAudioStream);
        OnerReport.sdkRtcAPICall(ret, "mute:" + isMuteLocalAudioStream, "muteLocalAudioStream");
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute remote audio stream uid:%s muted:%b", uid, muted));
        int uiduid = getUserIdFromStringToInt(uid);
        int ret = mRtcEngine.muteRemoteAudioStream(uiduid, muted);
        OnerReport.sdkRtcAPICall(ret, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteAudioStream");
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute all remote audio streams muted:%b", muted));
        int ret = mRtcEngine.muteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "muteAllRemoteAudioStreams");
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set default mute all remote audio streams muted:%b", muted));
        mRtcEngine.setDefaultMuteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "setDefaultMuteAllRemoteAudioStreams");
    }

    /**
     * Runs on mStreamExecutor: sends every entry of mAudioVolumeInfoMap and their sum to the
     * handler, e.g. {me:10, bob:30} gives two entries and a total of 40. Does nothing while the
     * map is empty or the handler is gone.
     */
    private Runnable mAudioVolumeCollector = new Runnable() {
        @Override
        public void run() {
            if (mAudioVolumeInfoMap.size() > 0) {
                int totalVolume = 0;
                List<com.ss.video.rtc.oner.audio.AudioVolumeInfo> audioVolumeInfo = new ArrayList<>(2);
                Iterator<Map.Entry<String, Integer>> it = mAudioVolumeInfoMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Integer> entry = it.next();
                    totalVolume += entry.getValue();
                    audioVolumeInfo.add(new com.ss.video.rtc.oner.audio.AudioVolumeInfo(entry.getKey(), entry.getValue()));
                }
                com.ss.video.rtc.oner.audio.AudioVolumeInfo[] speakers =
                        audioVolumeInfo.toArray(new com.ss.video.rtc.oner.audio.AudioVolumeInfo[0]);
                if (mOnerHandler.get() != null) {
                    mOnerHandler.get().onAudioVolumeIndication(speakers, totalVolume);
                }
            }
        }
    };

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (interval > 0) {
            if (mStreamExecutor != null) {
                mStreamExecutor.shutdown();
            }
            mStreamExecutor = Executors.newScheduledThreadPool(1);
            mStreamExecutor.scheduleAtFixedRate(mAudioVolumeCollector, interval, interval, TimeUnit.MILLISECONDS);
        }
        OnerLogUtil.i(TAG, String.format("agora rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        int ret = mRtcEngine.enableAudioVolumeIndication(interval, smooth, false);
        OnerReport.sdkRtcAPICall(ret, String.format("interval:%d, smooth:%d", interval, smooth), "enableAudioVolumeIndication");
        return ret;
    }

    @Override
    public void enableAutoSubscribe(boolean enabled) {
    }

    @Override
    public void startPreview() {
        OnerLogUtil.i(TAG, "agora rtc engine start preview");
        int ret = mRtcEngine.startPreview();
        OnerReport.sdkRtcAPICall(ret, "", "startPreview");
    }

    @Override
    public void stopPreview() {
        OnerLogUtil.i(TAG, "agora rtc engine engine stop preview");
        int ret = mRtcEngine.stopPreview();
        OnerReport.sdkRtcAPICall(ret, "", "stopPreview");
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine enable local video enabled:%b", enabled));
        int ret = mRtcEngine.enableLocalVideo(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "enableLocalVideo");
        return ret;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute local video stream muted:%b", muted));
        int ret = mRtcEngine.muteLocalVideoStream(muted);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "muteLocalVideoStream");
        return ret;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute remote video stream uid:%s, muted:%b", uid, muted));
        int uiduid = getUserIdFromStringToInt(uid);
        int ret = mRtcEngine.muteRemoteVideoStream(uiduid, muted);
        mVideoRenderManager.setMuteUserVideo(uid, muted);
        OnerReport.sdkRtcAPICall(ret, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteVideoStream");
        return ret;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute all remote video streams muted:%b", muted));
        int ret = mRtcEngine.muteAllRemoteVideoStreams(muted);
        mVideoRenderManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "muteAllRemoteVideoStreams");
        return ret;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set default mute all remote video streams muted:%b", muted));
        int ret = mRtcEngine.setDefaultMuteAllRemoteVideoStreams(muted);
        mVideoRenderManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "setDefaultMuteAllRemoteVideoStreams");
        return ret;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultToSpeaker));
        int ret = mRtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        OnerReport.sdkRtcAPICall(ret,
                String.format("defaultToSpeaker:%b", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        return ret;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set enable speaker phone enabled:%b", enabled));
        int ret = mRtcEngine.setEnableSpeakerphone(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "setEnableSpeakerphone");
        return ret;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        boolean enable = (mRtcEngine != null) ? mRtcEngine.isSpeakerphoneEnabled() : false;
        OnerReport.sdkRtcAPICall(0, "isSpeakerphoneEnabled:" + enable, "isSpeakerphoneEnabled");
        return enable;
    }

    @Override
    public void setExternalVideoSource(boolean enabled, boolean useTexture, boolean pushMode, boolean needRender) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enabled, useTexture, pushMode));
        mUseExtSource = enabled;
        mUseTexture = useTexture;
        mRtcEngine.setExternalVideoSource(enabled, useTexture, pushMode);
        OnerReport.sdkRtcAPICall(0,
                String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enabled, useTexture, pushMode, needRender),
                "setExternalVideoSource");
    }

    @Override
    public int addPublishStreamUrl(String streamUrl, boolean transcodingEnabled) {
        int ret = mRtcEngine.addPublishStreamUrl(streamUrl, transcodingEnabled);
        OnerReport.sdkRtcAPICall(ret,
                String.format("url:%s, transcodingEnabled:%b", streamUrl, transcodingEnabled), "addPublishStreamUrl");
        return ret;
    }

    @Override
    public int removePublishStreamUrl(String streamUrl) {
        int ret = mRtcEngine.removePublishStreamUrl(streamUrl);
        OnerReport.sdkRtcAPICall(ret, String.format("url:%s", streamUrl), "removePublishStreamUrl");
        return ret;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        // The program's transcoding settings are converted by OnerAgoraLiveTranscoding before
        // being handed to the engine.
        int ret = mRtcEngine.setLiveTranscoding(OnerAgoraLiveTranscoding.getAgoraLiveTranscoding(transcoding));
        OnerReport.sdkRtcAPICall(ret, "", "setLiveTranscoding");
        return ret;
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
    }

    @Override
    public void setVideoEncoderMode(boolean encoderMode) {
    }

    @Override
    public int switchCamera() {
        OnerLogUtil.i(TAG, "agora rtc engine switch camera");
        int ret = mRtcEngine.switchCamera();
        OnerReport.sdkRtcAPICall(ret, "", "switchCamera");
        return ret;
    }

    @Override
    public void setApiServer(String[] jsonArray) {

    }

    @Override
    public void setApiServerHost(String[] jsonArray, String currentApiNameStr) {

    }

    @Override
    public int setParameters(String parameters) {
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            JSONArray jsonArray = jsonObject.getJSONArray("agora");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String agoraParameter = jsonArray.get(i).toString();
                    mRtcEngine.setParameters(agoraParameter);
                }
            }
        } catch (JSONException e) {
            OnerLogUtil.d(TAG, e.toString());
        }
        OnerReport.sdkRtcAPICall(0, "parameters:" + parameters, "setParameters");
        return 0;
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        mExtSourceRender.renderVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(frame));
        return mRtcEngine != null &&
                mRtcEngine.pushExternalVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(frame));
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        int ret = mRtcEngine.enableInEarMonitoring(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enbaled:%b", enabled), "enableInEarMonitoring");
        return ret;
    }

    @Override
    public void setOnDestroyCompletedCallback(Runnable onDestroyCompletedCallback) {
        mOnDestroyCompletedCallback = onDestroyCompletedCallback;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.startAudioMixing(filePath,loopback,replace,cycle);
        OnerReport.sdkRtcAPICall(ret, String.format("file:%s, lookback:%b, replace:%b, cycle:%d",
                filePath,loopback,replace,cycle), "startAudioMixing");
        return ret;
    }

    @Override
    public int stopAudioMixing() {
        if(mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.stopAudioMixing();
        OnerReport.sdkRtcAPICall(ret, "", "stopAudioMixing");
        return ret;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if(mRtcEngine == null) {
            return -1;
        }
        int ret = mRtcEngine.adjustRecordingSignalVolume(volume);
        OnerReport.sdkRtcAPICall(ret, "volume:" + volume
                , "adjustRecordingSignalVolume");
        return ret;
    }

    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver onerMetadataObserver) {

        if(mRtcEngine == null) {
            return -1;
        }

        int ret = 0;
        if (onerMetadataObserver == null){
            mOnerMetadataObserver = null;
            mAgoraMetadataObserver = null;
            return 0;
        }

        mOnerMetadataObserver = onerMetadataObserver;
        if (mAgoraMetadataObserver == null){// register only once
            mAgoraMetadataObserver = new IMetadataObserver() {

                @Override
                public int getMaxMetadataSize() {
                    return 1024; // maximum metadata size in bytes
                }

                @Override
                public byte[] onReadyToSendMetadata(long timeStamp) {
                    if (mOnerMetadataObserver != null){
                        return mOnerMetadataObserver.onReadyToSendMetadata(timeStamp);
                    }
                    return null;
                }

                @Override
                public void onMetadataReceived(byte[] buffer, int uid, long timeStampMs) {
                    if (mOnerMetadataObserver != null){
                        String remoteUid = getUserIdFromIntToString(uid);
                        mOnerMetadataObserver.onMetadataReceived(buffer, remoteUid, timeStampMs);
                    }
                }
            };
            // 0: video metadata
            ret = mRtcEngine.registerMediaMetadataObserver(mAgoraMetadataObserver, 0);
        }

        OnerReport.sdkRtcAPICall(ret, "registerAgoraMediaMetadataObserver", "registerAgoraMediaMetadataObserver");
        return ret;
    }

    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set Local Video Mirror Mode mode:%s", mode.toString()));
        mMirrorMode = getMirrorMode(mode);
        AgoraRenderTool localRender = (mLocalRenderTool != null) ? mLocalRenderTool.get() : null;
        if (localRender != null) {
            localRender.setMirror(mMirrorMode == 1);
            int ret = 0;
            OnerReport.sdkRtcAPICall(ret, String.format("mode:%s", mode.name()), "setLocalVideoMirrorMode");
        } else {
            OnerReport.sdkRtcAPICall(-1, "local render tool is null", "setLocalVideoMirrorMode");
        }
        return 0;
    }

    /**
     * Throttles handler warnings per code: the first occurrence is reported and timestamped, later
     * ones are suppressed until WARNING_REPORT_INTERVAL has passed since the last report. E.g. a
     * code seen at t=0 is reported, at t=30000 suppressed, at t=60000 reported again with its
     * timestamp moved to 60000.
     */
    private boolean needReportOnWarning(String warn) {
        Long lastReportTime = mAgoraOnWarningMap.get(warn);
        Long currentTime = System.currentTimeMillis();
        if (lastReportTime != null) {
            if (currentTime - lastReportTime >= WARNING_REPORT_INTERVAL) {
                mAgoraOnWarningMap.put(warn, currentTime);
                return true;
            } else {
                return false;
            }
        } else {
            mAgoraOnWarningMap.put(warn, currentTime);
            return true;
        }
    }

    /**
     * Maps to the int kept in mMirrorMode: open 1, close 2, anything else 0.
     */
    private int getMirrorMode(OnerDefines.MirrorMode mode) {
        switch (mode) {
            case OPEN_MIRROR_MODE:
                return 1;
            case CLOSE_MIRROR_MODE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Called by leaveChannel and destroy so render tools are released at the end of each session
     * and before the EGL context goes away.
     */
    private void resetData() {
        mVideoRenderManager.unregister();
        mVideoRenderManager.releaseRenderTool();
    }

    /**
     * uid 0 stands for the local user and maps to mUserId. Any other uid is looked up in the
     * engine; without an engine, the account field of a freshly made UserInfo is returned as is.
     */
    private String getUserIdFromIntToString(int id) {
        io.agora.rtc.models.UserInfo userInfo = new io.agora.rtc.models.UserInfo();
        if(id == 0) {
            return mUserId;
        } else {
            if (mRtcEngine != null) {
                mRtcEngine.getUserInfoByUid(id, userInfo);
            }
            return userInfo.userAccount;
        }
    }

    /**
     * Looks up the engine uid for a string account; every uid-based call above goes through here.
     * Without an engine the uid field of a freshly made UserInfo is returned.
     */
    private int getUserIdFromStringToInt(String userId) {
        io.agora.rtc.models.UserInfo userInfo = new io.agora.rtc.models.UserInfo();
        if (mRtcEngine != null) {
            mRtcEngine.getUserInfoByUserAccount(userId, userInfo);
        }
        return userInfo.uid;
    }

    /**
     * Receives all engine callbacks, converting integer uids to string accounts before relaying
     * them to the handler.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, userId, elapsed));
            if(mRtcEngine != null) {
                String serverAddr = mRtcEngine.getParameter("rtc.live_server_list", null);
                OnerReport.setMediaServer(serverAddr);
            }
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, String.valueOf(userId), elapsed);
            }
            mVideoRenderManager.setNetWorking(true);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            if (mRtcEngine != null) {
                String serverAddr = mRtcEngine.getParameter("rtc.live_server_list", null);
                OnerReport.setMediaServer(serverAddr);
            }
            OnerLogUtil.i(TAG, String.format("agora rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, String.valueOf(userId), elapsed);
            }
            mVideoRenderManager.setNetWorking(true);
        }

        @Override
        public void onWarning(int warn) {
            if (mOnerHandler.get() != null && needReportOnWarning(String.valueOf(warn))) {
                OnerLogUtil.i(TAG, String.format("agora rtc engine on warning warn:%d", warn));
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            int error = AgoraRtcErrorCodeUtils.convertErrorCode(err);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on error error:%d", error));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0,String.format("err:%d", err), "onError");
                mOnerHandler.get().onError(error);
            }
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            String userId = getUserIdFromIntToString(uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioQuality(String.valueOf(userId), quality, delay, lost);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            OnerLogUtil.i(TAG, "agora rtc engine on leave channel callback");
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(OnerAgoraRtcStats.getRtcStats(stats));
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(OnerAgoraRtcStats.getRtcStats(stats));
                if(stats.txAudioKBitRate > 0 && !isUserPublishAudio) {
                    isUserPublishAudio = true;
                    mOnerHandler.get().onStreamPublishSucceed("unknown");
                }
                if(stats.txAudioKBitRate == 0 && isUserPublishAudio) {
                    isUserPublishAudio = false;
                }
            }
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.stats = OnerAgoraRtcStats.getRtcStats(stats);
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (streamInfo != null) {
                    streamInfo.audioKBitrate = stats.txAudioKBitRate;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    streamInfo.audioKBitrate = stats.txAudioKBitRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            ArrayList<String> lastUserList = new ArrayList<>();
            Iterator<String> iterator = mAudioVolumeInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                String uid = iterator.next();
                boolean userIsTalking = false;
                for (AudioVolumeInfo userInfo : speakers) {
                    String id = getUserIdFromIntToString(userInfo.uid);
                    if(uid.equals(id)) {
                        userIsTalking = true;
                    }
                }
                if(!userIsTalking) {
                    lastUserList.add(uid);
                }
            }

            for (AudioVolumeInfo userInfo : speakers) {
                String id = getUserIdFromIntToString(userInfo.uid);
                OnerLogUtil.i(TAG, String.format(" uid:%s Volume:%d", id, userInfo.volume));
                mAudioVolumeInfoMap.put(id, userInfo.volume);
                if (OnerStreamStasticsReport.StreamInfoMap.get(id) != null) {
                    StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(id);
                    streamInfo.volume = userInfo.volume;
                } else {
                    StreamInfo streamInfo = new StreamInfo();
                    streamInfo.streamUserId = id;
                    streamInfo.volume = userInfo.volume;
                    OnerStreamStasticsReport.StreamInfoMap.put(id, streamInfo);
                }
            }

            // users missing from this indication are reset to volume 0
            for (int idx = 0; idx < lastUserList.size(); ++idx) {
                mAudioVolumeInfoMap.put(lastUserList.get(idx), 0);
            }
            OnerStreamStasticsReport.deviceOtherInfo.totalVolume = totalVolume;
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkQuality(mUserId, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user joined uid:%s elapsed:%d", userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(userId, elapsed);
                mAudioVolumeInfoMap.put(userId, 0);
            }

            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.userList.add(userId);
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user off line uid:%s reason:%d", userId, reason));
            mVideoRenderManager.remove(userId);
            OnerReport.firstVideoUserList.remove(userId);
            OnerReport.firstAudioUserList.remove(userId);

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(userId, reason);
                mAudioVolumeInfoMap.remove(userId);
            }
            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.StreamInfoMap.remove(userId);
                OnerStreamStasticsReport.userList.remove(userId);
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user mute audio uid:%s muted:%b", userId, muted));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(userId, muted);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user mute video uid:%s muted:%b", userId, muted));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(userId, muted);
            }
            mVideoRenderManager.setUserMuteSelfVideo(userId, muted);
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user enable video uid:%s enabled:%b", userId, enabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(userId, enabled);
            }
            mVideoRenderManager.setUserEnableVideo(userId, enabled);
        }

        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user enable local video uid:%s enabled:%b", userId, enabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(userId, enabled);
            }
            mVideoRenderManager.setUserEnableLocalVideo(userId, enabled);
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            String userId = getUserIdFromIntToString(uid);
            OnerEngineHandlerProxy engineHandler = mOnerHandler.get();
            if (engineHandler == null) return;

            engineHandler.onRemoteVideoTransportStats(userId, delay, lost, rxKBitRate);
            OnerThreadpool.postToWorker(()->{
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(userId);
                if (streamInfo != null) {
                    streamInfo.videoLost = lost / 100.f;
                    streamInfo.videoNetworkElapse = delay;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = userId;
                    streamInfo.videoLost = lost / 100.f;
                    streamInfo.videoNetworkElapse = delay;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, streamInfo);
                }
            });
        }

        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            String userId = getUserIdFromIntToString(uid);
            OnerEngineHandlerProxy engineHandler = mOnerHandler.get();
            if (engineHandler == null) return;

            engineHandler.onRemoteAudioTransportStats(userId, delay, lost, rxKBitRate);
            OnerThreadpool.postToWorker(()->{
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(userId);
                if (streamInfo != null) {
                    streamInfo.audioKBitrate = rxKBitRate;
                    streamInfo.audioLost = lost / 100.f;
                    streamInfo.audioNetworkElapse = delay;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = userId;
                    streamInfo.audioKBitrate = rxKBitRate;
                    streamInfo.audioLost = lost / 100.f;
                    streamInfo.audioNetworkElapse = delay;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, streamInfo);
                }
            });
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            String userId = getUserIdFromIntToString(stats.uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(OnerAgoraRemoteVideoStats.getRemoteVideoStats(userId, stats));
            }
            OnerThreadpool.postToWorker(()->{
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(userId);
                if (streamInfo != null) {
                    streamInfo.videoFrame = stats.decoderOutputFrameRate;
                    streamInfo.videoKBitrate = stats.receivedBitrate;
                    streamInfo.width = stats.width;
                    streamInfo.height = stats.height;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = userId;
                    streamInfo.videoFrame = stats.decoderOutputFrameRate;
                    streamInfo.videoKBitrate = stats.receivedBitrate;
                    streamInfo.width = stats.width;
                    streamInfo.height = stats.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, streamInfo);
                }
            });
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(OnerAgoraLocalVideoStats.getLocalVideoStats(stats));
            }
            OnerThreadpool.postToWorker(()->{
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (streamInfo != null) {
                    streamInfo.videoFrame = stats.sentFrameRate;
                    streamInfo.videoKBitrate = stats.sentBitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.videoFrame = stats.sentFrameRate;
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    streamInfo.videoKBitrate = stats.sentBitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d", width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first local audio frame elapse:%d", elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first remote audio frame uid:%s elapsed:%d",userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(userId, elapsed);
            }

            if (!OnerReport.firstAudioUserList.contains(userId)) {
                OnerReport.firstAudioFrame(0, userId, elapsed);
                OnerReport.firstAudioUserList.add(userId);
            }
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first remote audio decoded uid:%s, elapsed:%d",
                    userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioDecoded(userId, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            if (!OnerReport.firstVideoUserList.contains(userId)) {
                OnerReport.firstVideoFrame(0, userId, elapsed);
                OnerReport.firstVideoUserList.add(userId);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first remote uid:%s video decoded frame witdh:%d heighit:%d elapsed:%d",
                    userId, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(userId, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(userId, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            String userId = "";
            if (uid == 0) {
                userId = mUserId;
            } else {
                userId = getUserIdFromIntToString(uid);
            }
            OnerLogUtil.i(TAG, String.format("agora rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d", userId, width, height, rotation));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(userId, width, height, rotation);
                if (userId.equals(mUserId)) {
                    OnerThreadpool.postToWorker(()->{
                        OnerStreamStasticsReport.width = width;
                        OnerStreamStasticsReport.height = height;
                    });
                }
            }

        }

        @Override
        public void onNetworkTypeChanged(int type) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on network type changed type:%d", type));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onConnectionLost() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on connection interrupted"));
            mVideoRenderManager.setNetWorking(false);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            OnerLogUtil.i(TAG, String.format("state : "+ state + ", reason : "+ reason));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onUserInfoUpdated(int uid, io.agora.rtc.models.UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on stream message uid:%s streamId:%d data",
                    userId, streamId, data == null ? "null":data.toString()));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamMessage(userId, streamId, data);
            }
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, code, missed, cached);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onAudioMixingFinished() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on Audio Mixing Finished"));
            if (mOnerHandler.get() != null){
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on audio route changed routing:%d", routing));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            // Converts and relays the stats; unlike the transport callbacks, nothing is stored for
            // reports.
            String userId = getUserIdFromIntToString(stats.uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStats(OnerAgoraRemoteAudioStats.getRemoteAudioStats(userId, stats));
            }
        }
    };

    /**
     * Registered with the render manager in joinChannel; forwards its state changes to the handler
     * as remote video state changes.
     */
    private IVideoStateManager.VideoStateListener mVideoStateListener = new IVideoStateManager.VideoStateListener() {
        @Override
        public void onVideoStateChanged(String uid, int state) {
            if (mOnerHandler == null || mOnerHandler.get() == null) {
                return;
            }
            mOnerHandler.get().onRemoteVideoStateChanged(uid, state);
        }
    };
}
