/*
 * Common contract for an RTC engine backend: RtcEngineFactory loads an implementation by class
 * name, replays stored OnerEngineData into it before joinChannel, and reapplies the speaker
 * settings after joining. Setup calls such as profile, role, logging and media switches are
 * replayed before the join, while mute, subscribe, render-view and publish calls act on the live
 * session. Int-returning methods hand back the backend's result code, which the factory's replay
 * does not check.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.RemoteStream;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

/**
 * RtcEngineFactory can only build an implementation that has a public constructor taking (Context,
 * String appId, OnerEngineHandlerProxy, Object config) in that order.
 */
public interface Engine {

    void destroy();

    String getName();

    void setApiServer(String[] apiServer);

    /**
     * 设置host
     */
    void setApiServerHost(String[] fusionDomain, String host);

    /**
     * 设置频道制式
     * <p>
     * use enum {@link OnerDefines.ChannelProfile}.
     */
    int setChannelProfile(OnerDefines.ChannelProfile channelProfile);

    /**
     * 设置推流分辨率码率帧率
     */
    int setVideoResolution(int width, int height, int fps, int bitRate);

    /**
     * 设置频道内视频流互动时的分辨率和码率
     */
    int setVideoProfile(OnerVideoProfile.VideoProfile vp, boolean cover);

    /**
     * 设置视频编码模式
     */
    void setVideoEncoderMode(boolean useHardwareEncoder);

    /**
     * 设置用户角色
     */
    int setClientRole(OnerDefines.ClientRole role);

    void setLogFile(String filePath);

    void setLogFilter(OnerDefines.LogFilter filter);

    boolean createSubEngine();

    /**
     * setEnableSpeakerphone and setDefaultAudioRoutetoSpeakerphone are the only calls the factory
     * makes both before and after joinChannel, and only for settings that were actually made.
     */
    int setEnableSpeakerphone(boolean enableSpeaker);

    boolean isSpeakerphoneEnabled();

    int setDefaultAudioRoutetoSpeakerphone(boolean enableSpeaker);

    int joinChannel(String authKey, String channelId, String optionalInfo, String optionalUid);

    int setLocalRenderMode(OnerDefines.RenderMode renderMode);

    /**
     * The four flags match OnerEngineData.ExternalVideoSource field for field, which is how the
     * factory replays them.
     */
    void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean needRender);

    boolean isUseTexture();

    int setupLocalVideo(OnerVideoCanvas localConfig);

    /**
     * 离开会话
     */
    void leaveChannel();

    void muteLocalAudioStream(boolean mute);

    int muteLocalVideoStream(boolean mute);

    void muteAllRemoteAudioStreams(boolean mute);

    int muteAllRemoteVideoStreams(boolean mute);

    void setDefaultMuteAllRemoteAudioStreams(boolean mute);

    int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    void muteRemoteAudioStream(String uid, boolean mute);

    int muteRemoteVideoStream(String uid, boolean mute);

    int setupRemoteVideo(OnerVideoCanvas remoteConfig);

    /**
     * 设置音频采集设备的录音信号音量
     */
    int adjustRecordingSignalVolume(int volume);

    /**
     * 可以选择是否要回放(loopback)，是否要替换麦克风输入(replace), 循环次数(cycle)
     *
     * path 文件路径
     */
    int startAudioMixing(String path, boolean loopback, boolean replace, int cycle);

    int stopAudioMixing();

    int switchCamera();

    /**
     * 设置本地视频镜像模式
     */
    int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode);

    /**
     * 开启本地视频预览
     */
    void startPreview();

    /**
     * 关闭本地预览
     */
    void stopPreview();

    /**
     * The SurfaceView is created for a given consumer uid, while the TextureView variant takes no
     * uid.
     */
    SurfaceView CreateRenderView(Context context, String consumerUid);

    TextureView CreateTextureRenderView(Context context);

    /**
     * 入耳监听开关
     */
    int enableInEarMonitoring(boolean enabled);

    /**
     * 启用视频模式
     */
    void enableVideo();

    /**
     * 启用音频
     */
    void enableAudio();

    /**
     * 禁用视频模式
     */
    void disableVideo();

    /**
     * 禁用音频
     */
    void disableAudio();

    int enableLocalVideo(boolean enabled);

    void enableLocalAudio(boolean enabled);

    /**
     * 开启音量提示
     * <p>
     * interval 每隔interval指定的毫秒数返回音量提示。
     * <p>
     * smooth 平滑系数。
     */
    int enableAudioVolumeIndication(int interval, int smooth);

    /**
     * 设置销毁完成后的回调
     */
    void setOnDestroyCompletedCallback(Runnable destroyCompleteNotifyRunnable);

    /**
     * 设置参数
     */
    int setParameters(String parameters);

    /**
     * 开启录制流服务
     *
     * @param url RTMP 服务器地址
     */
    int addPublishStreamUrl(String url, boolean mergeOnly);

    /**
     * 停止录制流服务
     *
     * @param url RTMP 服务器地址
     */
    int removePublishStreamUrl(String url);

    /**
     * 订阅远端流
     */
    void subscribeStream(String consumerUid, RemoteStream streamSubOpt);

    void enableAutoSubscribe(boolean enable);

    /**
     * 设置直播推流的合流布局
     */
    int setLiveTranscoding(OnerLiveTranscoding transcoding);

    /**
     * 推送外部视频帧
     */
    boolean pushExternalVideoFrame(OnerVideoFrame videoFrame);

    int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode);

}
