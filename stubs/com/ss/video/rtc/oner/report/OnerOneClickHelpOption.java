package com.ss.video.rtc.oner.report;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
public class OnerOneClickHelpOption {
    public String message;
}
