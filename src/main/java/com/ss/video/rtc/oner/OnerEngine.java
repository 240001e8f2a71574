package com.ss.video.rtc.oner;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.common.feedback.FeedbackContentBuilder;
import com.ss.video.rtc.common.feedback.FeedbackManager;
import com.ss.video.rtc.common.feedback.FeedbackContent;
import com.ss.video.rtc.common.utils.Logger2;
import com.ss.video.rtc.engine.RemoteStream;
import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerOneClickHelpOption;
import com.ss.video.rtc.oner.user.OnerUserInfo;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.util.List;
import java.util.Map;

public abstract class OnerEngine {
    /**
     * One shared implementation. After the first create(), later calls return it and ignore their
     * arguments until destroy() clears it.
     */
    private static OnerEngineImpl mInstance;

    /**
     * Static and independent of the engine instance, so it can be called before create().
     */
    public static void setDnsResults(Map<String, List<String>> results) {
        OnerConfigureManager.instance().setDnsResults(results);
    }

    public static void setEnableLog(boolean enableLog) {
        Logger2.setEnableLog(enableLog);
    }

    /**
     * Get an object of the class that implements IOnerEngine interface.
     *
     * @param context         Android context.
     * @param appId           The App ID.
     * @param onerEngineCoreHandler         IOnerEngineHandler
     * @return the engine, or null if context is null.
     */
    public synchronized static OnerEngine create(Context context, String appId, OnerEngineHandler onerEngineCoreHandler) {
        // A null context returns null before the thread pool is started.
        if (null == context) {
            return null;
        }
        // The pool is started on every create(), even when an instance already exists.
        OnerThreadpool.startup();
        if (null == mInstance) {
            mInstance = new OnerEngineImpl(context, appId, onerEngineCoreHandler);
        }
        return mInstance;
    }

    /**
     * Set using user defined apiServer or not with appKey
     *
     * @param context         Android context.
     * @param appId           The App ID.
     * @param onerEngineCoreHandler         IOnerEngineHandler
     * @param apiServer apiServer of user defined
     */
    public synchronized static OnerEngine create(Context context, String appId, OnerEngineHandler onerEngineCoreHandler,
                                                 String apiServer[]) {
        // The configure manager gets the hosts even when create() returned null for a missing
        // context. setApiServer is called only on a live engine, with a null app id.
        OnerEngine engine = create(context, appId, onerEngineCoreHandler);
        OnerConfigureManager.instance().setHost(apiServer);
        if (engine != null) {
            engine.setApiServer(apiServer, null);
        }
        return engine;
    }

    /**
     * The engine for several rooms at once; like create(), later calls return the same instance
     * until destroy().
     */
    public synchronized static OnerEngine createMultiEngine(Context context, String appId, MultiRoomEngineHandler handler) {
        if (null == context) {
            return null;
        }
        OnerThreadpool.startup();
        if (null == mInstance) {
            mInstance = new OnerEngineImpl(context, appId, handler);
        }
        return mInstance;
    }

    /**
     * 1 product, 2 BOE, 3 test; kept for the engines created afterwards.
     */
    public static void setEnvironmentMode(int mode) {
        OnerEngineData.instance().environmentMode = mode;
    }

    /**
     * Destroy the engine instance.
     */
    public synchronized static void destroy() {
        if (mInstance != null) {
            // The field is cleared after teardown so a later create() builds a fresh instance.
            // System.gc() only requests a collection.
            mInstance.doDestroy();
            mInstance = null;
            System.gc();
        }
    }

    /**
     * Returns the cached feedback content for the current mode, or builds a new one.
     */
    public static FeedbackContent getFeedbackContent(Context context) {
        FeedbackManager manager = FeedbackManager.getInstance();
        // The cached content matches the video flag in OnerEngineData. When none is cached, a new
        // one is built on every call and not stored, so context must be non-null then.
        if (OnerEngineData.instance().enableVideo) {
            if (manager.videoFeedbackContent == null) {
                return new FeedbackContentBuilder().build(context.getApplicationContext(), true);
            }
            return manager.videoFeedbackContent;
        }
        if (manager.audioFeedbackContent == null) {
            return new FeedbackContentBuilder().build(context.getApplicationContext(), false);
        }
        return manager.audioFeedbackContent;
    }

    public static void sendFeedback(Context context, FeedbackContent content) {
        OnerEngineData data = OnerEngineData.instance();
        // These shared fields are set before every send, so they hold the values of the latest
        // call.
        FeedbackManager.getInstance().sdkVersion = "1.19.54";
        FeedbackManager.getInstance().enableVideo = data.enableVideo;
        FeedbackManager.getInstance().send(context, content);
    }

