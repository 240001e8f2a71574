// Stand-in for the event tracker (com.ss.android.common.event.EventTracker): events with their parameters (a Bundle or a
// JSON object) go to the AppLog stand-in's event log.
package com.ss.android.common.event;

import android.os.Bundle;

import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    public static void onEvent(String event, Bundle params) { AppLog.onEventV3(event, toJson(params)); }

    public static void track(String event, Bundle params) { onEvent(event, params); }

    public static void reportEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params != null ? params : new JSONObject());
    }

    private static JSONObject toJson(Bundle params) {
        JSONObject json = new JSONObject();
        if (params == null) return json;
        for (String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
