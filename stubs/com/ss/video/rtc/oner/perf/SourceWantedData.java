package com.ss.video.rtc.oner.perf;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class SourceWantedData {
    public int width;
    public int height;
    public int frameRate;
}