    /**
     * Get media service sdk version.
     */
    public abstract String getSdkVersion(); // this SDK version

    /**
     * @param SubscribeModel True: the engine will automatically subscribe all the streams.
     *                       False: the engine will not automatically subscribe all the streams.
     */
    public abstract void enableAutoSubscribe(boolean SubscribeModel);

    /**
     * Subscribes to a remote user's audio and video stream.
     * @param uid           The ID of the remote user.
     * @param remoteStream  The RemoteStream of the corresponding ID.
     */
    public abstract void subscribeStream(String uid, RemoteStream remoteStream);

    /**
     * Creates a SurfaceView instance.
     */
    public abstract SurfaceView createRenderView(Context context, String connId);

    public abstract TextureView createTextureRenderView(Context context);
    /**
     * Sets the configuration.
     *
     * @param landingPageServer
     * @param appDomain
     * @param apiServer
     */
    public abstract int configureEngine(String landingPageServer, String appDomain, String apiServer);

    public abstract int configureEngine(String landingPageServer, String appDomain, String apiServer, String empty);

    /**
     * Sets the device id.
     *
     * @return 0
     */
    public static int setDeviceId(String id){
        // The id is kept in two places, and both are set together. The return is always 0.
        FeedbackManager.getInstance().deviceId = id;
        OnerEngineData.instance().deviceId = id;
        return 0;
    }

    /**
     * Enable or disable the direction of routing audio to the speakerphone
     *
     * @param enable  <ul> <li>True: Set to route audio to the speakerphone.
     *                     <li>False:  Don't route audio to the speakerphone.
     * </ul>
     */
    public abstract int setEnableSpeakerphone(boolean enable);

    /**
     * Set the default audio route
     *
     * @param defaultToSpeaker if set true, always route to speakerphone
     */
    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    /**
     * Check if the audio is currently routed to the speakerphone
     *
     * @return true or false.
     */
    public abstract boolean isSpeakerphoneEnabled();


    /**
     * set decision server host
     */
    public abstract int setDecisionServerHost(final String host);
    /**
     * Enables or disable the video feature.
     */
    public abstract void enableVideo();

    /**
     * Enables or disable the audio feature.
     */
    public abstract void enableAudio();

    /**
     * Disables the video feature.
     */
    public abstract void disableVideo();

    /**
     * Disables the audio feature.
     */
    public abstract void disableAudio();

    /**
     * Starts the local video preview before joining the channel.
     */
    public abstract void startPreview();

    /**
     * Enable external capturer .
     */
    public abstract void setExternalVideoSource(boolean useExternalVideoSource, boolean isScreenShare,
                                                boolean useTextureVideo, boolean isTextureVideoOES);

    /**
     * Pass video data to sdk.
     *
     * @param frame
     */
    public abstract boolean pushExternalVideoFrame(OnerVideoFrame frame);

    /**
     * Sets the video encoder mode.
     */
    public abstract void setVideoEncoderMode(boolean hwMode);

    /**
     * Stops the local video preview.
     */
    public abstract void stopPreview();

    /**
     * Stops all the remote users' audio streams.
     *
     * @param mute
     */
    public abstract int muteAllRemoteAudioStreams(boolean mute);

    /**
     * Enables or disable the a remote user's video.
     *
     * @param uid   The ID of the remote user.
     * @param muted Stop(mute)/Restart receiving video.
     */
    public abstract int muteRemoteVideoStream(String uid, boolean muted);

    /**
     * Enables or disables the local video.
     */
    public abstract int enableLocalVideo(boolean mute);

    /**
     * Enables or disables the local audio stream.
     */
    public abstract void enableLocalAudio(boolean mute);

    /**
     * Mutes/Unmutes the local video stream.
     *
     * @param muted
     */
    public abstract int muteLocalVideoStream(boolean muted);

    /**
     * Sets the remote  video canvas.
     *
     * @param canvas An OnerVideoCanvas instance.
     */
    public abstract int setupRemoteVideo(OnerVideoCanvas canvas);

    /**
     * Mutes/Unmutes the local audio stream.
     *
     * @param muted
     */
    public abstract void muteLocalAudioStream(boolean muted);

    /**
     * Stops or resumes receiving the audio streams of all remote users.
     *
     * @param muted
     */
    public abstract void setDefaultMuteAllRemoteAudioStreams(boolean muted);

