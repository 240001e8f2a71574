package com.ss.video.rtc.oner.stats;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class LocalVideoStats {
    public float sentKBitrate;
    public int sentFrameRate;
    public int encoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int targetKBitrate;
    public int targetFrameRate;
    public int statsInterval;
    public float videoLostRatio;

    public LocalVideoStats() {
    }

    public LocalVideoStats(int sentBitrate, int sentFrameRate) {
        this.sentKBitrate = sentBitrate;
        this.sentFrameRate = sentFrameRate;
    }
}
