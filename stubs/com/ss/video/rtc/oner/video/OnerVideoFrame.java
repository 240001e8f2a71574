package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class OnerVideoFrame {
    public int width;
    public int height;
    public byte[] buf;
}
