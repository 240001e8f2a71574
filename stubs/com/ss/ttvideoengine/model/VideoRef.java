// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

/** The play information of a video, as the server gives it in JSON. */
public class VideoRef {
    public static final int VALUE_VIDEO_REF_VIDEO_ID = 2;
    private JSONObject json = new JSONObject();

    public void extractFields(JSONObject json) {
        if (json != null) this.json = json;
    }

    /** the video's length in seconds, as the play information gives it (0 when it gives none) */
    public double getDuration() {
        return json.optDouble("video_duration", json.optDouble("duration", 0));
    }

    public String getValueStr(int key) {
        if (key == VALUE_VIDEO_REF_VIDEO_ID) return json.optString("video_id", null);
        return null;
    }
}
