package com.ss.video.rtc.common.feedback;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
/** What a user's feedback on a call carries. */
public class FeedbackContent {
    public boolean enableVideo;
    public String deviceId;
    public String sdkVersion;
    public String message;
}
