// Part of the stand-in for the ByteDance monitor SDK (com.bytedance.framwork.core.monitor): the events reported through
// its facades are written to the log and kept, the latest first, so the app's own reports can be read back.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MonitorLog {
    private static final int MAX = 200;
    private static final LinkedList<JSONObject> EVENTS = new LinkedList<>();

    private MonitorLog() { }

    public static void record(String kind, String name, Object... parts) {
        JSONObject event = new JSONObject();
        try {
            event.put("kind", kind);
            event.put("name", name);
            for (int i = 0; i + 1 < parts.length; i += 2) {
                if (parts[i + 1] != null) event.put(String.valueOf(parts[i]), parts[i + 1]);
            }
        } catch (Exception ignored) { }
        Log.i("Monitor", event.toString());
        synchronized (EVENTS) {
            EVENTS.addFirst(event);
            if (EVENTS.size() > MAX) EVENTS.removeLast();
        }
    }

    public static List<JSONObject> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
