package com.ss.video.rtc.oner.audio;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class AudioVolumeInfo {
    public String uid;
    public int volume;

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
