// Stand-in for the ttuploader SDK (com.ss.ttuploader): keeps the events of failed uploads until they are read.
package com.ss.ttuploader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadEventManager {
    public static final UploadEventManager instance = new UploadEventManager();

    private JSONArray imageEvents = new JSONArray();

    synchronized void addImageEvent(int fileIndex, String error) {
        try {
            imageEvents.put(new JSONObject().put("file_index", fileIndex).put("error", error));
        } catch (JSONException ignored) {
        }
    }

    /** Returns the image events kept so far and forgets them. */
    public synchronized JSONArray popAllImageEvents() {
        JSONArray events = imageEvents;
        imageEvents = new JSONArray();
        return events;
    }
}
