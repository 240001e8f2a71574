// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push.d;

import org.json.JSONObject;

/** Hears the push SDK's events. */
public interface e {
    void a(String tag, JSONObject params);
}
