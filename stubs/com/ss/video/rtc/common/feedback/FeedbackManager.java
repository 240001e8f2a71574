package com.ss.video.rtc.common.feedback;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
import android.content.Context;
import android.util.Log;

/** Keeps the last feedback of each kind; there is no feedback server here, so send() only logs and keeps it. */
public class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    public FeedbackContent videoFeedbackContent;
    public FeedbackContent audioFeedbackContent;
    public String sdkVersion;
    public boolean enableVideo;
    public String deviceId;
    public String engineType;

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public void send(Context context, FeedbackContent content) {
        if (content == null) {
            return;
        }
        content.sdkVersion = sdkVersion;
        content.deviceId = deviceId;
        content.enableVideo = enableVideo;
        if (enableVideo) {
            videoFeedbackContent = content;
        } else {
            audioFeedbackContent = content;
        }
        Log.i("FeedbackManager", "feedback kept: " + content.message);
    }
}
