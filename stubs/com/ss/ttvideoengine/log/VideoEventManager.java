// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

/** Collects the engines' play events; the listener is told when there are events to pop. */
public class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();
    private JSONArray events = new JSONArray();
    private VideoEventListener listener;

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }

    public void addEvent(JSONObject event) {
        synchronized (this) {
            events.put(event);
        }
        VideoEventListener l = listener;
        if (l != null) l.onEvent();
    }
}
