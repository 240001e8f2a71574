package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class OnerLiveTranscoding {
    public int width;
    public int height;
}
