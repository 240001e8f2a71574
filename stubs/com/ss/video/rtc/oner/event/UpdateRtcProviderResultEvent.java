package com.ss.video.rtc.oner.event;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
/** Posted when a switch of RTC provider ends: 0 done, 1 failed. */
public class UpdateRtcProviderResultEvent {
    public final int result;

    public UpdateRtcProviderResultEvent(int result) {
        this.result = result;
    }
}
