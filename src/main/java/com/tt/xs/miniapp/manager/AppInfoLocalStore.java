package com.tt.xs.miniapp.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app metas kept on the device, one a game and a version kind (released or test): the meta
 * server's answer with the AES key and IV its protected fields are read with
 * ({"encryKey", "encryIV", "value"}).
 */
public class AppInfoLocalStore {
    private static final String PREFS_NAME = "tma_app_meta";

    public static JSONObject getMetaCache(Context context, String appId, boolean isLocalTest) {
        String json = prefs(context).getString(key(appId, isLocalTest), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The same entry as getMetaCache: the version check reads the stored meta's version code.
     */
    public static JSONObject getLocalAppInfo(Context context, String appId, boolean isLocalTest) {
        return getMetaCache(context, appId, isLocalTest);
    }

    public static void saveMetaCache(Context context, String appId, JSONObject meta, boolean isLocalTest) {
        prefs(context).edit().putString(key(appId, isLocalTest), meta.toString()).apply();
    }

    public static void clearMetaCache(Context context, String appId, boolean isLocalTest) {
        prefs(context).edit().remove(key(appId, isLocalTest)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String appId, boolean isLocalTest) {
        return isLocalTest ? appId + "_test" : appId;
    }
}
