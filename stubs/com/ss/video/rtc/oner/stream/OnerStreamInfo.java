package com.ss.video.rtc.oner.stream;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class OnerStreamInfo {
    public String uid;
    public boolean isScreen;
}
