/*
 * Adapts the vendor-neutral RtcVendor interface to an Agora RtcEngine. Calls from the surrounding
 * engine are converted into Agora calls, and Agora callbacks are converted back and forwarded to
 * weakly held handlers. Users are keyed either by string account, with the engine mapping accounts
 * to int uids, or, in int-interact mode, by decimal strings parsed straight to ints. A shared EGL
 * context is created in create() and used to initialise every render tool. Call order matters:
 * setLoggerMessageLevel before create, create before join, and a transcoding request made before
 * join is held and replayed after join succeeds.
 */
package com.ss.video.rtc.oner.rtcvendor.Agora;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Base64;
import android.view.SurfaceView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.audio.OnerAudioFrame;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.multiengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Agora.utils.AgoraAttributeConvertUtils;
import com.ss.video.rtc.oner.rtcvendor.Agora.video.AgoraVideoSinkWrapper;
import com.ss.video.rtc.oner.rtcvendor.Agora.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.rtcvendor.Agora.video.render.AgoraVideoRenderWrapper;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.utils.OnerLibraryLoader;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.utils.gl.GlUtils;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import io.agora.rtc.Constants;
import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.ILogWriter;
import io.agora.rtc.IMetadataObserver;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods return -1 when no engine exists. The rest of the state here is per instance, but
 * destroyProviderEngine tears down the process-wide RtcEngine singleton.
 */
public class AgoraRtcEngineWrapper  implements RtcVendor {
    private static final String TAG = AgoraRtcEngineWrapper.class.getSimpleName();

    static {
        // The static block loads the native library once, when the class is first initialised, so
        // it is in place before any RtcEngine call.
        OnerLibraryLoader.loadAgoraLibrary();
    }

    private Context mContext;
    private String mAppId;
    private RtcEngine mEngine = null;
    private boolean mIsInRoom = false;
    private Object mEglContext;
    private String mUserId = "";
    private AgoraVideoRenderWrapper mExtSourceRender = new AgoraVideoRenderWrapper();
    private boolean mUseExtSource = false;
    // IMetadataObserver support
    private volatile ByteBuffer mMetadataReadyToSend;
    /**
     * Used as the set of remote users now in the channel; its size drives starting and stopping of
     * the audio output stream in onUserJoined and onUserOffline.
     */
    private ConcurrentHashMap<String, Integer> mAudioVolumeInfoMap = new ConcurrentHashMap<>();
    /**
     * Maps a warning code, as a string, to the time it was last forwarded; needReportOnWarning
     * reads it to throttle each code to once per WARNING_REPORT_INTERVAL.
     */
    private ConcurrentHashMap<String, Long> mAgoraOnWarningMap = new ConcurrentHashMap<>();
    /**
     * Holds an Agora mirror constant converted from the outside mode; it is kept even without an
     * engine so a later setupLocalVideo can apply it to the new render tool.
     */
    private int mMirrorMode = 1;
    private WeakReference<RtcVendorHandler> mOnerHandler;
    private WeakReference<RtcVendorInternalEventHandler> mOnerInternalEventHandler;
    private WeakReference<AgoraRenderTool> mLocalRenderTool = null;
    private boolean isPreviewStart;
    private long mJoinChannelStartTime = 0L;
    private static final long WARNING_REPORT_INTERVAL = 60 * 1000;
    private GlUtils.EglVersion mEglVersion;
    private GlUtils mGlUtils;
    public EglBase mAgoraEglBase = null;
    private Runnable mOnDestroyCompletedCallback = null;
    /**
     * Selects the uid scheme for every user lookup: false uses engine account-to-uid mapping, true
     * treats user ids as decimal ints.
     */
    private boolean mEnableIntInteract = false;
    /**
     * Per-user FIFO queues of received metadata, filled by onMetadataReceived only when no outside
     * metadata observer is set, and drained one buffer at a time by getExternalDate.
     */
    private Map<String, Queue<ByteBuffer>> mExternalQueueMap = new ConcurrentHashMap<>();
    /**
     * Channel count from setExternalAudioSink; pullPlaybackAudioFrame multiplies the requested
     * length by it together with the byte depth.
     */
    private int mAudioOutputChannels = 2;
    private int mAudioBitDepth = 16;// 16bit

