package com.edu.android.common.push;

import org.json.JSONObject;

/**
 * One push message as the push service hands it over (its JSON text): what the notification shows, how it alerts,
 * and the link it opens.
 */
public class PushMessage {
    public int id;
    public String title;
    public String text;
    public String openUrl;
    /** 0: no image, 1: big picture, 2: large icon */
    public int imageType;
    public String imageUrl;
    public String channelId;
    public String channelName;
    public boolean useLed;
    public boolean useSound;
    public boolean useVibrate;
    /** 0 and 1 alert at high priority */
    public int level;
    private final boolean mute;

    public PushMessage(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        text = json.optString("text");
        openUrl = json.optString("open_url");
        imageType = json.optInt("image_type");
        imageUrl = json.optString("image_url");
        channelId = json.optString("channel_id");
        channelName = json.optString("channel_name");
        useLed = json.optInt("use_led") == 1;
        useSound = json.optInt("sound") == 1;
        useVibrate = json.optInt("use_vibrator") == 1;
        level = json.optInt("level", 2);
        mute = json.optInt("mute") == 1;
    }

    public boolean isMute() {
        return mute;
    }
}
