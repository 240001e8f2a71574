// Stand-in for the AppLog event facade under its obfuscated name (com.ss.android.common.b.a_2, "AppLogNewUtils"):
// a(event, params) and onEventV3 log one event through AppLog.
package com.ss.android.common.b;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class a_2 {
    public static void a(String event, JSONObject params) { AppLog.onEventV3(event, params); }

    public static void onEventV3(String event, JSONObject params) { AppLog.onEventV3(event, params); }
}
