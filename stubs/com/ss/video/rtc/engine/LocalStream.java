package com.ss.video.rtc.engine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class LocalStream {
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean isScreen;
}
