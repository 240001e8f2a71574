package com.ss.video.rtc.oner.stats;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class LocalAudioStats {
    public float audioLossRate;
    public float sentKBitrate;
    public int statsInterval;
}
