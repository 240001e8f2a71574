package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class OnerHandInfo {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int action;
    public float score;
}
