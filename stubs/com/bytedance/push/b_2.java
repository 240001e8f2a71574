// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push;

import android.content.Context;
import org.json.JSONObject;

/** The push SDK: holds the configuration and settings, and notes opened pushes to the app's event listener. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private c_2 configuration;
    private JSONObject settings = new JSONObject();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(c_2 configuration) {
        this.configuration = configuration;
    }

    /** Takes the push settings the server sent. */
    public void a(Context context, JSONObject settings) {
        if (settings != null) this.settings = settings;
    }

    /** Notes that a push was opened. */
    public void a(Context context, PushBody body, boolean fromNotification, JSONObject extra) {
        event("push_click", body.b, fromNotification);
    }

    /** Notes that a push was opened, by its id. */
    public void a(Context context, long msgId, String clickPosition, String postBack, boolean fromNotification, JSONObject extra) {
        event("push_click", msgId, fromNotification);
    }

    private void event(String tag, long msgId, boolean fromNotification) {
        c_2 c = configuration;
        if (c == null || c.eventListener == null) return;
        JSONObject params = new JSONObject();
        try {
            params.put("rule_id", msgId);
            params.put("click_position", fromNotification ? "notify" : "alert");
        } catch (Exception ignored) {
        }
        c.eventListener.a(tag, params);
    }
}
