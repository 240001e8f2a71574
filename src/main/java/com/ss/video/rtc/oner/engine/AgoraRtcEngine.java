/*
 * Adapts the app's engine interface onto the Agora RTC engine: each public method logs the call,
 * reports it through OnerReport, translates this layer's enums and value objects into the SDK's
 * integer codes and classes, and delegates to the single RtcEngine instance. Video display is done
 * by AgoraRenderTool renderers that the setup methods build, store in a VideoRenderManager keyed
 * by user id and hand to the SDK, or, when an external video source is on, to a wrapper that
 * pushExternalVideoFrame draws into. SDK events arrive on an anonymous IRtcEngineEventHandler that
 * converts their arguments and forwards them to an IOnerEngineHandler held only weakly. Call order
 * matters: setExternalVideoSource decides which path setupLocalVideo takes, and joinChannel sets
 * the user id that the local renderer is stored under.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.handler.IOnerEngineHandler;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.stats.OnerAgoraLocalVideoStats;
import com.ss.video.rtc.oner.stats.OnerAgoraRemoteVideoStats;
import com.ss.video.rtc.oner.stats.OnerAgoraRtcStats;
import com.ss.video.rtc.oner.utils.LogUtil;
import com.ss.video.rtc.oner.video.OnerAgoraLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerAgoraVideoFrame;
import com.ss.video.rtc.oner.video.OnerAgoraVideoProfile;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;
import com.ss.video.rtc.oner.video.VideoConfigInfo;
import com.ss.video.rtc.oner.video.VideoRenderManager;
import com.ss.video.rtc.oner.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Passes null as the handler to the Engine base constructor and keeps its own weak reference
 * instead, so SDK events reach the app only through the mRtcEventHandler forwarding below.
 */
public class AgoraRtcEngine extends Engine {
    /**
     * The one SDK engine every delegating method uses; it is null if RtcEngine.create threw in the
     * constructor, and it is set back to null by destroy.
     */
    private RtcEngine mRtcEngine = null;
    /**
     * Weak, so this engine does not keep the app's handler alive; once the handler is collected,
     * get() returns null and each forwarding callback below skips both the report and the forward.
     */
    private WeakReference<IOnerEngineHandler> mOnerHandler = null;
    /**
     * Set only in joinChannel from optionalUid, and used as the key for the local renderer in
     * setupLocalVideo; before the first join it is null.
     */
    private String mUserId;

