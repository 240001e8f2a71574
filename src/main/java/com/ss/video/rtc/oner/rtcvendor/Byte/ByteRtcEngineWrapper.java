/*
 * Adapts one RTC engine (RtcEngine) to the RtcVendor interface. Incoming calls are mostly
 * null-checked and forwarded to mEngine, with Oner enums turned into engine enums. Engine
 * callbacks flow back through anonymous handlers that forward to weakly held Oner handlers. create
 * must come first: while mEngine is null most methods return -1 or do nothing, and destroy frees
 * the EGL base and queued data. Shared state links the two directions: dual-stream flags and maps
 * drive manual subscription in onStreamAdd, queues carry frame extended data out through the
 * metadata observer, and the stored transcoding config lets publish errors be retried.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Pair;
import android.view.SurfaceView;

import com.ss.video.rtc.engine.ByteRtcSysStats;
import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.IAudioFrameObserver;
import com.ss.video.rtc.engine.IMetadataObserver;
import com.ss.video.rtc.engine.IRtcRoom;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.handler.IRtcEngineAudioDeviceEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineInternalEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.loader.RtcNativeLibraryLoader;
import com.ss.video.rtc.engine.utils.ByteAudioFrame;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.audio.OnerAudioFrame;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.multiengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSinkWrapper;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.utils.ByteUtils;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerLibraryLoader;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteRtcEngineWrapper implements RtcVendor {

    private static String TAG = "ByteRtcEngineWrapper";

    // low stream presets, picked by closest aspect ratio
    private static OnerVideoPreset[] LowStreamDescription;

    /**
     * Maps 1, 2 and 3 to the product, BOE and test environments of the static RtcEngine.setEnv.
     * Any other value skips the call and returns -1. Being static, it works without an engine
     * instance.
     */
    @Override
    public int setEnvMode(int env_mode) {
        int ret = -1;
        switch(env_mode) {
            case 1:
                ret = RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvProduct);
                break;
            case 2:
                ret = RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvBOE);
                break;
            case 3:
                ret = RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvTest);
                break;
        }
        return ret;
    }

    static {
        // Runs once at class initialization. The native libraries are therefore loaded before any
        // instance method, create included, can reach RtcEngine.
        OnerLibraryLoader.loadByteAudioLibrary();
        OnerLibraryLoader.loadByteLibrary();
        // Five low-stream presets. getLowStreamDescription compares each preset's
        // getWidth()/getHeight() ratio with the main stream's ratio, then copies size, fps and
        // bandwidth from the closest one.
        LowStreamDescription = new OnerVideoPreset[]{new OnerVideoPreset(160, 160, 15, 68, null),
                new OnerVideoPreset(120, 160, 15, 45, null), new OnerVideoPreset(160, 120, 15, 45, null),
                new OnerVideoPreset(108, 192, 15, 50, null), new OnerVideoPreset(192, 108, 15, 50, null)};
    }

    private Context mContext = null;
    private String mAppId = null;

    /**
     * Set by joinChannel and cleared by leaveChannel and destroy. joinChannel refuses a second
     * join while it is true, and setRemoteVideoStream only subscribes while it is true.
     */
    private boolean mIsInRoom = false;
    /**
     * Engine handle, null before create and after destroy. That is why nearly every method checks
     * it and returns -1 or false when it is missing.
     */
    RtcEngine mEngine;


    /**
     * Handlers are held weakly, so the wrapper does not keep them alive. Every callback re-reads
     * get() and drops the event if the referent is gone.
     */
    private WeakReference<RtcVendorHandler> mOnerHandler = null;
    private WeakReference<RtcVendorInternalEventHandler> mOnerInternalEventHandler;
    private WeakReference<OnerEngineInternalEventHandlerProxy> mByteInternalEventHandler;

    /**
     * Read by setVideoResolution and setVideoLowStreamResolution. When true they send a two-entry
     * profile list to the engine, main stream first and low stream second.
     */
    private boolean mEnableSendDualStream = false;
    /**
     * Last main-stream description built by setVideoResolution. setVideoLowStreamResolution reuses
     * it to rebuild the two-profile list.
     */
    private VideoStreamDescription mStreamDescription = null;
    /**
     * Explicit low-stream description. When set, getLowStreamDescription returns it in place of a
     * preset.
     */
    private VideoStreamDescription mLowStreamDescription = null;

    /**
     * When true, the engine runs in manual subscribe mode, and onStreamAdd and
     * setRemoteVideoStream pick the layer index through getSubIndex.
     */
    private boolean mEnableRecvDualStream = false;
    /**
     * Stream type used in onStreamAdd when no per-user choice is buffered. 0 selects the
     * highest-bitrate layer; any other value selects the lowest.
     */
    private int mDefaultRecvVideoStream = 0;

    /**
     * Keyed by remote user id. Holds streams seen in onStreamAdd while receiving dual streams, so
     * setRemoteVideoStream can resubscribe them with another layer.
     */
    private ConcurrentHashMap<String, ByteStream> mStreamTypeMap = new ConcurrentHashMap<>();
    /**
     * Stream types asked for by setRemoteVideoStream before that user's stream arrived.
     * onStreamAdd consumes and removes the entry, and onUserOffline discards it.
     */
    private ConcurrentHashMap<String, Integer> mStreamBuffer = new ConcurrentHashMap<>();
    /**
     * Maps "userId_isScreen" keys to user ids for streams currently added. onStreamSubscribed uses
     * it to resolve the remote id for reporting.
     */
    private ConcurrentHashMap<String, String> mStreamMap = new ConcurrentHashMap<>();

    /**
     * Shared EGL base, created in create and released in destroy. Remote and screen sinks are
     * given its context.
     */
    private EglBase mByteEglBase = null;
    /**
     * Mirror state applied to each new local sink or render tool. setLocalVideoMirrorMode updates
     * it and also the current ones.
     */
    private boolean mIsMirrorMode = true;
    /**
     * Current local camera or screen sink, kept so mirror changes can reach it.
     */
    private ByteVideoSink mLocalVideo = null;

    private boolean mEnableIntInteractVersion = false;

    private WeakReference<IOnerAudioFrameObserver> mOnerAudioFrameObserver = null;
    private WeakReference<IOnerMetadataObserver> mOnerMetadataObserver = null;

    private boolean mIsRegisterAudioFrameObserver = false;

    /**
     * Channel and user ids recorded at join. They are attached to OnerReport errors and to volume
     * infos.
     */
    private String mChannelId = "";

    /**
     * Extended data from pushExternalVideoFrame waiting to go out through onReadyToSendMetadata.
     * It is filled only when no metadata observer is set.
     */
    private Queue<ByteBuffer> mExternalDataList = new ConcurrentLinkedQueue<>();
    /**
     * Received metadata per callback key. It is queued when no Oner metadata observer is set and
     * drained by getExternalDate.
     */
    private Map<String,Queue<ByteBuffer>> mExternalQueueMap = new ConcurrentHashMap<>();

    private String mUserId = "";
    /**
     * True when create got a non-null EGL context. It is passed to the engine with each pushed
     * external video frame.
     */
    private boolean mIsDirectEncode = false;

    /**
     * Set by setExternalVideoSource. It chooses the render-tool path in setupLocalVideo, makes
     * pushExternalVideoFrame render locally, and silences onFirstLocalVideoFrame.
     */
    private boolean mIsExtVideoSource = false;
    /**
     * Draws pushed external frames into the local render tool. It receives the handler reference
     * in create and is reset on leave.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();;
    /**
     * Weak view of the tool handed to mExtSourceRender, kept so mirror changes can reach it.
     */
    private WeakReference<VideoRenderTool> mLocalRenderTool = null;

    /**
     * Order matters here. The EGL base exists before any sink needs it, the handler reference is
     * set before the engine can deliver callbacks, and checkLibraryLoader runs before
     * RtcEngine.create. The same event handler is passed to create and installed again through the
     * setter. The result tells whether an engine was created.
     */
    @Override
    public boolean create(String appId, byte[] config, Context context, RtcVendorHandler handler) {
        mContext = context;
        mAppId = appId;
        createEglContext();

        mOnerHandler = new WeakReference<>(handler);

        checkLibraryLoader();

        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        mEngine.setRtcEngineEventHandler(mRtcEventHandler);
        mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);

        return (mEngine != null);
    }




    /**
     * Same steps as the plain create, but takes an EGL14 context. A non-null context is handed
     * both to the EGL base and to the engine, and it also turns on direct encode for pushed
     * external frames.
     */
    @Override
    public boolean create(String appId, byte[] config, Context context, RtcVendorHandler handler, EGLContext eglContext) {
        OnerLogUtil.w(TAG, "create eglContext:" + eglContext);
        mContext = context;
        mAppId = appId;
        mIsDirectEncode = eglContext != null;

        createEglContext(eglContext);

        mOnerHandler = new WeakReference<>(handler);

        checkLibraryLoader();

        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler, eglContext);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        mEngine.setRtcEngineEventHandler(mRtcEventHandler);
        mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);

        return (mEngine != null);
    }

    /**
     * Variant taking an EGL10 context. The EGL base is built with EGL10 here and shares the given
     * context when one is supplied; a non-null context also turns on direct encode.
     */
    @Override
    public boolean create(String appId, byte[] config, Context context, RtcVendorHandler handler, javax.microedition.khronos.egl.EGLContext eglContext) {
        OnerLogUtil.w(TAG, "create eglContext:" + eglContext);
        mContext = context;
        mAppId = appId;
        mIsDirectEncode = eglContext != null;

        createEglContext(eglContext);

        mOnerHandler = new WeakReference<>(handler);

        checkLibraryLoader();

        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler, eglContext);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        mEngine.setRtcEngineEventHandler(mRtcEventHandler);
        mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);

        return (mEngine != null);
    }

    /**
     * Drops local render state, optionally tears down the engine, frees the EGL base and empties
     * both metadata queues. mEngine is only dereferenced here. The engine itself is destroyed only
     * when destroyProvider is true, through the static RtcEngine.destroy.
     */
    @Override
    public void destroy(boolean destroyProvider) {
        if(mLocalVideo != null) {
            mLocalVideo = null;
        }
        releaseLocalVideo();
        if (destroyProvider)
            destroyProviderEngine();
        destroyEglContext();
        mIsInRoom = false;

        mEngine = null;
        mLocalVideo = null;
        if (mExternalDataList != null)
            mExternalDataList.clear();
        if (mExternalQueueMap != null) {
            // Empties every per-callback metadata queue, then the map itself, so nothing received
            // earlier can be read by getExternalDate afterwards.
            for (Queue<ByteBuffer> list : mExternalQueueMap.values()) {
                list.clear();
            }
            mExternalQueueMap.clear();
        }
    }

    @Override
    public int setBusinessId(String businessId) {
        if(mEngine != null)
            return mEngine.setBusinessId(businessId);
        return -1;
    }

    /**
     * Static call that does not go through mEngine, so it runs even after the reference was
     * cleared.
     */
    private void destroyProviderEngine() {
        RtcEngine.destroy();
    }

    /**
     * Weak reference. Render callbacks from mRenderCallback are forwarded to it and dropped once
     * it is collected.
     */
    @Override
    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler handler) {
        mOnerInternalEventHandler = new WeakReference<>(handler);
    }

    /**
     * Receives ICE mux notices relayed by mRtcInternalEventHandler.
     */
    @Override
    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy handler) {
        mByteInternalEventHandler = new WeakReference<>(handler);
    }

    /**
     * Static and usable before create. A null id returns -1 without calling the engine.
     */
    @Override
    public int setDeviceId(String deviceId) {
        int ret = -1;
        if(deviceId != null) {
            ret = RtcEngine.setDeviceId(deviceId);
        }
        return ret;
    }

    /**
     * Each Oner profile maps one to one to an engine profile. Any non-zero result is reported
     * through OnerReport with the current channel and user id, including the -1 returned when
     * there is no engine.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        int ret = -1;
        if(mEngine != null) {
            switch (profile) {
                case CHANNEL_PROFILE_COMMUNICATION:
                    ret = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION);
                    break;
                case CHANNEL_PROFILE_LIVE_BROADCASTING:
                    ret = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_LIVE_BROADCASTING);
                    break;
                case CHANNEL_PROFILE_GAME:
                    ret = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_GAME);
                    break;
                case CHANNEL_PROFILE_CLOUD_GAME:
                    ret = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_CLOUD_GAME);
                    break;
            }
        }
        if(ret != 0) {
            OnerReport.error(ret, "Provider setChannelProfile return error", "", mChannelId, mUserId);
        }
        return ret;
    }

    @Override
    public void setExternalVideoRender(boolean useTexture, int textureId) {
    }

    @Override
    public void setForceGlobalAPIServer(boolean force) {
    }

    /**
     * Returns a plain SurfaceView with no renderer attached. Rendering is bound later when the
     * view arrives in a canvas for setupLocalVideo or setupRemoteVideo.
     */
    @Override
    public SurfaceView createSurfaceView(Context context, String uid) {
        return new SurfaceView(context);
    }

    /**
     * Returns null when there is no engine or the engine gives no room. Otherwise it wraps the
     * engine room together with this wrapper, so the adapter can reach the wrapper's shared state.
     */
    @Override
    public RtcRoomAdapter createRoom(String channelId) {

        if (mEngine == null) {
            return null;
        }
        IRtcRoom room = mEngine.createRoom(channelId);
        if(room == null) {
            return null;
        }
        return new ByteRtcRoomWrapper(this,channelId,room);
    }

    /**
     * Both audience roles map to the engine's silent audience. A role outside the switch leaves
     * -1, which is reported like any engine error.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (mEngine == null) {
            return -1;
        }
        int ret = -1;
        switch (role) {
            case CLIENT_ROLE_BROADCASTER:
                ret = mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
                break;
            case CLIENT_ROLE_AUDIENCE:
            case CLIENT_ROLE_AUDIENCE_SILENT:
                ret = mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE);
                break;
        }
        if(ret != 0) {
            OnerReport.error(ret, "Provider setClientRole return error", "", mChannelId, mUserId);
        }
        return ret;
    }

    /**
     * A call while mIsInRoom is true returns -1 at once. The ids are stored before the engine
     * check, so error reports carry them. The metadata observer is registered before joining, and
     * mIsInRoom is set true whatever the engine returns.
     */
    @Override
    public int joinChannel(String token, String channel, String info, String uid, String gUserInfo) {
        if (mIsInRoom) {
            return -1;
        }

        mUserId = uid;
        mChannelId = channel;

        int ret = -1;
        if (mEngine != null) {
            mEngine.registerMetadataObserver(mByteMetadataObserver);
            ret = mEngine.joinChannel(token, channel, null, uid);
            mIsInRoom = true;
        }
        if(ret != 0) {
            OnerReport.error(ret, "Provider joinChannel return error", "", mChannelId, mUserId);
        }
        return ret;
    }

    /**
     * Resets channel state even without an engine: the channel id, the current local sink, the
     * stream-key map and the external render tool. mStreamTypeMap and mStreamBuffer keep their
     * entries.
     */
    @Override
    public int leaveChannel() {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.leaveChannel();
            mIsInRoom = false;
        }

        mChannelId = "";
        mLocalVideo = null;
        mStreamMap.clear();
        releaseLocalVideo();
        mExtSourceRender.onLeaveChannel();
        return ret;
    }

    /**
     * Stores the main description for setVideoLowStreamResolution. With dual sending on, the list
     * holds main then low, both with the same encoder preference. Any degradation preference other
     * than MAINTAIN_FRAMERATE, null included, selects MaintainQuality.
     */
    @Override
    public int setVideoResolution(int width, int height, int frameRate, int maxKbps, OnerDefines.OnerDegradationPrefer degradationPrefer) {
        if (mEngine == null) {
            return -1;
        }
        VideoStreamDescription videoDesc = new VideoStreamDescription();
        videoDesc.videoSize = new Pair<>(width, height);
        videoDesc.frameRate = frameRate;
        videoDesc.maxKbps = maxKbps;
        mStreamDescription = videoDesc;

        int ret = -1;

        if (mEnableSendDualStream) {
            // When an explicit low description exists, this is that same object, so its encoder
            // preference is overwritten here.
            VideoStreamDescription lowDesc = getLowStreamDescription(width,height);
            if(degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE){
                lowDesc.encodePreference = VideoStreamDescription.EncoderPreference.MaintainFramerate;
                videoDesc.encodePreference = VideoStreamDescription.EncoderPreference.MaintainFramerate;
            }else{
                lowDesc.encodePreference = VideoStreamDescription.EncoderPreference.MaintainQuality;
                videoDesc.encodePreference = VideoStreamDescription.EncoderPreference.MaintainQuality;
            }
            VideoStreamDescription list[] = {videoDesc, lowDesc};
            ret = mEngine.setVideoProfiles(list);
        } else {
            if(degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE){
                videoDesc.encodePreference = VideoStreamDescription.EncoderPreference.MaintainFramerate;
            }else{
                videoDesc.encodePreference = VideoStreamDescription.EncoderPreference.MaintainQuality;
            }
            VideoStreamDescription list[] = {videoDesc};
            ret = mEngine.setVideoProfiles(list);
        }
        if(ret != 0) {
            OnerReport.error(ret, "Provider setVideoResolutions return error", "", mChannelId, mUserId);
        }
        return ret;
    }


    /**
     * Records the flag even without an engine, so setupLocalVideo can choose its path from it.
     */
    @Override
    public void setExternalVideoSource(boolean bCustomCapture, boolean textureType, boolean isAutoPush, boolean isEncodedFrame) {
        mIsExtVideoSource = bCustomCapture;
        if (mEngine != null) {
            mEngine.setExternalVideoSource(bCustomCapture, textureType, isAutoPush, isEncodedFrame);
        }
    }

    /**
     * Frame extended data travels through the metadata channel, not inside the frame. If an Oner
     * metadata observer is set, a frame carrying extended data is reported with code 1213 and
     * refused with false. Without an observer, the buffer is queued for onReadyToSendMetadata.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame videoFrame,boolean intelliSync) {
        boolean ret = false;
        if (videoFrame.videoFrameExtendedData != null && mOnerMetadataObserver != null) {
            OnerReport.error(1213, "push extended data on video frame with using metadata observer", "", mChannelId, mUserId);
            OnerLogUtil.w(TAG, "pushExternalVideoFrame error videoFrameExtendedData:" + videoFrame.videoFrameExtendedData + " OnerMetadataObserver:" + mOnerMetadataObserver);
            ret = false;
            return ret;
        }
        if (videoFrame.videoFrameExtendedData != null && mOnerMetadataObserver == null) {
            mExternalDataList.add(videoFrame.videoFrameExtendedData);
        }
        // External sources are also drawn locally through the render wrapper, even when
        // intelliSync is false.
        if (mExtSourceRender != null && mIsExtVideoSource) {
            mExtSourceRender.renderVideoFrame(videoFrame);
        }
        // The frame goes to the engine only when intelliSync is true. Its extended data is cleared
        // on the caller's frame first, so it is not converted with the frame. Otherwise the method
        // returns false even after rendering.
        if (mEngine != null && intelliSync) {
            videoFrame.videoFrameExtendedData = null;
            ret = mEngine.pushExternalVideoFrame(ByteAttributeConvertUtils.convertVideoFrame(videoFrame), mIsDirectEncode);
        }
        return ret;
    }

    @Override
    public int switchCamera() {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.switchCamera();
        }
        return ret;
    }


    /**
     * For external sources, builds a VideoRenderTool fed I420 byte buffers by
     * pushExternalVideoFrame and returns 1 without touching the engine. For camera capture, builds
     * a ByteVideoSink with no shared EGL context and attaches it to the engine's local render. A
     * surface view is preferred over a texture view.
     */
    @Override
    public int setupLocalVideo(OnerVideoCanvas video) {
        if (mEngine == null) {
            return -1;
        }
        int ret = 1;
        if(mIsExtVideoSource) {
            OnerLogUtil.i(TAG, "setupLocalVideo mUseExtSource");
            VideoRenderTool videoRenderTool;
            if (video.surfaceView != null) {
                videoRenderTool = new VideoRenderTool(video.surfaceView, video.channelId, mUserId, null);
            }else{
                videoRenderTool = new VideoRenderTool(video.textureView, video.channelId, mUserId, null);
            }
            // Detaches the previous render tool from mExtSourceRender before this one is
            // installed.
            releaseLocalVideo();
            videoRenderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRenderTool.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRenderTool.setMirror(mIsMirrorMode);
            videoRenderTool.bind2LocalVideo(true);
            mExtSourceRender.setVideoRender(videoRenderTool);
            mLocalRenderTool = new WeakReference<>(videoRenderTool);
        }else {
            // The sink takes the surface view, else the texture view, else the raw surface. With
            // none of them it is attached without a view.
            ByteVideoSink byteVideoSink = new ByteVideoSink(null, video.channelId, video.uid, true, false, null);
            if (video.surfaceView != null) {
                byteVideoSink.setRenderView(video.surfaceView);
            } else if (video.textureView != null) {
                byteVideoSink.setRenderView(video.textureView);
            } else if (video.surface != null) {
                byteVideoSink.setRenderView(video.surface);
            }
            byteVideoSink.setMirrorMode(mIsMirrorMode);

            ret = mEngine.setupLocalVideoRender(byteVideoSink, video.uid);
            mLocalVideo = byteVideoSink;
        }
        return ret;

    }


    /**
     * A null sink clears the engine's local renderer for uid. Otherwise the Oner sink is wrapped
     * for the engine.
     */
    @Override
    public int setupLocalVideoRender(IOnerVideoSink videoSink, String uid) {
        if (mEngine != null) {
            if (videoSink == null) {
                return mEngine.setupLocalVideoRender(null, uid);
            } else {
                ByteVideoSinkWrapper byteVideoSink = new ByteVideoSinkWrapper(videoSink);
                return mEngine.setupLocalVideoRender(byteVideoSink, uid);
            }
        }
        return -1;
    }

    /**
     * Any converted mode other than 2 turns mirroring on. The flag goes to the current sink and
     * render tool and to those created later. Always returns 0.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        mIsMirrorMode = (ByteAttributeConvertUtils.convertToByteMirrorMode(mirrorMode) != 2) ? true : false;
        if (mLocalVideo != null) {
            mLocalVideo.setMirrorMode(mIsMirrorMode);
        }
        if(mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().setMirror(mIsMirrorMode);
        }
        return 0;
    }

    /**
     * Remote sinks share the wrapper's EGL context. They report render start, each frame and stop
     * through mRenderCallback to the internal handler.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas video) {
        if (mEngine == null) {
            return -1;
        }

        ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, false, false, mRenderCallback);
        if (video.surfaceView != null) {
            videoSink.setRenderView(video.surfaceView);
        } else if (video.textureView != null) {
            videoSink.setRenderView(video.textureView);
        } else if (video.surface != null) {
            videoSink.setRenderView(video.surface);
        }

        return mEngine.setupRemoteVideoRender(videoSink, video.channelId, video.uid);
    }


    /**
     * Variant scoped to an explicit channel. A null sink detaches the renderer for that user in
     * that channel; a non-null sink is wrapped with this wrapper and the render callback.
     */
    protected int setupRemoteVideoRender(IOnerVideoSink videoSink, String channelId,String uid){
        if (mEngine != null) {
            if (videoSink == null) {
                return mEngine.setupRemoteVideoRender(null, channelId, uid);
            } else {
                ByteVideoSinkWrapper byteVideoSink = new ByteVideoSinkWrapper(videoSink,this,mRenderCallback,uid,channelId);
                return mEngine.setupRemoteVideoRender(byteVideoSink, channelId, uid);
            }
        }
        return -1;
    }

    /**
     * Variant without a channel argument; the wrapper still tags the sink with the current
     * mChannelId for render callbacks. onUserOffline calls it with null on a worker thread to
     * detach a departed user.
     */
    @Override
    public int setupRemoteVideoRender(IOnerVideoSink videoSink, String uid) {
        if (mEngine != null) {
            if (videoSink == null) {
                return mEngine.setupRemoteVideoRender(null, uid);
            } else {
                ByteVideoSinkWrapper byteVideoSink = new ByteVideoSinkWrapper(videoSink,this,mRenderCallback,uid,mChannelId);
                return mEngine.setupRemoteVideoRender(byteVideoSink, uid);
            }
        }
        return -1;
    }

    @Override
    public int startPreview() {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.startPreview();
        }
        return ret;
    }

    @Override
    public int stopPreview() {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.stopPreview();
        }
        return ret;
    }

    /**
     * Switches capture, local publishing and all remote video together. Returns 0 whatever the
     * engine returns, and also when there is no engine.
     */
    @Override
    public int enableVideo(boolean enable) {
        if (mEngine != null) {
            if (enable) {
                mEngine.enableLocalVideo(true);
                mEngine.muteLocalVideoStream(false);
                mEngine.muteAllRemoteVideoStreams(false);
            } else {
                mEngine.enableLocalVideo(false);
                mEngine.muteLocalVideoStream(true);
                mEngine.muteAllRemoteVideoStreams(true);
            }
        }
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.enableLocalVideo(enable);
        }
        return ret;
    }

    @Override
    public int muteLocalVideoStream(boolean bMuted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.muteLocalVideoStream(bMuted);
        }
        return ret;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean bMuted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.muteRemoteVideoStream(uid, bMuted);
        }
        return ret;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean bMuted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.muteAllRemoteVideoStreams(bMuted);
        }
        return ret;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.setDefaultMuteAllRemoteVideoStreams(muted);
        }
        return ret;
    }

    /**
     * Only stores the flag. It takes effect at the next setVideoResolution or
     * setVideoLowStreamResolution.
     */
    @Override
    public int enableSendDualStream(boolean enable) {
        mEnableSendDualStream = enable;

        return 0;
    }

    /**
     * Turning dual receive on switches audio and video subscription to manual, so the wrapper
     * chooses each stream's layer in onStreamAdd. Turning it off restores automatic subscription
     * for both.
     */
    @Override
    public int enableRecvDualStream(boolean enable) {

        if (mEngine == null) {
            return -1;
        }

        mEnableRecvDualStream = enable;
        if (mEnableRecvDualStream) {
            mEngine.enableAutoSubscribe(RtcEngine.SubscribeMode.MANUAL_SUBSCRIBE_MODE, RtcEngine.SubscribeMode.MANUAL_SUBSCRIBE_MODE);
        } else {
            mEngine.enableAutoSubscribe(RtcEngine.SubscribeMode.AUTO_SUBSCRIBE_MODE, RtcEngine.SubscribeMode.AUTO_SUBSCRIBE_MODE);
        }
        return 0;
    }

    /**
     * Ignored unless receiving dual streams. It applies to streams that arrive later, not to those
     * already subscribed.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {

        if (mEngine == null) {
            return -1;
        }

        if (mEnableRecvDualStream) {
            mDefaultRecvVideoStream = streamType;
        }
        return 0;
    }

    /**
     * Acts only while in a room with dual receive on. For a known user, resubscribes the stored
     * stream with the layer getSubIndex picks for the type. For an unknown user, buffers the type
     * for onStreamAdd. Returns 0 in every case once an engine exists.
     */
    @Override
    public int setRemoteVideoStream(String uid, int type) {
        if (mEngine == null) {
            return -1;
        }

        if (mEnableRecvDualStream) {
            if (mIsInRoom) {
                if (mStreamTypeMap.containsKey(uid)) {
                    for (ByteStream info : mStreamTypeMap.values()) {
                        if (info.userId.equals(uid)) {
                            SubscribeConfig config = new SubscribeConfig();
                            config.subAudio = true;
                            config.subVideo = true;
                            config.isScreen = info.isScreen;
                            config.videoIndex = getSubIndex(info, type);
                            mEngine.subscribeStream(info.userId, config);
                        }
                    }
                } else {
                    mStreamBuffer.put(uid, type);
                }
            }
        }

        return 0;
    }

    /**
     * Always stores the description, which getLowStreamDescription then returns in place of a
     * preset. The engine is updated right away only when dual sending is on and a main description
     * exists. Otherwise the next setVideoResolution picks it up.
     */
    @Override
    public int setVideoLowStreamResolution(int width, int height, int frameRate, int bitrate) {
        mLowStreamDescription = new VideoStreamDescription();
        mLowStreamDescription.videoSize = new Pair<>(width, height);
        mLowStreamDescription.frameRate = frameRate;
        mLowStreamDescription.maxKbps = bitrate;

        if (mEnableSendDualStream && (mStreamDescription != null)) {
            VideoStreamDescription list[] = {mStreamDescription, mLowStreamDescription};

            mEngine.setVideoProfiles(list);
        }

        return 0;
    }

    /**
     * Switches capture, local publishing and all remote audio together. Returns 0 whatever the
     * engine returns, and also without an engine.
     */
    @Override
    public int enableAudio(boolean bEnable) {
        if (mEngine != null) {
            if (bEnable) {
                mEngine.enableLocalAudio(true);
                mEngine.muteLocalAudioStream(false);
                mEngine.muteAllRemoteAudioStreams(false);
            } else {
                mEngine.enableLocalAudio(false);
                mEngine.muteLocalAudioStream(true);
                mEngine.muteAllRemoteAudioStreams(true);
            }
        }
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean bEnable) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.enableLocalAudio(bEnable);
        }
        return ret;

    }

    @Override
    public int muteLocalAudioStream(boolean bMuted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.muteLocalAudioStream(bMuted);
        }
        return ret;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean bMuted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.muteRemoteAudioStream(uid, bMuted);
        }
        return ret;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean bMuted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.muteAllRemoteAudioStreams(bMuted);
        }
        return ret;
    }


    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.setDefaultMuteAllRemoteAudioStreams(muted);
        }
        return ret;
    }


    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        int ret = -1;
        if (mEngine != null) {
            ret = mEngine.enableAudioVolumeIndication(interval, smooth);
        }
        return ret;
    }

    /**
     * Forwards to the engine's setEnableSpeakerphone, the same call setEnableSpeakerphone makes.
     */
    @Override
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        int result = -1;
        if (mEngine != null) {
            result = mEngine.setEnableSpeakerphone(defaultToSpeaker);
        }
        return result;
    }

    @Override
    public int setEnableSpeakerphone(boolean enableSpeaker) {
        int result = -1;
        if (mEngine != null) {
            result = mEngine.setEnableSpeakerphone(enableSpeaker);
        }
        return result;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        boolean isEnable = false;
        if (mEngine != null) {
            isEnable = mEngine.isSpeakerphoneEnabled();
        }
        return isEnable;
    }

    @Override
    public void enableIntInteractVersion(boolean enable) {
        mEnableIntInteractVersion = enable;
    }

    @Override
    public boolean isEnableIntInteractVersion() {
        return mEnableIntInteractVersion;
    }

    /**
     * Keeps the converted config and resets the retry count, so handleTransCodeError can re-enable
     * transcoding with it. Returns 0 even without an engine.
     */
    @Override
    public int enableLiveTranscoding(OnerLiveTranscoding transcoding) {

        if (mEngine != null) {
            mTransCodeCnt = 0;
            mLiveTransCoding = ByteAttributeConvertUtils.convertOnerLiveTranscoding(transcoding);
            mEngine.enableLiveTranscoding(mLiveTransCoding);
        }
        return 0;
    }

    /**
     * Clearing the stored config stops later publish results from being retried or reported to the
     * handler.
     */
    @Override
    public int disableLiveTranscoding() {
        if (mEngine != null) {
            mEngine.disableLiveTranscoding();
            mLiveTransCoding = null;
            mTransCodeCnt = 0;
        }
        return 0;
    }

    /**
     * Also updates the stored config, so a retry in handleTransCodeError re-enables transcoding
     * with the latest layout.
     */
    @Override
    public int setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        if (mEngine != null) {
            LiveTranscoding.Layout layout = ByteAttributeConvertUtils.convertOnerLiveTranscodingLayout(transcoding);
            if (mLiveTransCoding != null) {
                mLiveTransCoding.setLayout(layout);
            }
            mEngine.setVideoCompositingLayout(layout);
        }
        return 0;
    }

    //audio
    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        // The device event handler is set before the external device is enabled, so record and
        // playout start and stop are reported. The channel count is passed for both record and
        // playout. A true engine result maps to 0; anything else maps to -1.
        int result = -1;
        if (mEngine != null) {
            mEngine.setAudioDeviceEventHandler(mAudioDeviceEventHandler);
            boolean ret = mEngine.setExternalAudioDevice(enabled, sampleRate, channels, channels);
            if (ret) result = 0;
        }
        return result;
    }

    @Override
    public void enableExternalAudioDevice(boolean enable) {
    }

    @Override
    public int enableInEarMonitoring(boolean enable) {
        return 0;
    }

    @Override
    public int setExternalAudioSink(boolean enable, int sampleRate, int channels) {
        return 0;
    }

    /**
     * The engine returns a boolean: true maps to 0, while false or no engine gives -1.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate) {
        int result = -1;
        if (mEngine != null) {
            boolean ret = mEngine.pushExternalAudioFrame(data, sampleRate);
            if (ret) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Fills data with playout audio from the engine, using the same 0/-1 mapping as
     * pushExternalAudioFrame.
     */
    @Override
    public int pullPlaybackAudioFrame(byte[] data, int sampleRate) {
        int result = -1;
        if (mEngine != null) {
            boolean ret = mEngine.pullExternalAudioFrame(data, sampleRate);
            if (ret) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Expects a JSON object holding a "bytertc" object; only that inner object is passed on, as
     * text, to the static RtcEngine.setParameters. Null or empty input returns 0 without work.
     * Malformed JSON, or a missing "bytertc" key, throws JSONException from org.json and returns
     * -1.
     */
    @Override
    public int setParameters(String parames) {
        int result = 0;
        if(parames == null || parames.isEmpty()) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(parames);

            JSONObject paramsJson = jsonObject.getJSONObject("bytertc");
            if( paramsJson != null) {
                result = RtcEngine.setParameters(paramsJson.toString());
            }
        }catch (JSONException e) {
            return -1;
        }
        return result;
    }

    /**
     * Static, so it applies without an engine. Always returns 0.
     */
    @Override
    public int setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        RtcEngine.setLoggerMessageLevel(ByteAttributeConvertUtils.convertByteLogLevel(level));
        return 0;
    }

    /**
     * The callback is handed on only when an engine exists; otherwise -1.
     */
    @Override
    public int setOnDestroyCompletedCallback(Runnable completedCallback) {
        if (mEngine != null) {
            mEngine.setOnDestroyCompletedCallback(completedCallback);
            return 0;
        }
        return -1;
    }

    @Override
    public String getProviderSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    /**
     * Returns the engine's long result, or -1 without an engine. Send results come back through
     * onUserMessageSendResult.
     */
    @Override
    public long sendUserMessage(String uid, String data) {
        if (mEngine != null) {
            return mEngine.sendUserMessage(uid, data);
        }
        return -1;
    }

    @Override
    public long sendUserBinaryMessage(String uid, byte[] data) {
        if (mEngine != null) {
            return mEngine.sendUserBinaryMessage(uid, data);
        }
        return -1;
    }

    /**
     * Log filter, log file, test environment and audio profile return -1 here without doing
     * anything.
     */
    @Override
    public int setLogFilter(OnerDefines.LogFilter filter) {
        return -1;
    }

    @Override
    public int setLogFile(String filePath) {
        return -1;
    }

    @Override
    public int setUseTestEnvironment(boolean enable) {
        return -1;
    }

    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile audioDefinition, OnerDefines.OnerAudioScenario audioScenario) {
        return -1;
    }

    /**
     * Same pattern as the user message calls: the engine's long result, or -1 without an engine.
     * Results arrive through onRoomMessageSendResult.
     */
    @Override
    public long sendRoomMessage(String data) {
        if (mEngine != null) {
            return mEngine.sendRoomMessage(data);
        }
        return -1;
    }

    @Override
    public long sendRoomBinaryMessage(byte[] data) {
        if (mEngine != null) {
            return mEngine.sendRoomBinaryMessage(data);
        }
        return -1;
    }

    @Override
    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        if (mEngine != null) {
            return  mEngine.setMixedAudioFrameParameters(sampleRate, samplesPerCall);
        }
        return false;
    }


    @Override
    public String getName() {
        return "byte";
    }

    /**
     * The option int is passed to the engine unchanged.
     */
    @Override
    public int setLocalPublishFallbackOption(int option) {
        if(mEngine != null)
            return mEngine.setPublishFallbackOption(option);
        return -1;
    }



    /**
     * One internal observer is registered with the engine at most once, and it forwards to
     * whichever Oner observer is held weakly. A later non-null observer only replaces the
     * reference and returns -1. Null unregisters if registered; otherwise it also returns -1.
     */
    @Override
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        if (mEngine == null) {
            return -1;
        }
        if (observer != null) {
            mOnerAudioFrameObserver = new WeakReference<>(observer);

            if (!mIsRegisterAudioFrameObserver) {
                mIsRegisterAudioFrameObserver = true;
                return mEngine.registerAudioFrameObserver(mAudioFrameObserver);
            }
        } else {
            if (mIsRegisterAudioFrameObserver) {
                mIsRegisterAudioFrameObserver = false;
                return mEngine.registerAudioFrameObserver(null);
            }
        }
        return -1;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopBack, boolean replace, int cycle) {
        if (mEngine != null) {
            return mEngine.startAudioMixing(filePath, loopBack, replace, cycle);
        }
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        if (mEngine != null) {
            return mEngine.stopAudioMixing();
        }
        return -1;
    }

    /**
     * Gain used by pushAudioMixingStreamData. adjustAudioPlayoutMixPower keeps it within 0 to 1,
     * and 1.0 skips scaling.
     */
    private float mixVolume = 1.0f;
    /**
     * Scales the caller's buffer in place before pushing it. Every two bytes become a 16-bit
     * sample through ByteUtils, are multiplied by mixVolume and truncated by the short cast. With
     * mixVolume 0.5, a sample read as 1000 becomes 500 and -7 becomes -3. An odd trailing byte is
     * left as is.
     */
    @Override
    public boolean pushAudioMixingStreamData(byte[] data, int sampleCount) {
        boolean ret = false;
        if (mEngine != null) {
            if (mixVolume != 1.0f) {
                for (int i = 0; i < data.length - 1; i += 2) {
                    short volume = (short) (ByteUtils.byteToShort(data[i], data[i + 1]) * mixVolume);
                    byte[] tmpByte = ByteUtils.shortToByte(volume);
                    data[i] = tmpByte[0];
                    data[i + 1] = tmpByte[1];

                }
            }
            ret = mEngine.pushAudioMixingStreamData(data, sampleCount);
        }
        return ret;
    }

    @Override
    public int getAudioMixingStreamCachedFrameNum() {
        if (mEngine != null) {
            return mEngine.getAudioMixingStreamCachedFrameNum();
        }
        return -1;
    }

    /**
     * Returns 0 whether or not an engine exists.
     */
    @Override
    public int setAudioPlayoutMixStream(boolean bEnable, int sampleRate, int channelNum) {
        if (mEngine != null) {
            mEngine.setAudioPlayoutMixStream(bEnable, sampleRate, channelNum);
        }
        return 0;
    }

    /**
     * Rejects values outside 0 to 1 with -1. It changes only mixVolume and never calls the engine.
     */
    @Override
    public int adjustAudioPlayoutMixPower(float power) {
        if ((power < 0.0f) || (power > 1.0)) {
            return -1;
        }
        mixVolume = power;
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mEngine != null) {
            return mEngine.adjustRecordingSignalVolume(volume);
        }
        return -1;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (mEngine != null) {
            return mEngine.adjustPlaybackSignalVolume(volume);
        }
        return -1;
    }

    /**
     * Starts from DISABLED, so an option outside the switch falls back to disabled.
     */
    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option) {
        if (mEngine != null) {
            RtcEngine.SubscribeFallbackOptions byteOption = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
            switch (option) {
                case SUBSCRIBE_FALLBACK_OPTIONS_DISABLED:
                    byteOption = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
                    break;
                case SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW:
                    byteOption = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
                    break;
                case SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY:
                    byteOption = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY;
                    break;
            }
            return mEngine.setRemoteSubscribeFallbackOption(byteOption);
        }
        return -1;
    }

    /**
     * Starts from low priority, so a value outside the switch falls back to low.
     */
    @Override
    public int setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority userPriority) {
        if (mEngine != null) {
            RtcEngine.RemoteUserPriority byteRemoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
            switch (userPriority) {
                case REMOTE_USER_PRIORITY_LOW:
                    byteRemoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
                    break;
                case REMOTE_USER_PRIORITY_MEDIUM:
                    byteRemoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM;
                    break;
                case REMOTE_USER_PRIORITY_HIGH:
                    byteRemoteUserPriority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_HIGH;
                    break;
            }
            return mEngine.setRemoteUserPriority(uid, byteRemoteUserPriority);
        }
        return -1;
    }

    /**
     * Setting an observer sends received and outgoing metadata to it instead of the queues. It
     * also makes pushExternalVideoFrame refuse frames carrying extended data.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver onerMetadataObserver) {
        mOnerMetadataObserver = new WeakReference<>(onerMetadataObserver);
        return 0;
    }

    /**
     * Builds a screen sink sharing the EGL context for the first view present, checked as surface
     * view, texture view, then raw surface. That sink, or null when no view is given, becomes
     * mLocalVideo, so mirror changes then reach the screen sink. Returns -1 without a view.
     */
    @Override
    public int setupLocalScreen(OnerVideoCanvas video) {
        if (mEngine == null) {
            return -1;
        }
        int ret = -1;
        ByteVideoSink videoSink = null;
        if (video.surfaceView != null) {
            videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, true, true, null);
            videoSink.setRenderView(video.surfaceView);
            ret = mEngine.setupLocalScreenRender(videoSink, video.uid);
        } else if (video.textureView != null) {
            videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, true, true, null);
            videoSink.setRenderView(video.textureView);
            ret = mEngine.setupLocalScreenRender(videoSink, video.uid);
        } else if (video.surface != null) {
            videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, true, true, null);
            videoSink.setRenderView(video.surface);

            ret = mEngine.setupLocalScreenRender(videoSink, video.uid);
        }
        mLocalVideo = videoSink;
        return ret;
    }

    @Override
    public int publishScreen() {
        if (mEngine != null) {
            return mEngine.publishScreen();
        }
        return -1;
    }

    @Override
    public int unPublishScreen() {
        if (mEngine != null) {
            return mEngine.unpublishScreen();
        }
        return -1;
    }

    /**
     * Screen frames may not carry extended data at all. Such frames are reported with code 1213
     * and refused.
     */
    @Override
    public boolean pushScreenFrame(OnerVideoFrame videoFrame) {
        boolean ret = false;
        if (videoFrame.videoFrameExtendedData != null) {
            OnerReport.error(1213, "push extended data on screen frame", "", mChannelId, mUserId);
            ret = false;
            return ret;
        }
        if (mEngine != null) {
            videoFrame.videoFrameExtendedData = null;
            ret = mEngine.pushScreenFrame(ByteAttributeConvertUtils.convertVideoFrame(videoFrame));
        }
        return ret;
    }

    /**
     * Uses the same view order as setupLocalScreen, with remote render events forwarded through
     * mRenderCallback. Returns -1 when no view is given.
     */
    @Override
    public int setupRemoteScreen(OnerVideoCanvas video) {
        if (mEngine == null) {
            return -1;
        }
        int ret = -1;
        if (video.surfaceView != null) {
            ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, false, true, mRenderCallback);
            videoSink.setRenderView(video.surfaceView);
            ret = mEngine.setupRemoteScreenRender(videoSink, video.channelId, video.uid);
        } else if (video.textureView != null) {
            ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, false, true, mRenderCallback);
            videoSink.setRenderView(video.textureView);
            ret = mEngine.setupRemoteScreenRender(videoSink, video.channelId, video.uid);
        } else if (video.surface != null) {
            ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), video.channelId, video.uid, false, true, mRenderCallback);
            videoSink.setRenderView(video.surface);
            ret = mEngine.setupRemoteScreenRender(videoSink, video.channelId, video.uid);
        }
        return ret;

    }

    /**
     * Drops the weak reference to the external-source render tool and detaches the renderer from
     * mExtSourceRender. The camera sink in mLocalVideo is left alone.
     */
    private void releaseLocalVideo() {
        if(mLocalRenderTool != null) {
            mLocalRenderTool.clear();
            mLocalRenderTool = null;
        }
        mExtSourceRender.setVideoRender(null);
    }

    /**
     * Only the first call builds the EGL base; later creates reuse it until destroy. SDK 17 and up
     * use EGL14, older ones EGL10, and neither shares a context.
     */
    private void createEglContext() {
        if (mByteEglBase == null) {
            if (Build.VERSION.SDK_INT >= 17) {
                mByteEglBase = EglBase.createEgl14(null,EglBase.CONFIG_PLAIN);
            } else {
                mByteEglBase = EglBase.createEgl10(null,EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Builds only on SDK 17 and up. The EGL14 base shares the supplied context, or a fresh context
     * is made when none is given.
     */
    private void createEglContext(EGLContext eglContext) {
        if (mByteEglBase == null) {
            if (Build.VERSION.SDK_INT >= 17) {
                OnerLogUtil.w(TAG, "createEglContext eglContext:" + eglContext);
                if (eglContext == null) {
                    mByteEglBase = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
                }else{
                    mByteEglBase = EglBase.createEgl14(eglContext,EglBase.CONFIG_PLAIN);
                }
            }
        }
    }

    /**
     * Builds an EGL10 base on every SDK level.
     */
    private void createEglContext(javax.microedition.khronos.egl.EGLContext eglContext) {
        if (mByteEglBase == null) {
            if (Build.VERSION.SDK_INT < 17) {
                if (eglContext == null) {
                    mByteEglBase = EglBase.createEgl10(EglBase.CONFIG_PLAIN);
                }else{
                    mByteEglBase = EglBase.createEgl10(eglContext,EglBase.CONFIG_PLAIN);
                }
            } else {
                mByteEglBase = (eglContext == null) ? EglBase.createEgl10(EglBase.CONFIG_PLAIN) : EglBase.createEgl10(eglContext,EglBase.CONFIG_PLAIN);
            }
        }
    }



    /**
     * Releases and nulls the base, so a later create builds a new one.
     */
    private void destroyEglContext() {
        if (mByteEglBase != null) {
            mByteEglBase.release();
            mByteEglBase = null;
        }
    }

    /**
     * An explicit low description wins and is returned as the same object. Otherwise the preset
     * whose ratio is nearest width/height is copied into a new description. For 1280x720 the
     * target is 1.778, so a 1.0 preset scores 0.778 and a 1.333 one 0.444, and any preset nearer
     * still wins. Ties keep the earlier preset; a zero or negative width or height falls back to
     * the first.
     */
    private VideoStreamDescription getLowStreamDescription(int width, int height) {
        if (mLowStreamDescription != null) {
            return mLowStreamDescription;
        }

        float rate = (float) width / height;

        int lowSteamIndex = 0;

        if (width > 0 && height > 0) {
            float last_rate = Float.MAX_VALUE;
            for (int index = 0; index < LowStreamDescription.length; index++) {
                float cur_rate = (float) LowStreamDescription[index].getWidth() / LowStreamDescription[index].getHeight();

                if (Math.abs(cur_rate - rate) < last_rate) {
                    last_rate = Math.abs(cur_rate - rate);
                    lowSteamIndex = index;
                }
            }
        }

        VideoStreamDescription desc = new VideoStreamDescription();

        desc.videoSize = new Pair<>(LowStreamDescription[lowSteamIndex].getWidth(), LowStreamDescription[lowSteamIndex].getHeight());
        desc.frameRate = LowStreamDescription[lowSteamIndex].getFps();
        desc.maxKbps = LowStreamDescription[lowSteamIndex].getBandwidth();

        return desc;
    }


    /**
     * Picks a layer from the remote stream's descriptions by maxKbps: type 0 takes the highest,
     * any other type the lowest, and ties keep the first index. For 1200, 500 and 150 kbps, type 0
     * gives 0 and type 1 gives 2. An empty list gives 0, and type 0 also gives 0 when no maxKbps
     * is above 0.
     */
    private int getSubIndex(ByteStream stream, int type) {
        int ret = 0;

        if (type == 0) {
            int maxKbps = 0;
            for (int index = 0; index < stream.videoStreamDescriptions.size(); index++) {
                VideoStreamDescription desc = stream.videoStreamDescriptions.get(index);

                if (desc.maxKbps > maxKbps) {
                    maxKbps = desc.maxKbps;
                    ret = index;
                }
            }
        } else {
            int minKbps = Integer.MAX_VALUE;
            for (int index = 0; index < stream.videoStreamDescriptions.size(); index++) {
                VideoStreamDescription desc = stream.videoStreamDescriptions.get(index);

                if (desc.maxKbps < minKbps) {
                    minKbps = desc.maxKbps;
                    ret = index;
                }
            }
        }

        return ret;
    }

    /**
     * When LibraryLoaderHelper reports a loader, the engine gets a loader that answers true for
     * every name without loading anything. The libraries are loaded by the static initializer
     * through OnerLibraryLoader. Each create calls this before RtcEngine.create.
     */
    private void checkLibraryLoader() {

        if (LibraryLoaderHelper.hasLoader()) {
            RtcEngine.setRtcNativeLibraryLoader(new RtcNativeLibraryLoader() {
                @Override
                public boolean load(String name) {
                    return true;
                }
            });
        }
    }

    /**
     * Pops the oldest buffer that mByteMetadataObserver queued for this callback key. Returns null
     * when the key is unknown or its queue is empty.
     */
    public ByteBuffer getExternalDate(String callback) {
        if (mExternalQueueMap != null && mExternalQueueMap.containsKey(callback)) {
            Queue<ByteBuffer> tmpList = mExternalQueueMap.get(callback);
            if (tmpList.size() > 0) {
                return tmpList.remove();
            }
        }
        return null;
    }

    /**
     * Retry budget for publish error codes 2 and 3. mTransCodeCnt counts retries since the last
     * enable or non-retry outcome.
     */
    private static final int TRANS_CODING_MAX_TIMES = 3;
    private int mTransCodeCnt = 0;
    private LiveTranscoding mLiveTransCoding = null;

    /**
     * Runs on a worker thread and needs a live handler. Codes 2 and 3 restart transcoding with the
     * stored config, disabling then enabling, at most three times (counts 0, 1 and 2 pass, 3
     * stops), without telling the handler. Any other code resets the count and, if transcoding is
     * still configured, reports onStreamPublished and, for non-zero codes, onError with 1307.
     */
    private void handleTransCodeError(String url, int errorCode) {
        OnerLogUtil.i(TAG, "handleTransCodeError url:" + url + " errorCode:" + errorCode);
        OnerThreadpool.postToWorker(() -> {
            if(mOnerHandler == null || mOnerHandler.get() == null)  {
                return;
            }
            switch (errorCode) {
                default:
                    mTransCodeCnt = 0;
                    if(mLiveTransCoding != null) {
                        mOnerHandler.get().onStreamPublished(url, errorCode);
                        if(errorCode != 0){
                            mOnerHandler.get().onError(1307, 1307);
                        }
                    }
                    break;
                case 2:
                case 3:
                    if (mTransCodeCnt < TRANS_CODING_MAX_TIMES) {
                        if(mLiveTransCoding != null) {
                            //stop transcoding, and call transcoding to recover the transcoding state
                            mEngine.disableLiveTranscoding();
                            mEngine.enableLiveTranscoding(mLiveTransCoding);
                            mTransCodeCnt++;
                        }

                    }
                    break;
            }
        });
    }

    public RenderCallback getRenderCallback() {
        return mRenderCallback;
    }

    /**
     * Returns the handler's referent, which is null once the handler has been collected.
     */
    public RtcVendorHandler getRtcEventHandler() {
        return mOnerHandler.get();
    }

    public boolean isExtVideoSource() {
        return mIsExtVideoSource;
    }


    /**
     * Hands metadata to the Oner observer when one is alive. Otherwise it uses the queues:
     * received bytes are wrapped and queued per callback key, and outgoing data is drawn from
     * mExternalDataList.
     */
    private IMetadataObserver mByteMetadataObserver = new IMetadataObserver() {
        @Override
        public void onMetadataReceived(byte[] bytes, String callback, long timestamp) {
            IOnerMetadataObserver metadataObserver = mOnerMetadataObserver == null ? null : mOnerMetadataObserver.get();
            if(metadataObserver != null) {
                metadataObserver.onMetadataReceived(bytes, callback, timestamp);
            }else{
               // The queue for a new callback key is created on that key's first arrival.
               if(mExternalQueueMap.containsKey(callback)) {
                   mExternalQueueMap.get(callback).add(ByteBuffer.wrap(bytes));
               }else{
                   Queue<ByteBuffer> bufferQueue = new ConcurrentLinkedQueue<>();
                   mExternalQueueMap.put(callback,bufferQueue);
                   bufferQueue.add(ByteBuffer.wrap(bytes));
               }
            }
        }

        // Sends the head buffer in slices of at most 1024 bytes and removes it only on its last
        // slice. A 2500-byte buffer goes out as 1024, 1024 and then 452 bytes over three calls. A
        // buffer of exactly 1024 bytes is removed in one call. With nothing queued, an empty array
        // is returned.
        @Override
        public byte[] onReadyToSendMetadata(long timestamp) {
            IOnerMetadataObserver metadataObserver = mOnerMetadataObserver == null ? null : mOnerMetadataObserver.get();
            if (metadataObserver != null) {
                return metadataObserver.onReadyToSendMetadata(timestamp);
            }else {
                if(!mExternalDataList.isEmpty()) {
                    ByteBuffer buffer = mExternalDataList.peek();
                    if(buffer.remaining() > 1024) {
                        byte[] data = new byte[1024];
                        buffer.get(data,0,1024);
                        return data;
                    }else {
                        mExternalDataList.remove(buffer);
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data,0,buffer.remaining());
                        return data;
                    }
                }
            }
            return new byte[0];
        }
    };

    /**
     * Reports device state to the handler, 1 for start and 0 for stop, separately for recording
     * and playout.
     */
    private IRtcEngineAudioDeviceEventHandler mAudioDeviceEventHandler = new IRtcEngineAudioDeviceEventHandler() {
        @Override
        public void onAudioDeviceRecordStart() {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDeviceRecordStateChanged(1);
            }
        }

        @Override
        public void onAudioDeviceRecordStop() {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDeviceRecordStateChanged(0);
            }
        }

        @Override
        public void onAudioDevicePlayoutStart() {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(1);
            }
        }

        @Override
        public void onAudioDevicePlayoutStop() {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(0);
            }
        }
    };

    /**
     * Copies each engine audio frame's fields into a new OnerAudioFrame. Only recorded frames get
     * the local user id, and the per-user callback before mixing passes nothing on.
     */
    private IAudioFrameObserver mAudioFrameObserver = new IAudioFrameObserver() {
        @Override
        public void onRecordAudioFrame(ByteAudioFrame byteAudioFrame) {
            if(mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.uid = mUserId;
                frame.bytesPerSample = byteAudioFrame.bytesPerSample;
                frame.channels = byteAudioFrame.channels;
                frame.numOfSamples = byteAudioFrame.numOfSamples;
                frame.samples = byteAudioFrame.samples;
                frame.samplesPerSec = byteAudioFrame.samplesPerSec;
                mOnerAudioFrameObserver.get().onRecordAudioFrame(frame);
            }
        }

        @Override
        public void onPlaybackAudioFrame(ByteAudioFrame byteAudioFrame) {
            if(mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = byteAudioFrame.bytesPerSample;
                frame.channels = byteAudioFrame.channels;
                frame.numOfSamples = byteAudioFrame.numOfSamples;
                frame.samples = byteAudioFrame.samples;
                frame.samplesPerSec = byteAudioFrame.samplesPerSec;
                mOnerAudioFrameObserver.get().onPlaybackAudioFrame(frame);
            }
        }

        @Override
        public void onMixedAudioFrame(ByteAudioFrame byteAudioFrame) {
            if(mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = byteAudioFrame.bytesPerSample;
                frame.channels = byteAudioFrame.channels;
                frame.numOfSamples = byteAudioFrame.numOfSamples;
                frame.samples = byteAudioFrame.samples;
                frame.samplesPerSec = byteAudioFrame.samplesPerSec;
                mOnerAudioFrameObserver.get().onMixedAudioFrame(frame);
            }
        }

        @Override
        public void onPlaybackAudioFrameBeforeMixing(String uid, ByteAudioFrame byteAudioFrame) {
        }
    };

    /**
     * Forwards render start, each rendered frame and stop, with room, user and screen flag, to the
     * internal event handler.
     */
    private RenderCallback mRenderCallback = new RenderCallback() {
        @Override
        public void onVideoRenderStart(String room_id, String user_id, boolean isScreen) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStart(room_id, user_id, isScreen);
            }
        }

        @Override
        public void onVideoFrameRender(String room_id, String user_id, boolean isScreen) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoFrameRender(room_id, user_id, isScreen);
            }
        }

        @Override
        public void onVideoRenderStop(String room_id, String user_id, boolean isScreen) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStop(room_id, user_id, isScreen);
            }
        }
    };

    /**
     * Relays the engine's ICE mux notice to the weakly held internal proxy, if it is still alive.
     */
    private IRtcEngineInternalEventHandler mRtcInternalEventHandler = new IRtcEngineInternalEventHandler() {
        @Override
        public void onPeerConnectionICEMux(boolean isMux) {
            if (mByteInternalEventHandler != null && mByteInternalEventHandler.get() != null) {
                mByteInternalEventHandler.get().onPeerConnectionICEMux(isMux);
            }
        }
    };

    /**
     * Translates engine callbacks for the Oner handler, mostly one to one. The stream callbacks
     * also keep the stream maps and dual-stream subscriptions current and report subscribe timing.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        // Start times set on each onStreamAdd and checked in onStreamSubscribed. They are shared
        // across users, so each new stream overwrites them.
        private long beginSubscribeVideoTime;
        private long beginSubscribeAudioTime;

        @Override
        public void onJoinChannelSuccess(String channelName, String uid, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channelName, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        // Engine statistics are not passed on; the handler receives null.
        @Override
        public void onLeaveChannel(RtcStats stats) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(null);
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
        }

        // Besides notifying, drops any buffered stream type for the user. It also detaches that
        // user's remote renderer on a worker thread.
        @Override
        public void onUserOffline(String uid, int reason) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(uid, reason);
            }
            mStreamBuffer.remove(uid);
            OnerThreadpool.postToWorker(() -> {
                setupRemoteVideoRender(null,uid);
            });
        }

        // Suppressed while an external video source is in use.
        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mIsExtVideoSource) return;
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
        }

        // Both the decoded and the first-frame events are sent from the engine's first-frame
        // callback, in that order. The engine's own decoded callback above does nothing.
        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int status, int error) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStateChanged(status, error);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int status, int error)  {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStateChanged(status, error);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int status, int reason, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStateChanged(uid, status, reason, elapsed);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int status, int reason, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStateChanged(uid, status, reason, elapsed);
            }
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(uid, muted);
            }
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        // The elapsed time is narrowed from long to int.
        @Override
        public void onFirstRemoteAudioFrame(String uid, long elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, (int)elapsed);
            }
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalAudio(uid, muted);
            }
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        // The warning is passed raw together with the result of convertErrorCode, the same
        // conversion errors use.
        @Override
        public void onWarning(int warn) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onWarning(warn, ByteAttributeConvertUtils.convertErrorCode(warn));
            }
        }

        @Override
        public void onError(int err) {
            int errorCode = ByteAttributeConvertUtils.convertErrorCode(err);
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onError(err, errorCode);
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            if(mOnerHandler != null) {
                RtcVendorHandler handler = mOnerHandler.get();
                if(handler != null)
                    handler.onNetworkTypeChanged(type);
            }
        }

        // Empty reports are dropped. Oner infos carry the current channel id. The total handed on
        // is the sum of the listed volumes rather than the engine's totalVolume: volumes 30 and 45
        // give 75.
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if(speakers == null || speakers.length == 0) {
                return;
            }
            int volume = 0;
            com.ss.video.rtc.oner.audio.AudioVolumeInfo[] infoList = new com.ss.video.rtc.oner.audio.AudioVolumeInfo[speakers.length];
            for(int index = 0 ;index < speakers.length; ++index) {
                AudioVolumeInfo info = speakers[index];
                infoList[index] = new com.ss.video.rtc.oner.audio.AudioVolumeInfo(mChannelId,info.uid,info.volume);
                volume += info.volume;
            }
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(infoList, volume);
            }
        }

        @Override
        public void onAudioMixingFinished(){
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioRouteChanged(int routing){
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkQuality(uid,ByteAttributeConvertUtils.convertToOnerNetworkQuality(txQuality),
                        ByteAttributeConvertUtils.convertToOnerNetworkQuality(rxQuality));
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(ByteAttributeConvertUtils.convertRtcStats(stats));
            }
        }

        @Override
        public void onSysStats(ByteRtcSysStats stats) {
            ByteAttributeConvertUtils.convertSysStats(stats);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(ByteAttributeConvertUtils.convertLocalVideoStats(stats));
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(ByteAttributeConvertUtils.convertRemoteVideoStats(stats));
            }
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStats(ByteAttributeConvertUtils.convertLocalAudioStats(stats));
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStats(ByteAttributeConvertUtils.convertRemoteAudioStats(stats));
            }
        }

        @Override
        public void onStreamPublishSucceed(String url, boolean enableTransCode) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublishSucceed(url, enableTransCode);
            }
        }

        // Every publish result goes to handleTransCodeError, which decides between retrying,
        // reporting and staying quiet.
        @Override
        public void onStreamPublished(String url, int errorCode) {
            handleTransCodeError(url, errorCode);
        }

        @Override
        public void onLogReport(String event, JSONObject logInfo) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLogReport(event, logInfo);
            }
        }

        @Override
        public void onLoggerMessage(RtcLogLevel level, String messsage, Throwable t) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLoggerMessage(ByteAttributeConvertUtils.convertOnerLogLevel(level), messsage, t);
            }
        }

        // Removes the stream's "userId_isScreen" entry and, with dual receive on, its dual-stream
        // record. Only screen streams notify the handler.
        @Override
        public void onStreamRemove(ByteStream info, RtcStreamRemoveReason reason) {
            if (info == null) {
                return;
            }
            String uid = info.userId + "_" + info.isScreen;
            mStreamMap.remove(uid);
            if (mEnableRecvDualStream) {
                mStreamTypeMap.remove(info.userId);
            }
            if(info.isScreen &&mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onScreenStreamRemove(info.userId, ByteAttributeConvertUtils.convertToOnerRtcStreamRemoveReason(reason));
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionLost() {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        // Records the stream key. With dual receive on, subscribes audio and video manually, using
        // the layer for the buffered per-user type or else the default, then stores the stream for
        // later setRemoteVideoStream calls. Subscribe start times and audio and video start
        // reports follow for each stream; screen streams also notify the handler.
        @Override
        public void onStreamAdd(ByteStream info) {
            if (info == null) {
                return;
            }
            String uid = info.userId + "_" + info.isScreen;
            mStreamMap.put(uid,info.userId);
            if (mEnableRecvDualStream) {
                int streamType = mDefaultRecvVideoStream;

                // remove both reads and consumes the buffered type, so it applies only to this
                // arrival.
                if (mStreamBuffer.containsKey(info.userId)) {
                    streamType = mStreamBuffer.remove(info.userId);
                }

                mStreamTypeMap.put(info.userId, info);

                SubscribeConfig config = new SubscribeConfig();
                config.subAudio = true;
                config.subVideo = true;
                config.isScreen = info.isScreen;
                config.videoIndex = getSubIndex(info, streamType);

                mEngine.subscribeStream(info.userId, config);
            }
            // Report ids come from the global engine context, or are empty strings when it holds
            // no engine.
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String roomId = engine == null ? "" : engine.getRoomId();
            String userId = engine == null ? "" : engine.getUserId();
            if (info.isScreen) {
                beginSubscribeAudioTime = System.currentTimeMillis();
                beginSubscribeVideoTime = System.currentTimeMillis();
                OnerReport.beginSubscribeMedia(
                        OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO,
                        info.userId, roomId, userId);
                OnerReport.beginSubscribeMedia(
                        OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO,
                        info.userId, roomId, userId);
                if(mOnerHandler != null && mOnerHandler.get() != null) {
                    mOnerHandler.get().onScreenStreamAdd(info.userId);
                }
            }else{
                beginSubscribeAudioTime = System.currentTimeMillis();
                beginSubscribeVideoTime = System.currentTimeMillis();
                OnerReport.beginSubscribeMedia(
                        OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO,
                        info.userId, roomId, userId);
                OnerReport.beginSubscribeMedia(
                        OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO,
                        info.userId, roomId, userId);
            }


        }

        // On success only, reports audio and/or video subscribe success, using the remote id
        // looked up through "userId_isScreen". Nothing is reported while no stream has been added
        // (start time still 0) or when the user id is null.
        @Override
        public void onStreamSubscribed(SubscribeState subscribeState, String userid, SubscribeConfig config) {
            if (subscribeState == SubscribeState.SUBSCRIBE_STATE_SUCCESS) {
                OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
                String roomId = engine == null ? "" : engine.getRoomId();
                String localUserId = engine == null ? "" : engine.getUserId();
                if (config.subAudio) {
                    long current = System.currentTimeMillis();
                    if (beginSubscribeAudioTime != 0) {
                        long duration = current - beginSubscribeAudioTime;
                        if(null != userid) {
                            String uid = userid + "_" + config.isScreen;
                            String remoteUid = mStreamMap.get(uid);
                            OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_AUDIO_SUCCESS,
                                    remoteUid,  roomId, localUserId);
                        }
                    }
                }
                if (config.subVideo) {
                    long current = System.currentTimeMillis();
                    if (beginSubscribeVideoTime != 0) {
                        long duration = current - beginSubscribeVideoTime;
                        if (null != userid) {
                            String uid = userid + "_" + config.isScreen;
                            String remoteUid = mStreamMap.get(uid);
                            OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_VIDEO_SUCCESS,
                                    remoteUid,  roomId, localUserId);
                        }
                    }
                }

            }
        }

        @Override
        public void onUserMessageReceived(String uid, String msg) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMessageReceived(uid, msg);
            }
        }

        @Override
        public void onUserBinaryMessageReceived(String uid, ByteBuffer msg) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserBinaryMessageReceived(uid, msg);
            }
        }

        @Override
        public void onUserMessageSendResult(long msgId, int error) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMessageSendResult(msgId, error);
            }
        }

        @Override
        public void onRoomMessageSendResult(long msgId, int error) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRoomMessageSendResult(msgId, error);
            }
        }

        @Override
        public void onRoomMessageReceived(String uid, String msg) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRoomMessageReceived(uid, msg);
            }
        }

        @Override
        public void onRoomBinaryMessageReceived(String uid, ByteBuffer msg) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRoomBinaryMessageReceived(uid, msg);
            }
        }

        @Override
        public void onPerformanceAlarms(int reason, SourceWantedData wantedData) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onPerformanceAlarms(reason, ByteAttributeConvertUtils.convertSourceWantedData(wantedData));
            }
        }

        @Override
        public void onLoginCompletion(int errorCode, ByteStream [] streams) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLoginCompletion(errorCode, ByteAttributeConvertUtils.convertOnerStreamInfo(streams));
            }
        }

        // Forwards the switch, then derives fallback events from the enable flags. Enabled to
        // disabled reports a fallback to audio only, and disabled to enabled reports recovery.
        // When both are enabled, a change of video index reports a low-stream fallback, true when
        // the index grows: before 0 and after 1 gives true, before 1 and after 0 gives false, and
        // equal indexes give nothing.
        @Override
        public void onRemoteStreamSwitch(RemoteStreamSwitch remoteStreamSwitch) {
            RtcVendorHandler handler = null;
            if(mOnerHandler != null) {
                handler = mOnerHandler.get();
            }
            if (handler != null) {
                OnerRemoteStreamSwitch onerRemoteStreamSwitch = ByteAttributeConvertUtils.convertOnerRemoteStreamSwitch(remoteStreamSwitch);
                handler.onRemoteStreamSwitch(onerRemoteStreamSwitch);

                boolean stateSmallToNodata = remoteStreamSwitch.before_enable && !remoteStreamSwitch.after_enable;
                boolean stateNodataToSmall = (!remoteStreamSwitch.before_enable ) && remoteStreamSwitch.after_enable;
                boolean stateSmallToSmall = remoteStreamSwitch.before_enable && remoteStreamSwitch.after_enable;
                if (stateSmallToNodata) {
                    handler.onRemoteSubscribeFallbackToAudioOnly(remoteStreamSwitch.uid, true, onerRemoteStreamSwitch.reason);
                }else if(stateNodataToSmall) {
                    handler.onRemoteSubscribeFallbackToAudioOnly(remoteStreamSwitch.uid, false, onerRemoteStreamSwitch.reason);
                }else if (stateSmallToSmall) {
                    boolean stateLargeToSmall = remoteStreamSwitch.after_video_index > remoteStreamSwitch.before_video_index;
                    boolean stateSmallToLarge = remoteStreamSwitch.after_video_index < remoteStreamSwitch.before_video_index;
                    if (stateLargeToSmall || stateSmallToLarge) {
                        handler.onRemoteSubscribeFallbackToLowStream(remoteStreamSwitch.uid, stateLargeToSmall, onerRemoteStreamSwitch.reason);
                    }
                }

            }
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalScreenFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteScreenFrame(uid, width, height, elapsed);
            }
        }
    };
}