    private WeakReference<IOnerAudioFrameObserver> mOnerAudioFrameObserver = null;
    private WeakReference<IOnerMetadataObserver> mOnerMetadataObserver = null;
    private boolean mIsSetLogCallback = false;
    /**
     * A transcoding request saved while not yet joined; onJoinChannelSuccess replays it and clears
     * it, and leaveChannel drops it.
     */
    private OnerLiveTranscoding mOnerLiveTranscoding = null;
    /**
     * Set on a worker thread after the join callback; while false, transcoding calls are deferred
     * instead of sent to the engine.
     */
    private boolean mJoinChannelSuccess = false;
    private String mChannelId = "";
    private IAudioFrameObserver mAudioFrameObserver;
    /**
     * True once playout mixing is enabled; it keeps the engine audio observer registered even when
     * the outside audio observer is removed.
     */
    private boolean mMixPlaybackAuidoframe = false;
    private AgoraAudioPcmMixing mAgoraAudioPcmMixing;
    /**
     * Remembered mix power, applied when the mixer is first built so a value set before
     * setAudioPlayoutMixStream is not lost.
     */
    private float mixVolume = 0.5f;
    /**
     * Per-user state handed to the remote audio stats conversion; an entry is removed when that
     * user goes offline.
     */
    private Map<String, com.ss.video.rtc.oner.stats.RemoteAudioStats> mRemoteAudioStatsMap = new ConcurrentHashMap<>();
    /**
     * Runs only when no EglBase exists yet, so repeated create calls reuse the first context. API
     * 17 and above uses EGL14, older devices EGL10; in both cases the GlUtils context becomes the
     * shared parent of the EglBase whose context every render tool is initialised with.
     */
    private void createEglContext(){
        if (mAgoraEglBase == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEglVersion = GlUtils.EglVersion.EGL14;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl14((android.opengl.EGLContext)mEglContext, EglBase.CONFIG_PLAIN);
            } else {
                mEglVersion = GlUtils.EglVersion.EGL10;
                mGlUtils = GlUtils.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Releases both EGL objects and also drops any pending outgoing metadata and all queued
     * received metadata, so nothing from a destroyed session can be read back through
     * getExternalDate.
     */
    private void destroyEglContext(){
        if (mGlUtils != null) {
            mGlUtils.release();
            mGlUtils = null;
        }

        if(mAgoraEglBase != null) {
            mAgoraEglBase.release();
            mAgoraEglBase = null;
        }

        mMetadataReadyToSend = null;
        if (mExternalQueueMap != null) {
            for (Queue<ByteBuffer> queue : mExternalQueueMap.values()) {
                queue.clear();
            }
            mExternalQueueMap.clear();
        }
    }

    @Override
    public boolean create(String appId, byte[] licenseContent, Context appContext, RtcVendorHandler handler) {
        try {
            mContext = appContext;
            mAppId = appId;
            mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
            createEglContext();
            mOnerHandler = new WeakReference<>(handler);
            mExtSourceRender.setOnerHandlerRef(mOnerHandler);
            if (mIsSetLogCallback) {
                mEngine.setLogWriter(mLogWriter);
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean create(String appId, byte[] licenseContent, Context appContext, RtcVendorHandler handler, javax.microedition.khronos.egl.EGLContext sharedContext) {
        return create(appId, licenseContent, appContext, handler);
    }

    @Override
    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy eventHandler) {

    }

    @Override
    public boolean create(String appId, byte[] licenseContent, Context appContext, RtcVendorHandler handler, EGLContext sharedContext) {
        return create(appId, licenseContent, appContext, handler);
    }

    @Override
    public void destroy(boolean isCallThreadDestroy) {
        if (mAudioFrameObserver != null) {
            mEngine.registerAudioFrameObserver(null);
            mAudioFrameObserver = null;
        }
        if (mEngine != null){
            if (mIsSetLogCallback) {
                mEngine.setLogWriter(null);
                mEngine.releaseLogWriter();
                mIsSetLogCallback = false;
            }
            mEngine.registerMediaMetadataObserver(null, 0);
            mEngine.removeHandler(mRtcEventHandler);
        }
        if (isCallThreadDestroy) {
            destroyProviderEngine();
        }
        mEngine = null;
        mIsInRoom = false;
        releaseLocalVideo();
        destroyEglContext();
        if(mOnDestroyCompletedCallback != null){
            mOnDestroyCompletedCallback.run();
        }
        if (mAgoraAudioPcmMixing != null) {
            mAgoraAudioPcmMixing.freeAudioMixingBuffer();
        }
    }

    private void destroyProviderEngine() {
        RtcEngine.destroy();
    }

    @Override
    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler onerEngineinternalEventHandler) {
        mOnerInternalEventHandler = new WeakReference<>(onerEngineinternalEventHandler);
    }

    /**
     * Creates the single engine-side audio observer. It returns -1 without replacing anything when
     * one already exists, but that observer reads mOnerAudioFrameObserver on every frame, so a
     * newly set outside observer still receives frames after the -1.
     */
    private int registerAgoraAudioFrameObserver() {
        if (mAudioFrameObserver != null){
            return -1;
        }
        mAudioFrameObserver = new IAudioFrameObserver() {
            @Override
            public boolean onRecordFrame(byte[] data, int length, int bitWidth, int channelCount, int sampleRate) {
                // Each record callback wraps the raw buffer in a new OnerAudioFrame and passes it
                // on only while the weakly held observer is still reachable; returning true lets
                // the engine continue with the frame.
                if (mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null){
                    OnerAudioFrame frame = new OnerAudioFrame(data, length, bitWidth, channelCount, sampleRate);
                    mOnerAudioFrameObserver.get().onRecordAudioFrame(frame);
                }
                return true;
            }

            @Override
            public boolean onPlaybackFrame(byte[] data, int length, int bitWidth, int channelCount, int sampleRate) {
                // The outside observer is called before the mixer runs on the same buffer. The
                // engine is asked for read-write playback frames in setAudioPlayoutMixStream.
                if (mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null){
                    OnerAudioFrame frame = new OnerAudioFrame(data, length, bitWidth, channelCount, sampleRate);
                    mOnerAudioFrameObserver.get().onPlaybackAudioFrame(frame);
                }

                if (mMixPlaybackAuidoframe && mAgoraAudioPcmMixing != null) {
                    mAgoraAudioPcmMixing.mixPcmStreamData(data, sampleRate, channelCount);
                }
                return true;
            }

            @Override
            public boolean onMixedFrame(byte[] bytes, int i, int i1, int i2, int i3) {
                return false;
            }

            @Override
            public boolean onPlaybackFrameBeforeMixing(byte[] bytes, int i, int i1, int i2, int i3, int i4) {
                return false;
            }
        };
        if (mEngine != null) {
            return mEngine.registerAudioFrameObserver(mAudioFrameObserver);
        }
        return -1;
    }

    @Override
    public int registerAudioFrameObserver(final IOnerAudioFrameObserver observer) {
        // A null observer removes the engine observer, unless playout mixing is on, which keeps
        // the engine observer and the local reference in use.
        if (observer == null){
            // With mixing on, the engine observer is left registered and 0 is returned; otherwise
            // the engine result of unregistering is returned.
            int ret = mMixPlaybackAuidoframe ? 0 : -1;
            if (mEngine != null && !mMixPlaybackAuidoframe){
                ret = mEngine.registerAudioFrameObserver(null);
            }
            mOnerAudioFrameObserver = null;
            if (!mMixPlaybackAuidoframe) {
                mAudioFrameObserver = null;
            }
            return ret;
        }
        // The observer is held weakly, so frames stop reaching it once the caller drops its own
        // reference.
        mOnerAudioFrameObserver = new WeakReference<>(observer);
        return registerAgoraAudioFrameObserver();
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        int ret = -1;
        if (mEngine != null) {
            switch (profile) {
                case CHANNEL_PROFILE_COMMUNICATION:
                    ret = mEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
                    break;
                case CHANNEL_PROFILE_LIVE_BROADCASTING:
                    mEngine.enableWebSdkInteroperability(true);
                    ret = mEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                    break;
                case CHANNEL_PROFILE_GAME:
                    ret = mEngine.setChannelProfile(Constants.CHANNEL_PROFILE_GAME);
                    break;
            }

            if (ret != 0) {
                OnerReport.error(ret, "Provider setChannelProfile return error", "", mChannelId, mUserId);
            }
        }

        return ret;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        int ret = -1;
        if (mEngine != null) {
            switch (clientRole) {
                case CLIENT_ROLE_BROADCASTER:
                    ret = mEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                    break;
                case CLIENT_ROLE_AUDIENCE_SILENT:
                case CLIENT_ROLE_AUDIENCE:
                    ret = mEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                    break;
            }

            if (ret != 0) {
                OnerReport.error(ret, "Provider setClientRole return error", "", mChannelId, mUserId);
            }
        }

        return ret;
    }

    @Override
    public int setVideoResolution(int width, int height, int frameRate, int maxKbps, OnerDefines.OnerDegradationPrefer degradationPrefer) {
        int ret = -1;
        if (mEngine != null) {
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(width, height, getFrameRate(frameRate), maxKbps, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
            if(degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE){
                configuration.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;
                OnerLogUtil.i(TAG, "configuration.degradationPrefer ---->  " + configuration.degradationPrefer);
            } else {
                OnerLogUtil.i(TAG, "configuration.degradationPrefer ---->  " + configuration.degradationPrefer);
            }

            ret = mEngine.setVideoEncoderConfiguration(configuration);

            if (ret != 0) {
                OnerReport.error(ret, "Provider setVideoEncoderConfiguration return error", "", mChannelId, mUserId);
            }
        }

        return ret;
    }

    @Override
    public SurfaceView createSurfaceView(Context context, String channelId) {
        // The channel id is ignored; the view comes from the engine's static factory.
        return RtcEngine.CreateRendererView(context);
    }

    /**
     * Exact supported values map directly; any other value is first moved by downward and then
     * matched again. For example, 20 becomes 15 and then FRAME_RATE_FPS_15.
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
     * Values below 1 become 1 and values above 30 become 30. Otherwise the loop finds the first
     * supported rate above the input and returns the one before it: for 20, 7, 10 and 15 are not
     * above 20, 24 is, so 15 is returned.
     */
    private int downward(int frameRate) {
        int[] fpsSupport = new int[] {1, 7, 10, 15, 24, 30};

        if (frameRate < 1) {
            return 1;
        } else if (frameRate > 30) {
            return 30;
        } else {
            for (int index = 1; index < fpsSupport.length; index++) {
                if (fpsSupport[index] > frameRate)
                    return fpsSupport[index - 1];
            }

            return 15;
        }
    }

    @Override
    public RtcRoomAdapter createRoom(String roomId) {
        if (mEngine != null) {
            mEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
            RtcChannel channel = mEngine.createRtcChannel(roomId);
            return new AgoraRtcRoomWrapper(this, channel);
        } else {
            return null;
        }
    }

    @Override
    public int joinChannel(String sign, String channel, String channelExtra, String userId, String userExtra) {
        if (mIsInRoom) {
            return -1;
        }
        int ret = -1;
        if (mEngine != null) {
            mUserId = userId;
            mJoinChannelStartTime = System.currentTimeMillis();
            mEngine.registerMediaMetadataObserver(mMetadataObserver, 0);
            mEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
            mExtSourceRender.setJoinChannelTime(mJoinChannelStartTime);
            // In account mode the local account is registered and the join uses the string id; in
            // int mode a null id returns -1 before joining, and a non-numeric id makes
            // Integer.parseInt throw NumberFormatException.
            if (!mEnableIntInteract) {
                mEngine.registerLocalUserAccount(mAppId, mUserId);
                ret = mEngine.joinChannelWithUserAccount(sign, channel, userId);
            } else {
                if (userId == null) {
                    return -1;
                }
                ret = mEngine.joinChannel(sign,channel,channelExtra,Integer.parseInt(userId));
            }

            if (ret != 0) {
                OnerReport.error(ret, "Provider joinChannel return error", "", mChannelId, mUserId);
            }
            mChannelId = channel;
            mIsInRoom = true;
        }

        return ret;
    }

    @Override
    public int leaveChannel() {
        int ret = -1;
        if (mEngine != null && mIsInRoom) {
            ret = mEngine.leaveChannel();
            if (isPreviewStart) {
                stopPreview();
            }
        }
        releaseLocalVideo();
        mIsInRoom = false;

        mExtSourceRender.onLeaveChannel();
        mJoinChannelSuccess = false;
        mOnerLiveTranscoding = null;
        if (mAgoraAudioPcmMixing != null) {
            mAgoraAudioPcmMixing.freeAudioMixingBuffer();
        }
        return ret;
    }

    @Override
    public int publishScreen() {
        return 0;
    }

    @Override
    public int unPublishScreen() {
        return 0;
    }

    @Override
    public void setExternalVideoSource(boolean useExternalSource, boolean encodedOutput, boolean alphaChannel, boolean bothSource) {
        mUseExtSource = useExternalSource;
        if (mEngine != null) {
            mEngine.setExternalVideoSource(useExternalSource, encodedOutput, alphaChannel);
        }
    }

    @Override
    public void setExternalVideoRender(boolean enable, int bufferType) {

    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame videoFrame, boolean bothSource) {
        mExtSourceRender.renderVideoFrame(AgoraAttributeConvertUtils.convertVideoFrame(videoFrame));

        if (videoFrame.videoFrameExtendedData != null){
            // While an outside metadata observer is set, extended data on frames is refused with
            // report 1213.
            if (mOnerMetadataObserver != null && mOnerMetadataObserver.get() != null) {
                OnerReport.error(1213, "push extended data on video frame with using metadata observer", "", mChannelId, mUserId);
                return false;
            }
            mMetadataReadyToSend = videoFrame.videoFrameExtendedData;
        }

        if (bothSource && mEngine != null) {
            return mEngine.pushExternalVideoFrame(AgoraAttributeConvertUtils.convertVideoFrame(videoFrame));
        } else {
            return false;
        }
    }

    @Override
    public boolean pushScreenFrame(OnerVideoFrame videoFrame) {
        return false;
    }

    @Override
    public int switchCamera() {
        return mEngine != null ? mEngine.switchCamera() : -1;
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas videoCanvas) {
        getAgoraIntUid(videoCanvas.uid);
        VideoCanvas videoCanvasRender = new VideoCanvas(null);
        mEngine.setupLocalVideo(videoCanvasRender);
        boolean mirror = false;
        if (mMirrorMode == Constants.VIDEO_MIRROR_MODE_ENABLED)
        {
            mirror = true;
        }
        int ret = 0;
        AgoraRenderTool videoRender = null;
        // With an external source, frames reach the tool through mExtSourceRender fed by
        // pushExternalVideoFrame, so the tool is not initialised on the shared EGL context here
        // and ret stays 0.
        if (mUseExtSource) {
            OnerLogUtil.i(TAG, "setupLocalVideo mUseExtSource");
            if (videoCanvas.surfaceView != null)
                videoRender = new AgoraRenderTool(videoCanvas.surfaceView, videoCanvas.channelId, mUserId, null);
            else
                videoRender = new AgoraRenderTool(videoCanvas.textureView, videoCanvas.channelId, mUserId, null);
            releaseLocalVideo();
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(mirror);
            mExtSourceRender.setVideoRender(videoRender);
            mLocalRenderTool = new WeakReference<>(videoRender);
            mEngine.setLocalRenderMode(videoCanvas.renderMode);
        } else {
            // With the engine's own capture, the old engine renderer is cleared and the new tool
            // is initialised on the shared EGL context before being set as the renderer; ret is
            // the engine's result.
            if (videoCanvas.surfaceView != null) {
                videoRender = new AgoraRenderTool(videoCanvas.surfaceView, videoCanvas.channelId, mUserId, null);
            } else {
                videoRender = new AgoraRenderTool(videoCanvas.textureView, videoCanvas.channelId, mUserId, null);
            }
            releaseLocalVideo();
            mEngine.setLocalVideoRenderer(null);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(mirror);
            videoRender.setJoinChannelTime(mJoinChannelStartTime);
            videoRender.setOnerHandlerRef(mOnerHandler);
            ret = mEngine.setLocalVideoRenderer(videoRender);
            mEngine.setLocalRenderMode(videoCanvas.renderMode);
            mLocalRenderTool = new WeakReference<>(videoRender);
        }
        videoRender.bind2LocalVideo(true);
        return ret;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas remoteVideoCanvas) {
        int uid = getAgoraIntUid(remoteVideoCanvas.uid);
        mEngine.setRemoteVideoRenderer(uid, null);
        int ret = -1;
        AgoraRenderTool videoRender = null;
        if (remoteVideoCanvas.surfaceView != null) {
            videoRender = new AgoraRenderTool(remoteVideoCanvas.surfaceView, remoteVideoCanvas.channelId, remoteVideoCanvas.uid, mRenderCallback);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            ret = mEngine.setRemoteVideoRenderer(uid, videoRender);
            mEngine.setRemoteRenderMode(uid, remoteVideoCanvas.renderMode);
        } else if (remoteVideoCanvas.textureView != null) {
            videoRender = new AgoraRenderTool(remoteVideoCanvas.textureView, remoteVideoCanvas.channelId, remoteVideoCanvas.uid, mRenderCallback);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            videoRender.bind2LocalVideo(false);
            ret = mEngine.setRemoteVideoRenderer(uid, videoRender);
            mEngine.setRemoteRenderMode(uid, remoteVideoCanvas.renderMode);
        } else if (remoteVideoCanvas.surface != null) {
            videoRender = new AgoraRenderTool(remoteVideoCanvas.surface, remoteVideoCanvas.channelId, remoteVideoCanvas.uid, mRenderCallback);
            videoRender.init(mAgoraEglBase.getEglBaseContext());
            videoRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRender.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRender.setMirror(false);
            ret = mEngine.setRemoteVideoRenderer(uid, videoRender);
            mEngine.setRemoteRenderMode(uid, remoteVideoCanvas.renderMode);
        }
        if (videoRender != null) {
            videoRender.bind2LocalVideo(false);
        }
        return ret;
    }

    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        int ret = -1;
        mMirrorMode = AgoraAttributeConvertUtils.convertToAgoraMirrorMode(mirrorMode);
        if (mEngine != null){
            ret =  mEngine.setLocalVideoMirrorMode(mMirrorMode);
        }
        if (mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            boolean mirror = false;
            if (mMirrorMode == Constants.VIDEO_MIRROR_MODE_ENABLED)
            {
                mirror = true;
            }
            mLocalRenderTool.get().setMirror(mirror);
            ret = 0;
        }
        return ret;
    }

    @Override
    public int setupLocalVideoRender(IOnerVideoSink localSink, String userId) {
        int ret = -1;
        if (mEngine != null) {
            if (localSink == null) {
                ret =  mEngine.setLocalVideoRenderer(null);
            } else {
                VideoCanvas videoCanvas = new VideoCanvas(null);
                mEngine.setupLocalVideo(videoCanvas);
                ret = mEngine.setLocalVideoRenderer(new AgoraVideoSinkWrapper(localSink));
            }
        }

        return ret;
    }

    @Override
    public int setupRemoteVideoRender(IOnerVideoSink remoteSink, String userAccount) {
        // A null sink clears the remote renderer for the user's uid. Otherwise the sink is wrapped
        // with this wrapper, the render callback, the account and the current channel id, so
        // render events carry the right user and channel.
        return mEngine != null ? remoteSink == null ? mEngine.setRemoteVideoRenderer(getAgoraIntUid(userAccount), null) : mEngine.setRemoteVideoRenderer(getAgoraIntUid(userAccount),
            new AgoraVideoSinkWrapper(remoteSink, this, mRenderCallback, userAccount, mChannelId)) : -1;
    }

    @Override
    public int startPreview() {
        if (mEngine != null) {
            isPreviewStart = mEngine.startPreview() == 0;
        }
        return 0;
    }

    @Override
    public int stopPreview() {
        if (mEngine != null) {
            isPreviewStart = mEngine.stopPreview() != 0;
        }
        return 0;
    }

    @Override
    public int enableVideo(boolean enabled) {
        return mEngine != null ? enabled ? mEngine.enableVideo() : mEngine.disableVideo() : -1;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        return mEngine != null ? mEngine.enableLocalVideo(enabled) : -1;
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        if (mEngine != null) {
            mEngine.muteLocalVideoStream(muted);
        }
        return -1;
    }

    @Override
    public int muteRemoteVideoStream(String userId, boolean muted) {
        int ret = -1;
        if (mEngine != null) {
            int uid = getAgoraIntUid(userId);
            ret = mEngine.muteRemoteVideoStream(uid, muted);
        }
        return ret;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        return mEngine != null ? mEngine.muteAllRemoteVideoStreams(muted) : -1;
    }

    @Override
    public void enableExternalAudioDevice(boolean enable) {
    }

    @Override
    public int enableSendDualStream(boolean enabled) {
        int ret = -1;
        if (mEngine != null) {
            if(enabled){
                mEngine.setParameters("{\"che.audio.live_for_comm\": true}");
                ret = mEngine.enableDualStreamMode(true);
            } else {
                mEngine.setParameters("{\"che.audio.live_for_comm\": false}");
                ret = mEngine.enableDualStreamMode(false);
            }
        }
        return ret;
    }

    @Override
    public int enableRecvDualStream(boolean enabled) {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int type) {
        return mEngine != null ? mEngine.setRemoteDefaultVideoStreamType(type) : -1;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        return mEngine != null ? mEngine.setDefaultMuteAllRemoteVideoStreams(muted) : -1;
    }

    @Override
    public int setVideoLowStreamResolution(int width, int height, int frameRate, int bitrate) {
        int ret = -1;
        if (mEngine != null) {
            String parameter = String.format(Locale.US, "{\"che.video.lowBitRateStreamParameter\":{\"width\":%d,\"height\":%d,\"frameRate\":%d,\"bitRate\":%d}}",
                width, height,frameRate ,bitrate);
            ret = mEngine.setParameters(parameter);
        }

        return ret;
    }

    @Override
    public int setRemoteVideoStream(String userAccount, int type) {
        int ret = -1;
        if (mEngine != null) {
            int uid = getAgoraIntUid(userAccount);
            ret = mEngine.setRemoteVideoStreamType(uid, type);
        }
        return ret;
    }

    @Override
    public int setLogFile(String logFile) {
        int ret = -1;
        if (mEngine != null) {
            String filePath = logFile + File.separator + "agoraSDK.log";
            ret =  mEngine.setLogFile(filePath);
        }

        return ret;
    }

    @Override
    public int setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel logLevel) {
        mIsSetLogCallback = true;
        return 0;
    }

    @Override
    public int setLogFilter(OnerDefines.LogFilter logFilter) {
        return 0;
    }

    @Override
    public int enableAudio(boolean enabled) {
        return mEngine != null ? enabled ? mEngine.enableAudio() : mEngine.disableAudio() : -1;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        return mEngine != null ? mEngine.enableLocalAudio(enabled) : -1;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return mEngine != null ? mEngine.muteLocalAudioStream(muted) : -1;
    }

    @Override
    public int muteRemoteAudioStream(String userId, boolean muted) {
        int ret = -1;
        if (mEngine != null) {
            int uid = getAgoraIntUid(userId);
            ret = mEngine.muteRemoteAudioStream(uid, muted);
        }
        return ret;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        return mEngine != null ? mEngine.muteAllRemoteAudioStreams(muted) : -1;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return mEngine != null ? mEngine.setDefaultMuteAllRemoteAudioStreams(muted) : -1;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mEngine != null)
            mEngine.enableAudioVolumeIndication(interval, smooth, false);
        return -1;
    }

    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return mEngine != null ? mEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker) : -1;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return mEngine != null ? mEngine.setEnableSpeakerphone(enabled) : -1;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return mEngine != null ? mEngine.isSpeakerphoneEnabled() : false;
    }

    @Override
    public void enableIntInteractVersion(boolean enableIntInteract) {
        mEnableIntInteract = enableIntInteract;
    }

    @Override
    public boolean isEnableIntInteractVersion() {
        return mEnableIntInteract;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return mEngine != null ? mEngine.startAudioMixing(filePath, loopback, replace, cycle) : -1;
    }

    @Override
    public int stopAudioMixing() {
        if (mEngine != null) {
            mEngine.stopAudioMixing();
        }

        return -1;
    }

    @Override
    public boolean pushAudioMixingStreamData(byte[] data, int dataLen) {
        if (mMixPlaybackAuidoframe) {
            return mAgoraAudioPcmMixing.pushAudioMixingStreamData(data);
        }
        return false;
    }

    @Override
    public int getAudioMixingStreamCachedFrameNum() {
        if (mMixPlaybackAuidoframe) {
            return mAgoraAudioPcmMixing.getAudioMixingStreamCachedFrameNum();
        }
        return 0;
    }

    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        return mEngine != null ? mEngine.setExternalAudioSource(enabled, sampleRate, channels) : -1;
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate) {
        return mEngine != null ? mEngine.pushExternalAudioFrame(data, timestamp) : -1;
    }

    @Override
    public int setAudioPlayoutMixStream(boolean enable, int sampleRate, int channels) {
        mMixPlaybackAuidoframe = enable;
        if (mMixPlaybackAuidoframe) {
            registerAgoraAudioFrameObserver();
            if (mEngine != null) {
                mEngine.setPlaybackAudioFrameParameters(sampleRate, channels, Constants.RAW_AUDIO_FRAME_OP_MODE_READ_WRITE, 1024);
            }

            if (mAgoraAudioPcmMixing == null) {
                mAgoraAudioPcmMixing = new AgoraAudioPcmMixing(sampleRate, channels);
                mAgoraAudioPcmMixing.adjustAudioPlayoutMixPower(mixVolume);
            }

        }
        return 0;
    }

    @Override
    public int adjustAudioPlayoutMixPower(float mixPower) {
        mixVolume = mixPower;
        if (mAgoraAudioPcmMixing != null) {
            return mAgoraAudioPcmMixing.adjustAudioPlayoutMixPower(mixPower);
        }
        return 0;
    }

    @Override
    public int enableLiveTranscoding(final OnerLiveTranscoding transcoding) {
        int ret = 0;
        if (mEngine != null && mJoinChannelSuccess) {
            HashMap<String, Integer> map = new HashMap<>();
            for (Map.Entry<String, OnerLiveTranscoding.TranscodingUser> entry : transcoding.getTranscodingUsers().entrySet()) {
                String userId = entry.getValue().uid;
                int uid = getAgoraIntUid(userId);
                map.put(userId, uid);
            }
            mStreamUrl =transcoding.url;
            mEngine.setLiveTranscoding(AgoraAttributeConvertUtils.convertAgoraLiveTranscoding(transcoding, map));
            ret = mEngine.addPublishStreamUrl(mStreamUrl, true);
        } else {
            mOnerLiveTranscoding = transcoding;
        }

        return ret;
    }
    /**
     * Set by enableLiveTranscoding and removed by disableLiveTranscoding; it starts empty.
     */
    private String mStreamUrl = "";
    @Override
    public int disableLiveTranscoding() {
        return mEngine != null ? mEngine.removePublishStreamUrl(mStreamUrl) : -1;
    }

    @Override
    public int setVideoCompositingLayout(final OnerLiveTranscoding transcoding) {
        int ret = -1;
        if (mEngine != null && mJoinChannelSuccess) {
            HashMap<String, Integer> map = new HashMap<>();
            for (Map.Entry<String, OnerLiveTranscoding.TranscodingUser> entry : transcoding.getTranscodingUsers().entrySet()) {
                String userId = entry.getValue().uid;
                int uid = getAgoraIntUid(userId);
                map.put(userId, uid);
            }

            ret = mEngine.setLiveTranscoding(AgoraAttributeConvertUtils.convertAgoraLiveTranscoding(transcoding, map));
        } else {
            mOnerLiveTranscoding = transcoding;
        }
        return ret;
    }

    @Override
    public int setExternalAudioSink(boolean enable, int sampleRate, int channels) {
        int ret = -1;
        if (mEngine != null) {
            mAudioOutputChannels = channels;
            ret = mEngine.setExternalAudioSink(enable, sampleRate, channels);
        }
        return ret;
    }

    @Override
    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        // The length is scaled to bytes by channels and bytes per sample: 480 with 2 channels and
        // 16-bit depth requests 480 × 2 × 2 = 1920 bytes.
        return mEngine != null ? mEngine.pullPlaybackAudioFrame(data, lengthInByte*mAudioOutputChannels*(mAudioBitDepth/8)) : -1;
    }

    @Override
    public int setParameters(String parameters) {
        int ret = -1;
        try {
            JSONObject jsonObject = new JSONObject(parameters);
            JSONArray jsonArray = jsonObject.getJSONArray("agora");
            if (jsonArray != null && mEngine != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String parameter = jsonArray.get(i).toString();
                    ret = mEngine.setParameters(parameter);
                }
            }
        } catch (JSONException e) {

        }
        return ret;
    }

    @Override
    public void setForceGlobalAPIServer(boolean intl) {

    }

    @Override
    public int setDeviceId(String deviceId) {
        return -1;
    }

    @Override
    public int setBusinessId(String businessId) {
        return -1;
    }

    @Override
    public int setEnvMode(int env) {
        return -1;
    }

    @Override
    public int setUseTestEnvironment(boolean useTest) {
        return -1;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        if (mEngine != null)
            mEngine.enableInEarMonitoring(enabled);
        return -1;
    }

    @Override
    public int setOnDestroyCompletedCallback(Runnable runnable) {
        mOnDestroyCompletedCallback = runnable;
        return 0;
    }

    @Override
    public String getName() {
        return "agora";
    }

    @Override
    public String getProviderSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    @Override
    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        // The engine's int result is turned into a boolean, true only for 0; without an engine the
        // result is false.
        return mEngine != null ? mEngine.setMixedAudioFrameParameters(sampleRate, samplesPerCall) == 0 : false;
    }

    @Override
    public long sendRoomMessage(String message) {
        return 0;
    }

    @Override
    public long sendRoomBinaryMessage(byte[] data) {
        return 0;
    }

    @Override
    public long sendUserMessage(String uid, String message) {
        return 0;
    }

    @Override
    public long sendUserBinaryMessage(String uid, byte[] data) {
        return 0;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        return mEngine != null ? mEngine.setLocalPublishFallbackOption(option) : -1;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return mEngine != null ? mEngine.adjustRecordingSignalVolume(volume) : -1;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return mEngine != null ? mEngine.adjustPlaybackSignalVolume(volume) : -1;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option) {
        return mEngine != null ? mEngine.setRemoteSubscribeFallbackOption(option.value()) : -1;
    }

    @Override
    public int setRemoteUserPriority(final String userAccount, OnerDefines.OnerRemoteUserPriority userPriority) {
        int ret = -1;
        if (mEngine != null) {
            int uid = getAgoraIntUid(userAccount);
            int priority = Constants.USER_PRIORITY_NORMAL;
            switch (userPriority) {
                case REMOTE_USER_PRIORITY_HIGH:
                    priority = Constants.USER_PRIORITY_HIGH;
                    break;
                default:
                    break;
            }
            ret =  mEngine.setRemoteUserPriority(uid, priority);
        }
        return ret;
    }

    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver metadataObserver) {
        mOnerMetadataObserver = new WeakReference<>(metadataObserver);
        return 0;
    }

    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile audioProfile, OnerDefines.OnerAudioScenario audioScenario) {
        return mEngine != null ? mEngine.setAudioProfile(AgoraAttributeConvertUtils.getAgoraProfile(audioProfile), AgoraAttributeConvertUtils.getAgoraScenario(audioScenario)) : -1;
    }

    /**
     * Forwards render start, per-frame and stop events from remote renderers to the internal event
     * handler; events are dropped while no handler is set or after it has been collected.
     */
    public RtcVendor.RenderCallback mRenderCallback = new RenderCallback() {
        @Override
        public void onVideoRenderStart(String channelId, String userId, boolean isLocal) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStart(channelId, userId, isLocal);
            }
        }

        @Override
        public void onVideoFrameRender(String channelId, String userId, boolean isLocal) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoFrameRender(channelId, userId, isLocal);
            }
        }

        @Override
        public void onVideoRenderStop(String channelId, String userId, boolean isLocal) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStop(channelId, userId, isLocal);
            }
        }
    };

    /**
     * Most callbacks turn the engine's int uid into a user string with getOnerStringUid, convert
     * stats or codes with AgoraAttributeConvertUtils, and forward only while the weak handler is
     * still reachable; otherwise the event is lost.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            getOnerStringUid(uid);
            if (mOnerHandler != null) {
                mOnerHandler.get();
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            int videoWidth = width;
            int videoHeight = height;
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                // One decode event produces two outside events, decoded and first-frame, with the
                // same size and time.
                mOnerHandler.get().onFirstRemoteVideoDecoded(userId, videoWidth, videoHeight, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(userId, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            int videoWidth = width;
            int videoHeight = height;
            // Uid 0 denotes the local user here, so the stored local id is used.
            String userId = uid == 0 ? mUserId : getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(userId, videoWidth, videoHeight, rotation);
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int state, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStateChanged(state, reason);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int state, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStateChanged(state, reason);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(final int uid, final int state, final int reason, final int elapsed) {
            String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStateChanged(userId, state, reason, elapsed);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, final int elapsed) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStateChanged(userId, state, reason, elapsed);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(userId, elapsed);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onClientRoleChanged(oldRole, newRole);
            }
            // When the new role value is 2, a worker task re-enables local video, but only if the
            // shared engine data still says video, local video and preview are all on.
            if (newRole == 2) {

                OnerThreadpool.postToWorker(() -> {
                    if (mEngine != null && OnerEngineData.instance().enableVideo && OnerEngineData.instance().enableLocalVideo && OnerEngineData.instance().startPreview)
                        mEngine.enableLocalVideo(true);
                });
            }
        }

        @Override
        public void onRemoteVideoStats(final IRtcEngineEventHandler.RemoteVideoStats stats) {
            final String userId = getOnerStringUid(stats.uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(AgoraAttributeConvertUtils.convertRemoteVideoStats(stats, userId));
            }
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(AgoraAttributeConvertUtils.convertLocalVideoStats(stats));
            }
        }

        @Override
        public void onRemoteAudioStats(final IRtcEngineEventHandler.RemoteAudioStats stats) {
            final String userId = getOnerStringUid(stats.uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStats(AgoraAttributeConvertUtils.convertRemoteAudioStats(stats, mRemoteAudioStatsMap, userId));
            }
        }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStats(AgoraAttributeConvertUtils.convertLocalAudioStats(stats));
            }
        }

        @Override
        public void onPublishAudioStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String userId = engine == null ? "" : engine.getUserId();
            // A move to state 2 reports the start of audio publishing, and only a move from 2 to 3
            // reports success; other transitions are not reported.
            if (newState == 2) {
                OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_AUDIO, channel, userId);
            } else if (oldState == 2 && newState == 3) {
                OnerReport.publishMediaSuccess(OnerReport.EVENT.PUBLISH_AUDIO_SUCCESS, channel, userId);
            }
        }

        @Override
        public void onPublishVideoStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            // Video publish events for any channel other than the one joined through joinChannel
            // are ignored; the audio handler above has no such filter.
            if (channel == null || !channel.equals(mChannelId))
                return;
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String userId = engine == null ? "" : engine.getUserId();
            if (newState == 2) {
                OnerReport.beginPublishMedia(OnerReport.EVENT.BEGIN_PUBLISH_VIDEO, channel, userId);
            } else if (oldState == 2 && newState == 3) {
                OnerReport.publishMediaSuccess(OnerReport.EVENT.PUBLISH_VIDEO_SUCCESS, channel, userId);
            }
        }

        @Override
        public void onSubscribeAudioStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            String userId = getOnerStringUid(uid);
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String localUserId = engine == null ? "" : engine.getUserId();
            if (newState == 2) {
                OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO, userId, channel, localUserId);
            } else if (oldState == 2 && newState == 3) {
                OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_AUDIO_SUCCESS, userId, channel, localUserId);
            }
        }

        @Override
        public void onSubscribeVideoStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            String userId = getOnerStringUid(uid);
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String localUserId = engine == null ? "" : engine.getUserId();
            if (newState == 2) {
                OnerReport.beginSubscribeMedia(OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO, userId, channel, localUserId);
            } else if (oldState == 2 && newState == 3) {
                OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_VIDEO_SUCCESS, userId, channel, localUserId);
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
            String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteSubscribeFallbackToAudioOnly(userId, isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason.Unknown);
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        }


        @Override
        public void onWarning(int warn) {
            if (mOnerHandler != null && mOnerHandler.get() != null && needReportOnWarning(String.valueOf(warn))) {
                mOnerHandler.get().onWarning(warn, AgoraAttributeConvertUtils.convertErrorCode(warn));
            }
        }

        @Override
        public void onError(int err) {
            // Error code 1009 is dropped before conversion and is never forwarded.
            if (err == 1009) {
                return;
            }
            int ecode = AgoraAttributeConvertUtils.convertErrorCode(err);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onError(err, ecode);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionLost() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionBanned() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(AgoraAttributeConvertUtils.convertRtcStats(stats));
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(AgoraAttributeConvertUtils.convertRtcStats(stats));
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] audioVolumeInfos, int totalVolume) {
            if (audioVolumeInfos == null || audioVolumeInfos.length == 0) {
                return;
            }
            com.ss.video.rtc.oner.audio.AudioVolumeInfo[] volumeInfo = new com.ss.video.rtc.oner.audio.AudioVolumeInfo[audioVolumeInfos.length];
            // The engine's total is discarded and rebuilt as the sum of the per-user volumes:
            // entries of 100 and 50 give 150.
            totalVolume = 0;
            for (int i = 0; i < audioVolumeInfos.length; i++) {
                IRtcEngineEventHandler.AudioVolumeInfo agoraVolume = audioVolumeInfos[i];
                String userId = getOnerStringUid(agoraVolume.uid);
                // the local user's entry comes without a channel id
                if (agoraVolume.uid == 0) {
                    agoraVolume.channelId = mChannelId;
                }
                volumeInfo[i] = new com.ss.video.rtc.oner.audio.AudioVolumeInfo(agoraVolume.channelId, userId, agoraVolume.volume);
                totalVolume = totalVolume + agoraVolume.volume;
            }
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(volumeInfo, totalVolume);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                int txNetworkQuality = AgoraAttributeConvertUtils.convertToOnerNetworkQuality(txQuality);
                int rxNetworkQuality = AgoraAttributeConvertUtils.convertToOnerNetworkQuality(rxQuality);
                // Uid 0 denotes the local user's quality, reported under the stored local id.
                if (uid == 0) {
                    mOnerHandler.get().onNetworkQuality(mUserId, txNetworkQuality, rxNetworkQuality);
                } else {
                    final String userId = getOnerStringUid(uid);
                    mOnerHandler.get().onNetworkQuality(userId, txNetworkQuality, rxNetworkQuality);
                }
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            final String userId = getOnerStringUid(uid);
            // The put keeps the map's size for a user already present, so only the first distinct
            // remote user starts the audio output stream.
            mAudioVolumeInfoMap.put(userId, 0);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(userId, elapsed);
                if (mAudioVolumeInfoMap.size() == 1)  {
                    mOnerHandler.get().startAudioOutputStream(mChannelId);
                }
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            final String userId = getOnerStringUid(uid);
            // The user's per-user stats state is dropped too; when the last remote user leaves,
            // the audio output stream is stopped.
            mAudioVolumeInfoMap.remove(userId);
            mRemoteAudioStatsMap.remove(userId);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(userId, reason);
                 if (mAudioVolumeInfoMap.size() == 0) {
                     mOnerHandler.get().stopAudioOutputStream();
                 }

            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(userId, muted);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(userId, muted);
            }
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(userId, enabled);
            }
        }

        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(userId, enabled);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The join flag is set on the worker, and any transcoding deferred before join is
            // replayed there and cleared. The outside handler is told at once and the audio input
            // stream is started.
            OnerThreadpool.postToWorker(() -> {
                mJoinChannelSuccess = true;
                if (mOnerLiveTranscoding != null) {
                    enableLiveTranscoding(mOnerLiveTranscoding);
                    mOnerLiveTranscoding = null;
                }
            });

            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, String.valueOf(userId), elapsed);
                mOnerHandler.get().startAudioInputStream(channel);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            final String userId = getOnerStringUid(uid);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, String.valueOf(userId), elapsed);
            }
        }

        @Override
        public void onStreamPublished(String s, int i) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublished(s, i);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

        }
    };

    /**
     * Bridges engine metadata either to an outside observer or, when none is set, to the single
     * outgoing buffer filled by pushExternalVideoFrame and the per-user incoming queues.
     */
    private IMetadataObserver mMetadataObserver = new IMetadataObserver() {
        @Override
        public int getMaxMetadataSize() {
            // 1024 bytes is the size the engine is told to expect, and onReadyToSendMetadata trims
            // to the same size.
            return 1024;
        }

        @Override
        public byte[] onReadyToSendMetadata(long timeStampMs) {
            IOnerMetadataObserver observer = mOnerMetadataObserver == null ? null : mOnerMetadataObserver.get();
            if (observer != null) {
                // callback to outside
                return observer.onReadyToSendMetadata(timeStampMs);
            } else {
                ByteBuffer byteBuffer = mMetadataReadyToSend;
                if (byteBuffer != null) {
                    // Larger buffers are cut at 1024 by moving the limit. For a 1500-byte buffer
                    // at position 0, 1024 bytes are sent and the other 476 are dropped.
                    if (byteBuffer.remaining() > 1024) {
                        byteBuffer.limit(1024);
                    }
                    byte[] metadata = new byte[byteBuffer.remaining()];
                    // Reading moves the buffer's position to its limit, so the same buffer yields
                    // an empty array on later calls until a frame with new extended data replaces
                    // it.
                    byteBuffer.get(metadata, 0, metadata.length);
                    return metadata;
                } else {
                    return new byte[0];
                }
            }
        }

        @Override
        public void onMetadataReceived(byte[] bytes, int uid, long timeStampMs) {
            IOnerMetadataObserver observer = mOnerMetadataObserver == null ? null : mOnerMetadataObserver.get();
            if (observer != null) {
                observer.onMetadataReceived(bytes, getOnerStringUid(uid), timeStampMs);
            } else {
                String userAccount = getOnerStringUid(uid);
                // In account mode the lookup can give null; such metadata is logged and dropped
                // instead of being queued under a null key.
                if (userAccount == null) {
                    OnerLogUtil.w("AgoraEngine", "getUserAccountByUid uid:" + uid + "userAccount is null");
                    return;
                }

                if (mExternalQueueMap.containsKey(userAccount)) {
                    Queue<ByteBuffer> queue = mExternalQueueMap.get(userAccount);
                    queue.add(ByteBuffer.wrap(bytes));
                } else {
                    Queue<ByteBuffer> queue = new ConcurrentLinkedQueue<>();
                    mExternalQueueMap.put(userAccount, queue);
                    queue.add(ByteBuffer.wrap(bytes));
                }
            }
        }
    };

    /**
     * Returns the oldest queued metadata for the account and removes it, or null when there is no
     * queue or it is empty.
     */
    public ByteBuffer getExternalDate(String userAccount) {
        if (mExternalQueueMap != null && mExternalQueueMap.containsKey(userAccount)) {
            Queue<ByteBuffer> queue = mExternalQueueMap.get(userAccount);
            if (queue.size() > 0) {
                return queue.remove();
            }
        }
        return null;
    }

    private ILogWriter mLogWriter = new ILogWriter() {
        @Override
        public int writeLog(byte[] bytes, long length) {
            if (mOnerHandler != null) {
                RtcVendorHandler onerHandler = mOnerHandler.get();
                if (bytes != null && length > 0){
                    String logStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    if (onerHandler != null) {
                        String loggerMessage =  "[agora_sdk_log]: " + logStr;
                        onerHandler.onLoggerMessage(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG, loggerMessage, null);
                    }
                }
            }
            return 0;
        }
    };

    /**
     * The first sighting of a code is reported and timed. Later ones are reported only after 60
     * seconds have passed, which also resets the timer: a code seen at 0 s, 30 s and 61 s is
     * reported at 0 s and 61 s.
     */
    private boolean needReportOnWarning(String warning) {
        Long beginTime = mAgoraOnWarningMap.get(warning);
        Long now = System.currentTimeMillis();
        if (beginTime != null) {
            if (now - beginTime >= WARNING_REPORT_INTERVAL) {
                mAgoraOnWarningMap.put(warning, now);
                return true;
            }
            return false;
        } else {
            mAgoraOnWarningMap.put(warning, now);
            return true;
        }
    }

    /**
     * Only the weak reference is cleared and the external-source renderer is detached; the
     * engine's local renderer is replaced by the setup methods, not here.
     */
    private void releaseLocalVideo() {
        if (mLocalRenderTool != null) {
            OnerLogUtil.i(TAG, "releaseLocalVideo mLocalRenderTool");
            mLocalRenderTool.clear();
            mLocalRenderTool = null;
        }
        mExtSourceRender.setVideoRender(null);
    }

    /**
     * Uid 0 gives the local id, and int mode gives the decimal string. Otherwise the engine fills
     * the account for the uid, and without an engine the account left in the fresh UserInfo is
     * returned.
     */
    public String getOnerStringUid(int uid) {
        UserInfo userInfo = new UserInfo();
        if (uid == 0) {
            return mUserId;
        } else if (mEnableIntInteract) {
            return String.valueOf(uid);
        } else
        if (mEngine != null) {
            mEngine.getUserInfoByUid(uid, userInfo);
        }
        return userInfo.userAccount;
    }

    /**
     * In account mode the engine fills the uid for the account, and without an engine the uid left
     * in the fresh UserInfo is returned; in int mode a non-numeric id throws
     * NumberFormatException.
     */
    public int getAgoraIntUid(String userId) {
        if (!mEnableIntInteract) {
            UserInfo userInfo = new UserInfo();
            if (mEngine != null) {
                mEngine.getUserInfoByUserAccount(userId, userInfo);
            }
            return userInfo.uid;
        } else {
            return Integer.parseInt(userId);
        }
    }

}
