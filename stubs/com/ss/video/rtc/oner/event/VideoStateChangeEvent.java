package com.ss.video.rtc.oner.event;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
/** Posted when a rendered user's video state changes. */
public class VideoStateChangeEvent {
    public final String uid;
    public final int state;

    public VideoStateChangeEvent(String userId, int state) {
        this.uid = userId;
        this.state = state;
    }
}
