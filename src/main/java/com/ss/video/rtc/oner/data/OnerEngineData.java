/*
 * Process-wide store of the most recent engine settings, kept so they can be replayed into an
 * Engine. RtcEngineFactory.setEngineBeforeJoinChannel reads these fields and pushes each one that
 * was set into a new engine. Callers write the public fields directly, and reset() returns most of
 * them to their starting values. Nullable objects and boxed Booleans use null to mean never set,
 * which makes the replay skip them, while plain booleans are always replayed.
 */
package com.ss.video.rtc.oner.data;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

public class OnerEngineData {
    private OnerEngineData() {
    }

    /**
     * Holder class: INSTANCE is created the first time instance() touches it, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHelper {
        private static final OnerEngineData INSTANCE = new OnerEngineData();
    }

    public static OnerEngineData instance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Sets each field it lists to the same value as its declaration, so a reset object matches a
     * fresh one except for deviceId and environmentMode, which keep their current values.
     */
    public void reset() {
        channelProfile = null;
        swapWidthAndHeight = false;
        videoProfile = null;
        videoPreset = null;
        clientRole = null;
        localVideoCanvas = null;
        logFile = null;
        logFilter = null;
        muteAllRemoteAudio = false;
        defaultMuteAllRemoteAudio = false;
        muteAllRemoteVideo = false;
        defaultMuteAllRemoteVideo = false;
        optionalInfo = null;
        localRenderMode = null;
        routeToSpeakerphone = null;
        enableSpeakerphone = null;
        startPreview = false;
        muteLocalVideo = false;
        muteLocalAudio = false;
        enableLocalVideo = true;
        enableLocalAudio = true;
        enableVideo = true;
        enableAudio = true;
        enableInEarMonitoring = null;
        mirrorMode = OnerDefines.MirrorMode.DEFAULT_MIRROR_MODE;
        volumeIndication = null;
        externalVideoSource = null;
        parameters = null;
        enableLog = true;
    }

    public String deviceId = "unknown";
    public OnerDefines.ChannelProfile channelProfile;
    public boolean swapWidthAndHeight;
    public OnerVideoProfile.VideoProfile videoProfile;
    public OnerVideoPreset videoPreset;
    public OnerDefines.ClientRole clientRole;
    public OnerVideoCanvas localVideoCanvas;
    public String logFile;
    public OnerDefines.LogFilter logFilter;
    public boolean muteLocalVideo = false;
    public boolean muteLocalAudio = false;
    public boolean muteAllRemoteAudio;
    public boolean defaultMuteAllRemoteAudio;
    public boolean muteAllRemoteVideo;
    public boolean defaultMuteAllRemoteVideo;
    public String optionalInfo;
    public OnerDefines.RenderMode localRenderMode;
    /**
     * Boxed so null can mean no choice made; the factory's redoAudioRouter only calls the engine
     * for these when they are non-null, both before and after joining.
     */
    public Boolean routeToSpeakerphone;
    public Boolean enableSpeakerphone;
    public boolean startPreview;
    public boolean enableLocalVideo = true;
    public boolean enableLocalAudio = true;
    public boolean enableVideo = true;
    public boolean enableAudio = true;
    public Boolean enableInEarMonitoring;
    public OnerDefines.MirrorMode mirrorMode = OnerDefines.MirrorMode.DEFAULT_MIRROR_MODE;
    public VolumeIndication volumeIndication;
    public ExternalVideoSource externalVideoSource;
    public String parameters = null;
    public boolean enableLog = true;
    /**
     * 1 product, 2 BOE, 3 test, as OnerEngine.setEnvironmentMode was given; reset() keeps it.
     */
    public int environmentMode = 1;

    /**
     * Arguments for Engine.enableAudioVolumeIndication: interval is the report period in
     * milliseconds and smooth is the smoothing factor, as that method documents.
     */
    public static class VolumeIndication {
        public VolumeIndication(int interval, int smooth) {
            this.interval = interval;
            this.smooth = smooth;
        }

        public int interval;
        public int smooth;
    }

    public static class ExternalVideoSource {
        public ExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean needRender) {
            this.enable = enable;
            this.useTexture = useTexture;
            this.pushMode = pushMode;
            this.needRender = needRender;
        }

        public boolean enable;
        public boolean useTexture;
        public boolean pushMode;
        public boolean needRender;
    }

}