    /**
     * Stops or resumes receiving the video streams of all remote users.
     *
     * @param muted True: Stop(mute) receiving the video streams. False :Resume receiving the video streams.
     */
    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean muted);

    /**
     * Sets the render mode of a remote user's video.
     *
     * @param uid        the ID of the remote user.
     */
    public abstract int setRemoteRenderMode(String uid, OnerDefines.RenderMode mode);

    /**
     * Stop (mute)/Restart receiving the video streams of all remote users.
     *
     * @param muted True: Stops(mute) receiving the video streams. False: Receives the video streams.
     */
    public abstract int muteAllRemoteVideoStreams(boolean muted);

    /**
     * Starts audio mixing.
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    /**
     * Stops audio mixing.
     */
    public abstract int stopAudioMixing();

    /**
     * Adjusts the recording signal volume.
     */
    public abstract int adjustRecordingSignalVolume(int volume);

    /**
     * Sets the local video canvas.
     *
     * @param local          The video view layout.
     */
    public abstract int setupLocalVideo(OnerVideoCanvas local);

    public abstract void leaveChannel();

    /**
     * join channel name.
     *
     * @param name
     */
    public abstract int joinChannel(String name);

    /**
     * set channel profile.
     *
     * @param profile
     */
    public abstract int setChannelProfile(OnerDefines.ChannelProfile profile);

    /**
     * when publish mixing stream, call this interface to tell the server.
     */
    public abstract int setLiveTranscoding(OnerLiveTranscoding transcoding);

    public abstract int addPublishStreamUrl(String url, boolean transcodingEnabled);

    public abstract int removePublishStreamUrl(String url);

    public abstract int setParameters(String key);

    /**
     * set file for save log.
     *
     * @param filePath
     */
    public abstract void setLogFile(String filePath);

    /**
     * set log filter.
     *
     * @param filter
     */
    public abstract void setLogFilter(OnerDefines.LogFilter filter);

    /**
     * set client role.
     *
     * @param role
     */
    public abstract int setClientRole(OnerDefines.ClientRole role);

    /**
     * set api server.
     *
     * @param apiServers, ["192.168.1.1","192.168.1.2"]
     */
    public abstract int setApiServer(String[] apiServers, String appId);

    /**
     * call this interface to enable the ear mode
     * */
    public abstract int enableInEarMonitoring(boolean enable);

    /**
     * Switch camera channel
     */
    public abstract int switchCamera();

    /**
     * Enables audio volume indication.
     */
    public abstract int enableAudioVolumeIndication(int interval, int smooth);

    /**
     * Sets the local render mode.
     */
    public abstract int setLocalRenderMode(OnerDefines.RenderMode mode);

    /**
     * Enables or disables the local video mirror mode
     * @param mirrorMode
     * */
    public abstract int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode);

    /**
     * Set the capture image resolution (Used only when using camera as the video source)
     *
     * @param width   video's width
     * @param height  video's height
     * @param fps     video's fps
     * @param kbitrat video bitrate
     */
    public abstract int setVideoResolution(int width, int height, int fps, int kbitrat);

    public abstract int setVideoProfile(OnerVideoProfile.VideoProfile profile, boolean swapWidthAndHeight);

    /**
     * Start a one click help sending service
     */
    public abstract void oneClickForHelpWithMessage(OnerOneClickHelpOption option);

    public abstract int setRemoteVideoStream(String uid, int streamType);

    public abstract int muteRemoteAudioStream(String uid, boolean mute);

    public abstract void enableSendDualStream(boolean enable);

    public abstract void enableRecvDualStream(boolean enable);

    public abstract void setVideoLowStreamResolution(int width, int height, int frameRate, int minBitRate);

    public abstract int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario);

    public abstract int setVideoResolution(int width, int height, int fps, int kbitrate,
                                           OnerDefines.OnerDegradationPrefer prefer);

    public abstract int setupRemoteScreen(OnerVideoCanvas canvas);

    public abstract void startPreview(int width, int height, int frameRate);

    public abstract int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option);

    public abstract int setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority priority);

    public abstract int setMediaMetadataObserver(IOnerMetadataObserver observer);

    public abstract void initVideoEffectWithHandle(long effectHandle);

    public abstract void startVideoEffectHandDetect(int width);

    public abstract void stopVideoEffectHandDetect();

    public abstract int setBusinessId(String businessId);

    public abstract OnerUserInfo getLocalUserInfo();
}
