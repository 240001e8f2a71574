package com.ss.video.rtc.oner.stats;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class RemoteVideoStats {
    public String uid;
    public int width;
    public int height;
    public float videoLossRate;
    public float receivedKBitrate;
    public int decoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int stallCount;
    public long e2eDelay;
    public boolean isScreen;
    public int statsInterval;
}
