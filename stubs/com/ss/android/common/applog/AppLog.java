// Stand-in for the ByteDance AppLog SDK (com.ss.android.common.applog.AppLog): device and install ids (made once on the
// device and kept in its own preferences), the signed-in user and session, the common query parameters, activity
// resume/pause counts and the event log. Events are kept in memory (latest first) and written to the log; nothing is
// uploaded. Obfuscated member names are those callers use: k() server device id, h() device id, g() install id,
// j() client udid, a(long) user id, a(String) session key, a(Map) common params, a(url, withSensitive) url with params,
// p() network config changed, a(context, logType, log) a misc log (kept as an event of that name).
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    /** told when the SDK's configuration (device id, settings) is ready or changes */
    public interface d {
        void a();

        void a(boolean changed);
    }

    private static final int MAX_EVENTS = 500;
    private static final LinkedList<JSONObject> sEvents = new LinkedList<>();
    private static final List<d> sListeners = new CopyOnWriteArrayList<>();
    private static Context sContext;
    private static String sDeviceId = "";
    private static String sInstallId = "";
    private static String sClientUdid = "";
    private static long sUserId;
    private static String sSessionKey = "";
    private static String sAid = "";
    private static String sChannel = "";
    private static String sVersionName = "";
    private static int sResumed;

    /** starts the SDK: reads or makes the ids and tells the listeners */
    public static synchronized void init(Context context, String aid, String channel, String versionName) {
        sContext = context.getApplicationContext();
        sAid = aid;
        sChannel = channel;
        sVersionName = versionName;
        SharedPreferences sp = sContext.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        sDeviceId = sp.getString("device_id", "");
        sInstallId = sp.getString("install_id", "");
        sClientUdid = sp.getString("clientudid", "");
        if (sDeviceId.isEmpty()) {
            Random r = new Random();
            sDeviceId = String.valueOf(1_000_000_000L + (Math.abs(r.nextLong()) % 9_000_000_000L));
            sInstallId = String.valueOf(1_000_000_000L + (Math.abs(r.nextLong()) % 9_000_000_000L));
            sClientUdid = UUID.randomUUID().toString();
            sp.edit().putString("device_id", sDeviceId).putString("install_id", sInstallId)
                    .putString("clientudid", sClientUdid).apply();
        }
        for (d l : sListeners) l.a();
    }

    public static void a(d listener) { if (listener != null) sListeners.add(listener); }

    public static String getServerDeviceId() { return sDeviceId; }

    public static String getDeviceId() { return sDeviceId; }

    public static String k() { return sDeviceId; }

    public static String h() { return sDeviceId; }

    public static String g() { return sInstallId; }

    public static String j() { return sClientUdid; }

    public static long getUserId() { return sUserId; }

    public static void a(long userId) { sUserId = userId; }

    public static void a(String sessionKey) { sSessionKey = sessionKey == null ? "" : sessionKey; }

    public static String getSessionKey() { return sSessionKey; }

    /** the network configuration changed: listeners are told */
    public static void p() { for (d l : sListeners) l.a(true); }

    /** puts the common parameters into a map */
    public static void a(Map<String, String> params) {
        if (params == null) return;
        params.put("device_id", sDeviceId);
        params.put("iid", sInstallId);
        params.put("openudid", sClientUdid);
        params.put("aid", sAid);
        params.put("channel", sChannel);
        params.put("version_name", sVersionName);
        params.put("device_platform", "android");
    }

    /** the url with the common parameters appended (those it already has stay) */
    public static String a(String url, boolean withSensitive) {
        if (url == null) return null;
        Map<String, String> params = new java.util.LinkedHashMap<>();
        a(params);
        if (!withSensitive) params.remove("openudid");
        Uri uri = Uri.parse(url);
        Uri.Builder b = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    /** an activity was created */
    public static void c(Activity activity) { }

    /** an activity resumed */
    public static void a(Activity activity) { sResumed++; }

    /** an activity paused */
    public static void b(Activity activity) { if (sResumed > 0) sResumed--; }

    public static void onEventV3(String event, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("event", event);
            e.put("params", params == null ? new JSONObject() : params);
            e.put("user_id", sUserId);
            e.put("time", System.currentTimeMillis());
        } catch (Exception ignored) { }
        Log.i("AppLog", e.toString());
        synchronized (sEvents) {
            sEvents.addFirst(e);
            if (sEvents.size() > MAX_EVENTS) sEvents.removeLast();
        }
    }

    public static void a(Context context, String logType, JSONObject log) { onEventV3(logType, log); }

    /** the events logged, latest first */
    public static List<JSONObject> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }
}
