package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import java.util.LinkedHashMap;
import java.util.Map;

/** The layout and encoding of a room's mixed live stream, as the engines' transcodings read it. */
public class OnerLiveTranscoding {
    public enum AudioSampleRateType { TYPE_32000, TYPE_44100, TYPE_48000 }

    public enum VideoCodecProfileType { BASELINE, MAIN, HIGH }

    public static class Image {
        public String url;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1f;
        public int audioChannel;
    }

    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public boolean lowLatency;
    public int videoGop;
    public Image watermark = new Image();
    public Image backgroundImage = new Image();
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_44100;
    public int audioBitrate;
    public int audioChannels;
    public VideoCodecProfileType videoCodecProfile = VideoCodecProfileType.HIGH;
    public String userConfigExtraInfo;
    public String metadata;
    private final Map<Integer, TranscodingUser> transcodingUsers = new LinkedHashMap<>();

    public Map<Integer, TranscodingUser> getTranscodingUsers() {
        return transcodingUsers;
    }
}
