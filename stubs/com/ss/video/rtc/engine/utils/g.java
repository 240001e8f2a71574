package com.ss.video.rtc.engine.utils;

/* Stand-in for the vendor RTC engine's log utility (a device engine that cannot run here); LogUtil only locks on it. */
public final class g {
    private g() {
    }
}
