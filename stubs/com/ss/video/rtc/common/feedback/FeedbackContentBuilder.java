package com.ss.video.rtc.common.feedback;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.content.Context;

public class FeedbackContentBuilder {
    public FeedbackContent build(Context context, boolean enableVideo) {
        FeedbackContent content = new FeedbackContent();
        content.enableVideo = enableVideo;
        content.deviceId = FeedbackManager.getInstance().deviceId;
        content.sdkVersion = FeedbackManager.getInstance().sdkVersion;
        return content;
    }
}
