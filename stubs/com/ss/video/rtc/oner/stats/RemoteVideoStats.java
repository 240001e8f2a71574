/*
 * Holds one remote stream's figures; the int-uid constructor stores the uid as its decimal string,
 * so 42 becomes "42".
 */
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
    public int rxStreamType;

    public RemoteVideoStats() {
    }

    public RemoteVideoStats(String uid, int delay, int width, int height, int receivedBitrate, int receivedFrameRate, int rxStreamType) {
        this.uid = uid;
        this.e2eDelay = delay;
        this.width = width;
        this.height = height;
        this.receivedKBitrate = receivedBitrate;
        this.decoderOutputFrameRate = receivedFrameRate;
        this.rxStreamType = rxStreamType;
    }

    public RemoteVideoStats(int uid, int delay, int width, int height, int receivedBitrate, int receivedFrameRate, int rxStreamType) {
        this(String.valueOf(uid), delay, width, height, receivedBitrate, receivedFrameRate, rxStreamType);
    }
}
