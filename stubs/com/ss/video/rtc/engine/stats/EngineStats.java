package com.ss.video.rtc.engine.stats;

/* Stand-in for the vendor RTC engine's statistics (a device engine that cannot run here): only the fields the oner wrappers read. */
public class EngineStats {
    public static class EngineLocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    public static class EngineRemoteVideoStats {
        public String uid;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int receivedFrameRate;
        public int rxStreamType;
    }

    public static class EngineRtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }
}
