package com.ss.video.rtc.render;

/* Stand-in for the vendor RTC engine's texture frame (a device engine that cannot run here). */
/** A processed video frame held in a GL texture. */
public class RtcTextureVideoFrame {
    public int textureId;
    public int width;
    public int height;
    public long timestampNs;
}