    /**
     * Instance field initializers, including mRtcEventHandler, mVideoRenderManager and
     * mExtSourceRender declared further down, run after super returns and before this body, so the
     * event handler already exists when it is passed to RtcEngine.create.
     */
    public AgoraRtcEngine(Context context, String appID, IOnerEngineHandler handler) {
        super(context, appID, null);
        mOnerHandler = new WeakReference<IOnerEngineHandler>(handler);
        // A failed create is only printed, not rethrown, so construction still succeeds and
        // mRtcEngine stays null.
        try {
            mRtcEngine = RtcEngine.create(context, appID, mRtcEventHandler);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        LogUtil.i(2, "agora rtc engine destory");
        OnerReport.sdkRtcAPICall(0, "", "destroy");

        // RtcEngine.destroy is a static SDK call that takes no instance; the field is cleared
        // afterwards so pushExternalVideoFrame, which checks for null, returns false from then on.
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        LogUtil.i(2, String.format("agora rtc engine setChannelProfile profile:%s", profile));

        OnerReport.sdkRtcAPICall(0, String.format("profile:%s", profile.toString()), "setChannelProfile");

        // Maps communication to 0, live broadcasting to 1 and game to 2 and returns the SDK's
        // result; any other value logs a warning and returns -1 without calling the SDK.
        switch (profile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                return mRtcEngine.setChannelProfile(0);
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                // Only the live broadcasting profile turns on web SDK interoperability, and it
                // does so before the profile itself is set.
                mRtcEngine.enableWebSdkInteroperability(true);
                return mRtcEngine.setChannelProfile(1);
            case CHANNEL_PROFILE_GAME:
                return mRtcEngine.setChannelProfile(2);
            default:
                LogUtil.w(1, "agora rtc engine error channel profile");
                return -1;
        }
    }

    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        LogUtil.i(2, String.format("agora rtc engine set video profile videoProfile:%s, swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight));
        OnerReport.sdkRtcAPICall(0, String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile.toString(), swapWidthAndHeight), "setVideoProfile");

        // OnerAgoraVideoProfile looks up the width, height and frame rate for the preset; the swap
        // flag only changes which of width and height goes first.
        VideoConfigInfo info = OnerAgoraVideoProfile.getVideoConfigInfo(videoProfile);

        // For example, a preset giving 640 by 360 builds an encoder configuration of 360 by 640
        // when swapped; both branches keep the same frame rate, pass 0 as the fourth argument and
        // use the fixed portrait orientation mode.
        if (swapWidthAndHeight) {
            return mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(info.getHeight(),
                    info.getWidth(),
                    info.getFrameRate(),
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        } else {
            return mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(info.getWidth(),
                    info.getHeight(),
                    info.getFrameRate(),
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        LogUtil.i(2, String.format("agora rtc engine set client role:%s ", role));

        // Broadcaster becomes 1 and audience becomes 2; the report names the chosen role, so the
        // role text appears in reports even though the SDK result is not part of it.
        switch (role) {
            case CLIENT_ROLE_BROADCASTER:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_BROADCASTER", "setClientRole");
                return mRtcEngine.setClientRole(1);
            case CLIENT_ROLE_AUDIENCE:
                OnerReport.sdkRtcAPICall(0, "clientRole:CLIENT_ROLE_AUDIENCE", "setClientRole");
                return mRtcEngine.setClientRole(2);
            default:
                // An unknown role is reported with status -1 and returns -1 without reaching the
                // SDK.
                OnerReport.sdkRtcAPICall(-1, "", "setClientRole");
                LogUtil.w(1, "agora rtc engine error client role ");
                return -1;
        }
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, String optionalUid) {
        // the token is a credential and is kept out of logs and reports
        LogUtil.i(2, String.format("agora rtc engine join chnannel token:***  channelName:%s optionalInfo:%s optionalUid:%s",
                channelName, optionalInfo, optionalUid));
        OnerReport.sdkRtcAPICall(0, String.format("token:***, channelName:%s, optionalInfo:%s, optionalUid:%s", channelName, optionalInfo, optionalUid), "joinChannel");
        // Stored before the SDK call, so the value is kept even if the join fails; setupLocalVideo
        // later files the local renderer under this id.
        mUserId = optionalUid;
        return mRtcEngine.joinChannel(token, channelName, optionalInfo, optionalUid);
    }

    @Override
    public void leaveChannel() {
        LogUtil.i(2, "agora rtc engine leave channel");
        OnerReport.sdkRtcAPICall(0, "", "leaveChannel");

        mRtcEngine.leaveChannel();

        // Runs after the SDK leaves the channel and drops the renderers that setupLocalVideo and
        // setupRemoteVideo put into the manager, so views must be set up again for the next
        // channel.
        mVideoRenderManager.releaseRenderTool();
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {

    }

    @Override
    public void setLogFile(String filePath) {
        LogUtil.i(2, String.format("agora rtc engine set log file filePath:%s", filePath));
        OnerReport.sdkRtcAPICall(0, String.format("filePath:%s", filePath), "setLogFile");
        // Passes the path straight to the SDK; the report and log hold the same path text.
        mRtcEngine.setLogFile(filePath);
    }

    /**
     *  video
     */
    @Override
    public void enableVideo() {
        LogUtil.i(2, "agora rtc engine enable video");

        OnerReport.sdkRtcAPICall(0, "", "enableVideo");
        mRtcEngine.enableVideo();
    }

    @Override
    public void disableVideo() {
        LogUtil.i(2, "agora rtc engine disable video");

        OnerReport.sdkRtcAPICall(0, "", "disableVideo");
        mRtcEngine.disableVideo();
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas onerVideoCanvas) {
        LogUtil.i(2, "agora rtc engine setup local video uid:" + onerVideoCanvas.uid + "view:" + onerVideoCanvas.textureView);

        OnerReport.sdkRtcAPICall(0, String.format("onerVideoCanvas:%s", onerVideoCanvas.toString()), "setupLocalVideo");

        // With an external source, frames do not come from the SDK's capture, so the renderer is
        // attached to mExtSourceRender, which pushExternalVideoFrame draws each pushed frame into;
        // the SDK's local renderer is left unchanged.
        if (mUseExtSource) {
            AgoraRenderTool extRender;

            // A surface view takes priority; the texture view is used only when surfaceView is
            // null, so a canvas with both set renders to the surface view.
            if (onerVideoCanvas.surfaceView != null) {
                extRender = new AgoraRenderTool(onerVideoCanvas.surfaceView);
            }
            else {
                extRender = new AgoraRenderTool(onerVideoCanvas.textureView);
            }

            // Keyed by mUserId, not by the canvas uid, so calling this before joinChannel stores
            // the renderer under null; a later call replaces the entry for the same id according
            // to the manager's put.
            mVideoRenderManager.put(mUserId, extRender);

            // init, buffer type and pixel format are set on the renderer before it is attached, so
            // the attached consumer sees the I420 byte-buffer setup from the start.
            extRender.init(null);
            extRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            extRender.setPixelFormat(MediaIO.PixelFormat.I420);

            mExtSourceRender.setVideoRender(extRender);
        }else {
            AgoraRenderTool localRender;

            if (onerVideoCanvas.surfaceView != null) {
                localRender = new AgoraRenderTool(onerVideoCanvas.surfaceView);
            }
            else {
                localRender = new AgoraRenderTool(onerVideoCanvas.textureView);
            }
            mVideoRenderManager.put(mUserId, localRender);

            localRender.init(null);
            localRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            localRender.setPixelFormat(MediaIO.PixelFormat.I420);
            // Only the camera-fed local renderer is mirrored; the external source renderer above
            // and remote renderers are not.
            localRender.setMirror(true);

            // Hands the renderer to the SDK as its custom local video renderer, replacing the
            // SDK's default local view.
            mRtcEngine.setLocalVideoRenderer(localRender);
        }

        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas onerVideoCanvas) {
        LogUtil.i(2, "agora rtc engine setup remote video uid:" + onerVideoCanvas.uid + "view:" + onerVideoCanvas.textureView);

        OnerReport.sdkRtcAPICall(0, String.format("onerVideoCanvas:%s", onerVideoCanvas.toString()), "setupRemoteVideo");

        if (onerVideoCanvas.surfaceView != null) {
            AgoraRenderTool remoteRender = new AgoraRenderTool(onerVideoCanvas.surfaceView);
            // The canvas uid keys the remote renderer, so each remote user has one entry in the
            // manager, which leaveChannel releases.
            mVideoRenderManager.put(onerVideoCanvas.uid, remoteRender);

            remoteRender.init(null);
            remoteRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            remoteRender.setPixelFormat(MediaIO.PixelFormat.I420);

            return mRtcEngine.setRemoteVideoRenderer(onerVideoCanvas.uid, remoteRender);
        }
        else {
            AgoraRenderTool remoteRender = new AgoraRenderTool(onerVideoCanvas.textureView);
            mVideoRenderManager.put(onerVideoCanvas.uid, remoteRender);

            remoteRender.init(null);
            remoteRender.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            remoteRender.setPixelFormat(MediaIO.PixelFormat.I420);

            return mRtcEngine.setRemoteVideoRenderer(onerVideoCanvas.uid, remoteRender);
        }
    }

    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        LogUtil.i(2, String.format("agora rtc engine set local render mode:%s", renderMode));
        // Hidden becomes 1, fit becomes 2 and adaptive becomes 3; any other mode is reported with
        // status -1 and returns -1 without an SDK call.
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                OnerReport.sdkRtcAPICall(0, "RebnderMode:RENDER_MODE_HIDDEN", "setLocalRenderMode");
                return mRtcEngine.setLocalRenderMode(1);
            case RENDER_MODE_FIT:
                OnerReport.sdkRtcAPICall(0, "RebnderMode:RENDER_MODE_FIT", "setLocalRenderMode");
                return mRtcEngine.setLocalRenderMode(2);
            case RENDER_MODE_ADAPTIVE:
                OnerReport.sdkRtcAPICall(0, "RebnderMode:RENDER_MODE_ADAPTIVE", "setLocalRenderMode");
                return mRtcEngine.setLocalRenderMode(3);
            default:
                OnerReport.sdkRtcAPICall(-1, "", "setLocalRenderMode");
                LogUtil.w(1, "error render mode");
                return -1;
        }
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode) {
        LogUtil.i(2, String.format(Locale.US, "agora rtc engine set remote render uid:%s mode:%s", uid, renderMode));
        // Uses the same 1, 2, 3 mapping as the local render mode, applied only to the given remote
        // uid.
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s RebnderMode:RENDER_MODE_HIDDEN", uid), "setRemoteRenderMode");
                return mRtcEngine.setRemoteRenderMode(uid, 1);
            case RENDER_MODE_FIT:
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s RebnderMode:RENDER_MODE_FIT", uid), "setRemoteRenderMode");
                return mRtcEngine.setRemoteRenderMode(uid, 2);
            case RENDER_MODE_ADAPTIVE:
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s RebnderMode:RENDER_MODE_ADAPTIVE", uid), "setRemoteRenderMode");
                return mRtcEngine.setRemoteRenderMode(uid, 3);
            default:
                OnerReport.sdkRtcAPICall(-1, "", "setLocalRenderMode");
                LogUtil.w(1, "error render mode");
                return -1;
        }
    }

    @Override
    public void setVideoEncoderMode(boolean isH264) {
    }

    @Override
    public SurfaceView CreateRenderView(Context iContext, String renderType) {
        LogUtil.i(2, String.format("agora rtc engine create render view context:%s renderType:%s", iContext.hashCode(), renderType));
        OnerReport.sdkRtcAPICall(0, String.format("context:%s, rendType:%s", iContext.toString(), renderType), "CreateRenderView");

        return RtcEngine.CreateRendererView(iContext);
    }

    @Override
    public TextureView CreateTextureRenderView(Context iContext) {
        return null;
    }

    /**
     * audio
     */
    @Override
    public void enableAudio() {
        LogUtil.i(2, "agora rtc engine enable audio");

        OnerReport.sdkRtcAPICall(0, "", "enableAudio");
        mRtcEngine.enableAudio();
    }

    @Override
    public void disableAudio() {
        LogUtil.i(2, "agora rtc engine disable audio");

        OnerReport.sdkRtcAPICall(0, "", "disableAudio");
        mRtcEngine.disableAudio();
    }

    @Override
    public void enableLocalAudio(boolean isEnableLocalAudio) {
        LogUtil.i(2, "agora rtc engine local audio");

        OnerReport.sdkRtcAPICall(0, String.format("enableLocalAudio：%b", isEnableLocalAudio), "enableLocalAudio");
        mRtcEngine.enableLocalAudio(isEnableLocalAudio);
    }

    @Override
    public void muteLocalAudioStream(boolean isMuteLocalAudioStream) {
        LogUtil.i(2, String.format("agora rtc engine mute local audio stream isMuteLocalAudioStream:%b", isMuteLocalAudioStream));
        OnerReport.sdkRtcAPICall(0, String.format("isMuteLocalAudioStream:%b", isMuteLocalAudioStream), "muteLocalAudioStream");
        mRtcEngine.muteLocalAudioStream(isMuteLocalAudioStream);
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean isMuteRemoteAudioStream) {
        LogUtil.i(2, String.format("agora rtc engine mute remote audio stream uid:%s muted:%b", uid, isMuteRemoteAudioStream));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, isMuteRemoteAudioStream), "muteRemoteAudioStream");
        mRtcEngine.muteRemoteAudioStream(uid, isMuteRemoteAudioStream);
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        LogUtil.i(2, String.format("agora rtc engine mute all remote audio streams muted%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteAllRemoteAudioStreams");
        mRtcEngine.muteAllRemoteAudioStreams(muted);
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        LogUtil.i(2, String.format("agora rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        OnerReport.sdkRtcAPICall(0, String.format("interval:%d, smooth:%d", interval, smooth), "enableAudioVolumeIndication");
        return mRtcEngine.enableAudioVolumeIndication(interval, smooth);
    }

    @Override
    public void startPreview() {
        LogUtil.i(2, "agora rtc engine start preview");

        OnerReport.sdkRtcAPICall(0, "", "startPreview");
        mRtcEngine.startPreview();
    }

    @Override
    public void stopPreview() {
        LogUtil.i(2, "agora rtc engine engine stop preview");

        OnerReport.sdkRtcAPICall(0, "", "stopPreview");
        mRtcEngine.stopPreview();
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        LogUtil.i(2, "agora rtc engine enable local video");
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b", enabled), "enableLocalVideo");
        return mRtcEngine.enableLocalVideo(enabled);
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        LogUtil.i(2, String.format("agora rtc engine mute local video stream muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteLocalVideoStream");
        return mRtcEngine.muteLocalVideoStream(muted);
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        LogUtil.i(2, String.format("agora rtc engine mute remote video stream uid:%s, muted:%b", uid, muted));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteVideoStream");
        return mRtcEngine.muteRemoteVideoStream(uid, muted);
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        LogUtil.i(2, String.format("agora rtc engine mute all remote video streams muted:%b", muted));
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "muteAllRemoteVideoStreams");
        return mRtcEngine.muteAllRemoteVideoStreams(muted);
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        LogUtil.i(2, String.format("agora rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultToSpeaker));
        OnerReport.sdkRtcAPICall(0, String.format("defaultToSpeaker:%b", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        return mRtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
    }

    @Override
    public int setEnableSpeakerphone(boolean enable) {
        LogUtil.i(2, String.format("agora rtc engine set enable speaker phone enabled:%b", enable));
        OnerReport.sdkRtcAPICall(0, String.format("enabled:%b", enable), "setEnableSpeakerphone");
        return mRtcEngine.setEnableSpeakerphone(enable);
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        // The report is sent before the query, and the SDK's answer is returned as it is.
        OnerReport.sdkRtcAPICall(0, "", "isSpeakerphoneEnabled");
        return mRtcEngine.isSpeakerphoneEnabled();
    }

    /**
     * Target of pushExternalVideoFrame's local drawing; setupLocalVideo gives it a renderer only
     * while mUseExtSource is true.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();
    /**
     * Chooses the branch in setupLocalVideo; only setExternalVideoSource changes it.
     */
    private boolean mUseExtSource = false;

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean encodedFrame) {
        LogUtil.i(2, String.format("agora rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enable, useTexture, pushMode));
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enable, useTexture, pushMode, encodedFrame), "setExternalVideoSource");
        // The flag is stored before the SDK call, so it follows the request even if the SDK
        // rejects it; encodedFrame is only reported, as needRender, and is not passed to the SDK.
        this.mUseExtSource = enable;
        mRtcEngine.setExternalVideoSource(enable, useTexture, pushMode);
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        OnerReport.sdkRtcAPICall(0, String.format("url:%s, transcodingEnabled:%b", url, transcodingEnabled), "addPublishStreamUrl");
        // Forwards the publish request unchanged and returns the SDK's result.
        return mRtcEngine.addPublishStreamUrl(url, transcodingEnabled);
    }

    @Override
    public int removePublishStreamUrl(String url) {
        // Unlike addPublishStreamUrl, this call is neither logged nor reported.
        return mRtcEngine.removePublishStreamUrl(url);
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        // The layer's transcoding description is converted into the SDK's LiveTranscoding before
        // delegation; the call is not reported.
        return mRtcEngine.setLiveTranscoding(OnerAgoraLiveTranscoding.getAgoraLiveTranscoding(transcoding));
    }

    @Override
    public int switchCamera() {
        LogUtil.i(2, "agora rtc engine switch camera");

        OnerReport.sdkRtcAPICall(0, "", "switchCamera");
        return mRtcEngine.switchCamera();
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame onerVideoFrame) {
        // The frame is first drawn into the external source renderer, which setupLocalVideo set up
        // for the local preview; this happens even when the engine is gone.
        mExtSourceRender.renderVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(onerVideoFrame));

        // Without an engine the method returns false; otherwise the frame is converted a second
        // time and the SDK's push result is returned.
        if (mRtcEngine == null) {
            return false;
        } else {
            return mRtcEngine.pushExternalVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(onerVideoFrame));
        }
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        // Delegates with no logging or report.
        return mRtcEngine.enableInEarMonitoring(enabled);
    }

    /**
     * Holds renderers by user id for the local and remote setup methods and releases them all in
     * leaveChannel.
     */
    private VideoRenderManager mVideoRenderManager = new VideoRenderManager();

    /**
     * Runs on the SDK's callback threads; the forwarding callbacks log, check that the weak
     * handler still exists, optionally report, convert arguments and forward, while the callbacks
     * that only call super keep the SDK's default behaviour and reach no app handler.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            // The report is sent only when a handler is present, so with a collected handler the
            // event is logged but neither reported nor delivered.
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed), "onJoinChannelSuccess");
                mOnerHandler.get().onJoinChannelSuccess(channel, String.valueOf(uid), elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed), "onRejoinChannelSuccess");
                mOnerHandler.get().onRejoinChannelSuccess(channel, String.valueOf(uid), elapsed);
            }
        }

        @Override
        public void onWarning(int warn) {
            LogUtil.i(4, String.format("agora rtc engine on warning warnz:%d", warn));
            if (mOnerHandler.get() != null) {
                // Warnings and errors go through sdkRtcAPICall with status 0, unlike the join
                // callbacks above, which use sdkRtcAPICallback.
                OnerReport.sdkRtcAPICall(0, String.format("warn:%d", warn), "onWarning");
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int error) {
            LogUtil.i(4, String.format("agora rtc engine on error error:%d", error));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("err:%d", error), "onError");
                mOnerHandler.get().onError(error);
            }
        }

        // Camera readiness and video stop events are not forwarded to the app.
        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onAudioQuality(String uid, int quality, short delay, short lost) {
            // Audio quality is logged and forwarded but not reported.
            LogUtil.i(4, String.format("agora rtc engine on audio quality uid:%s quality:%d delay:%d lost:%d", uid, quality, delay, lost));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioQuality(String.valueOf(uid), quality, delay, lost);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            LogUtil.i(4, String.format("agora rtc engine on leave channel"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, "", "onLeaveChannel");
                // SDK stats are converted by OnerAgoraRtcStats before forwarding, the same
                // conversion onRtcStats uses.
                mOnerHandler.get().onLeaveChannel(OnerAgoraRtcStats.getRtcStats(stats));
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            // Forwarded without logging or reporting, so periodic stats add nothing to logs or
            // reports.
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(OnerAgoraRtcStats.getRtcStats(stats));
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int TotalVolume) {
            // The conversion loop runs, and logs each speaker, even when no handler is present;
            // each uid is turned into a string and the volume is copied as it is.
            ArrayList<com.ss.video.rtc.oner.audio.AudioVolumeInfo> volumeInfos = new ArrayList<>();
            for (AudioVolumeInfo info : speakers) {
                LogUtil.i(4, String.format(" uid:%s Volume:%d", info.uid, info.volume));
                volumeInfos.add(new com.ss.video.rtc.oner.audio.AudioVolumeInfo(String.valueOf(info.uid), info.volume));
            }
            if (mOnerHandler.get() != null) {
                // The list is turned into an array of the same length, for example two speakers
                // become a two-element array, and the total volume is passed through.
                mOnerHandler.get().onAudioVolumeIndication(volumeInfos.toArray(new com.ss.video.rtc.oner.audio.AudioVolumeInfo[volumeInfos.size()]), TotalVolume);
            }
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            if (mOnerHandler.get() != null) {
                // Network quality is forwarded with the uid and both quality values unchanged,
                // without logging or reporting.
                mOnerHandler.get().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            // Last-mile quality stays with the SDK and is not forwarded.
            super.onLastmileQuality(quality);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on user joined uid:%s elapsed:%d", uid, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, elapsed:%d", uid, elapsed), "onUserJoined");
                // Join and leave events of other users are reported and forwarded with the uid
                // unchanged.
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            LogUtil.i(4, String.format("agora rtc engine on user off line uid:%s reason:%d", uid, reason));

            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, reason:%d", uid, reason), "onUserOffline");
                mOnerHandler.get().onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            LogUtil.i(4, String.format("agora rtc engine on user mute audio uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, muted), "onUserMuteAudio");
                // Mute changes of remote users are logged, reported and forwarded one-to-one.
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            LogUtil.i(4, String.format("agora rtc engine on user mute video uid:%s muted:%b", uid, muted));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, muted:%b", uid, muted), "onUserMuteVideo");
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            LogUtil.i(4, String.format("agora rtc engine on user enable video uid:%s muted:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, enabled:%b", uid, enabled), "onUserEnableVideo");
                // Remote video enable changes are logged, reported and forwarded one-to-one.
                mOnerHandler.get().onUserEnableVideo(uid, enabled);
            }
        }

        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            LogUtil.i(4, String.format("agora rtc engine on user enable local video uid:%s muted:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, enabled:%b", uid, enabled), "onUserEnableLocalVideo");
                mOnerHandler.get().onUserEnableLocalVideo(uid, enabled);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if (mOnerHandler.get() != null) {
                // Remote video stats are converted but neither logged nor reported, while
                // onLocalVideoStats below logs each arrival.
                mOnerHandler.get().onRemoteVideoStats(OnerAgoraRemoteVideoStats.getRemoteVideoStats(stats));
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            LogUtil.i(4, String.format("agora rtc engine on local video stats"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(OnerAgoraLocalVideoStats.getLocalVideoStats(stats));
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d", width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("width:%d, height:%d elapsed:%d", width, height, elapsed), "onFirstLocalVideoFrame");
                // The frame size and elapsed time are forwarded as received from the SDK.
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on first remote uid:%s video decoded frame witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, width:%d, height:%d elapsed:%d", uid, width, height, elapsed), "onFirstRemoteVideoDecoded");
                // One SDK event produces two handler calls, decoded first and then first-frame,
                // both with the same uid, size and elapsed time.
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            LogUtil.i(4, String.format("agora rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, rotation));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, String.format("uid:%s, width:%d, height:%d rotation:%d", uid, width, height, rotation), "onVideoSizeChanged");
                // The size and rotation values are forwarded as received.
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onConnectionLost() {
            LogUtil.i(4, String.format("agora rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, "", "onConnectionLost");
                // Connection lost, interrupted and banned each map to the handler method of the
                // same name after a report with status 0.
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            LogUtil.i(4, String.format("agora rtc engine on connection interrupted"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, "", "onConnectionInterrupted");
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            LogUtil.i(4, String.format("agora rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICall(0, "", "onConnectionBanned");
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onStreamMessage(String uid, int streamId, byte[] data) {
            LogUtil.i(4, String.format("agora rtc engine on stream message"));
            if (mOnerHandler.get() != null) {
                // The message bytes are passed on as received; only the fact of the message is
                // logged, not its content.
                mOnerHandler.get().onStreamMessage(uid, streamId, data);
            }
        }

        @Override
        public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {
            // Stream message errors, media engine load and start events and audio mixing
            // completion keep the SDK default and reach no app handler.
            super.onStreamMessageError(uid, streamId, error, missed, cached);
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
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.i(4, String.format("agora rtc engine on audio route changed"));
            if (mOnerHandler.get() != null) {
                // The routing value is forwarded unchanged; only the event, not the value, appears
                // in the log.
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on first local audio frame"));
            if (mOnerHandler.get() != null) {
                // Only the local first audio frame is reported; the remote first audio frame below
                // is forwarded without a report.
                OnerReport.sdkRtcAPICall(0, String.format("elapsed：%d", elapsed), "onFirstLocalAudioFrame");
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            LogUtil.i(4, String.format("agora rtc engine on first remote audio frame"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, elapsed);
            }
        }

        @Override
        public void onActiveSpeaker(String uid) {
            // Active speaker, audio effect completion and client role change events keep the SDK
            // default and reach no app handler.
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }
    };
}
