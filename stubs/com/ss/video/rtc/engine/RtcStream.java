package com.ss.video.rtc.engine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class RtcStream {
    public String userId;
    public boolean isScreen;
}
