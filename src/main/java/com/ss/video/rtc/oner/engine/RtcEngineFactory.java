/*
 * Builds an Engine backend chosen by a provider string and pushes stored OnerEngineData settings
 * into it. createEngine validates the provider, records the engine type for feedback, loads the
 * backend class by name and hands off to getEngine, which instantiates it reflectively. Every
 * failure ends in null, after either an error code to the handler or a report. Callers then run
 * setEngineBeforeJoinChannel to replay settings, and setEngineAfterJoinChannel once joined, which
 * reapplies only the speaker routing.
 */
package com.ss.video.rtc.oner.engine;

import android.content.Context;

import com.ss.video.rtc.common.feedback.FeedbackManager;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.report.OnerReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RtcEngineFactory {

    /**
     * A null provider is rejected by the first check with IllegalArgumentException, since
     * isValidProvider is true for null, so the switch never sees null. Example: "byte" sets
     * engineType to byteRtc and loads the Byte backend class.
     */
    public static Engine createEngine(Context ctx, OnerEngineHandlerProxy handlerProxy, String provider, String appId, Object config) {

        // isValidProvider returns true for an unsupported provider
        if (RtcProvider.isValidProvider(provider)) {
            throw new IllegalArgumentException("bad provider:" + provider);
        }

        String enginePack = null;

        switch (provider) {
            case RtcProvider.BYTE:
                FeedbackManager.getInstance().engineType = "byteRtc";
                enginePack = "com.ss.video.rtc.oner.Byte.engine.ByteRtcEngine";
                break;
            case RtcProvider.AGORA:
                FeedbackManager.getInstance().engineType = "agoraRtc";
                enginePack = "com.ss.video.rtc.oner.Agora.engine.AgoraRtcEngine";
                break;
            default:
                OnerReport.error(-1, "unknown data provider: " + provider);
                handlerProxy.onError(1208);
                return null;
        }

        Class<?> engineClass;

        try {
            // If the backend class is not on the classpath, the handler gets error 1207 and the
            // caller gets null.
            engineClass = Class.forName(enginePack);
        } catch (ClassNotFoundException e) {
            handlerProxy.onError(1207);
            return null;
        }

        return getEngine(ctx, handlerProxy, appId, config, engineClass);
    }

    private static Engine getEngine(Context ctx, OnerEngineHandlerProxy handlerProxy, String appId, Object config, Class<?> engineClass) {
        Engine mEngine;

        Constructor<?> constructor;
        try {
            // Looks up the public four-argument constructor; a backend without one is reported and
            // yields null without notifying the handler.
            constructor = engineClass.getConstructor(new Class<?>[]{Context.class, String.class, OnerEngineHandlerProxy.class, Object.class});
        } catch (NoSuchMethodException e) {
            OnerReport.error(-1, "cannot find constructor: " + engineClass);
            return null;
        }

        try {
            // Arguments go in constructor order ctx, appId, handlerProxy, config, which differs
            // from this method's parameter order.
            mEngine = (Engine) constructor.newInstance(new Object[]{ctx, appId, handlerProxy, config});
            return mEngine;
        } catch (IllegalAccessException e) {
            OnerReport.error(-1, e.getCause() == null ? e.getMessage() : e.getCause().toString());
        } catch (InstantiationException e) {
            OnerReport.error(-1, e.getCause() == null ? e.getMessage() : e.getCause().toString());
        } catch (InvocationTargetException e) {
            // For InvocationTargetException the cause is the exception thrown inside the backend
            // constructor, so its text is reported instead of the wrapper's message.
            OnerReport.error(-1, e.getCause() == null ? e.getMessage() : e.getCause().toString());
        }

        return null;
    }

    /**
     * Replays stored settings into a new engine in a fixed order: profiles, role and logging,
     * video and audio switches, local and remote mute states, speaker routing, external source and
     * local canvas, local video mute, mirror mode, and preview last. Null objects are skipped,
     * while plain booleans are always sent, so their default values overwrite whatever the engine
     * had.
     */
    public static void setEngineBeforeJoinChannel(Engine mEngine, OnerEngineData engineData) {

        if (engineData == null || mEngine == null)
            return;

        if (engineData.channelProfile != null)
            mEngine.setChannelProfile(engineData.channelProfile);

        if (engineData.videoProfile != null)
            mEngine.setVideoProfile(engineData.videoProfile, engineData.swapWidthAndHeight);

        if (engineData.videoPreset != null)
            mEngine.setVideoResolution(engineData.videoPreset.getWidth(), engineData.videoPreset.getHeight(),
                    engineData.videoPreset.getFps(), engineData.videoPreset.getBandwidth());

        if (engineData.clientRole != null)
            mEngine.setClientRole(engineData.clientRole);

        if (engineData.logFile != null)
            mEngine.setLogFile(engineData.logFile);

        if (engineData.logFilter != null)
            mEngine.setLogFilter(engineData.logFilter);

        if (engineData.enableVideo)
            mEngine.enableVideo();
        else
            mEngine.disableVideo();

        if (engineData.localRenderMode != null)
            mEngine.setLocalRenderMode(engineData.localRenderMode);

        if (engineData.parameters != null)
            mEngine.setParameters(engineData.parameters);

        if (engineData.enableAudio) {
            mEngine.enableAudio();
        } else {
            mEngine.disableAudio();
        }

        mEngine.enableLocalAudio(engineData.enableLocalAudio);

        mEngine.muteLocalAudioStream(engineData.muteLocalAudio);

        mEngine.muteAllRemoteAudioStreams(engineData.muteAllRemoteAudio);

        mEngine.setDefaultMuteAllRemoteAudioStreams(engineData.defaultMuteAllRemoteAudio);

        if (engineData.volumeIndication != null) {
            mEngine.enableAudioVolumeIndication(engineData.volumeIndication.interval, engineData.volumeIndication.smooth);
        }
        mEngine.enableLocalVideo(engineData.enableLocalVideo);

        mEngine.muteAllRemoteVideoStreams(engineData.muteAllRemoteVideo);

        mEngine.setDefaultMuteAllRemoteVideoStreams(engineData.defaultMuteAllRemoteVideo);

        redoAudioRouter(mEngine, engineData);

        if (engineData.externalVideoSource != null) {
            mEngine.setExternalVideoSource(engineData.externalVideoSource.enable, engineData.externalVideoSource.useTexture,
                    engineData.externalVideoSource.pushMode, engineData.externalVideoSource.needRender);
        }
        if (engineData.localVideoCanvas != null) {
            mEngine.setupLocalVideo(engineData.localVideoCanvas);
        }
        mEngine.muteLocalVideoStream(engineData.muteLocalVideo);

        // Mirror mode is sent only when it differs from DEFAULT_MIRROR_MODE, so after reset() the
        // engine keeps its own mirror setting.
        if (engineData.mirrorMode != OnerDefines.MirrorMode.DEFAULT_MIRROR_MODE) {
            mEngine.setLocalVideoMirrorMode(engineData.mirrorMode);
        }

        if (engineData.startPreview) {
            mEngine.startPreview();
        }
    }

    public static void setEngineAfterJoinChannel(Engine mEngine, OnerEngineData engineData) {
        redoAudioRouter(mEngine, engineData);
    }

    /**
     * Each Boolean is applied only when non-null. A null engine or data makes this a no-op, which
     * also covers setEngineAfterJoinChannel, since that method does no null check itself.
     */
    private static void redoAudioRouter(Engine mEngine, OnerEngineData engineData) {
        if (mEngine == null || engineData == null)
            return;

        if (engineData.enableSpeakerphone != null) {
            mEngine.setEnableSpeakerphone(engineData.enableSpeakerphone);
        }

        if (engineData.routeToSpeakerphone != null) {
            mEngine.setDefaultAudioRoutetoSpeakerphone(engineData.routeToSpeakerphone);
        }
    }
}
