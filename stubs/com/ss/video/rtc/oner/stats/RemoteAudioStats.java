package com.ss.video.rtc.oner.stats;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class RemoteAudioStats {
    public String uid;
    public float audioLossRate;
    public float receivedKBitrate;
    public int stallCount;
    public int stallDuration;
    public long e2eDelay;
    public int statsInterval;
}
