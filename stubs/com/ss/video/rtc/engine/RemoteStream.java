package com.ss.video.rtc.engine;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
/** A remote user's stream as the engine announces it. */
public class RemoteStream {
    public String userId;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean isScreen;
}
