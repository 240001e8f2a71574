/*
 * Static network helpers: a device id found through a cached, layered fallback, plus connectivity
 * and network type queries on ConnectivityManager. getDeviceId keeps its result in a static field,
 * so once a valid id is found every later call returns it without further lookups.
 */
package com.tt.xs.option.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.process.ProcessUtil;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import org.json.JSONObject;

public class NetUtil2 {

    @AnyProcess
    public static String getDeviceId() {
        // Tries the cache first, then the host init params, then the process device info; an id
        // counts as found only if isValidId accepts it.
        if (isValidId(cachedDeviceId)) {
            return cachedDeviceId;
        }

        if (MiniAppManager.getInst().getInitParams() != null) {
            cachedDeviceId = MiniAppManager.getInst().getInitParams().getDeviceId();
        }
        if (isValidId(cachedDeviceId)) {
            return cachedDeviceId;
        }

        JSONObject deviceInfo = ProcessUtil.getDeviceInfo();
        if (deviceInfo != null) {
            // If device info lacks device_id the placeholder is stored and returned, so the next
            // call repeats the whole lookup.
            cachedDeviceId = deviceInfo.optString("device_id", placeholderId);
        }
        return cachedDeviceId;
    }

    private static boolean isValidId(String id) {
        // Rejects empty ids, the literal string "null" and the placeholder, so an unset or default
        // id sends the caller on to the next source.
        return !TextUtils.isEmpty(id) && !TextUtils.equals(id, "null") && !TextUtils.equals(id, placeholderId);
    }


    /**
     * Starts equal to the placeholder, so the first call always goes past the cache.
     */
    private static String cachedDeviceId = "0";
    private static String placeholderId = "0";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true as soon as any network is both available and connected; false when none is
        // or the list is null.
        NetworkInfo[] all = cm.getAllNetworkInfo();
        if (all != null) {
            for (NetworkInfo ni : all) {
                if (ni.isAvailable() && ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final String getNetworkType(Context context) {
        String typeName = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isAvailable()) {
                typeName = ni.getTypeName();
                // For mobile networks the extra info replaces the type name; if that is null the
                // result is the type name with "#[]" appended, e.g. "MOBILE#[]".
                if ("MOBILE".equalsIgnoreCase(typeName)) {
                    typeName = ni.getExtraInfo();
                    if (typeName == null) {
                        typeName = ni.getTypeName() + "#[]";
                    }
                }
            }
        } catch (Exception ex) {
            AppBrandLogger.stacktrace(Log.ERROR, "NetRequestUtil", ex.getStackTrace());
        }
        // Never returns null: no active or available network, or an exception before a type is
        // read, yields an empty string.
        return typeName == null ? "" : typeName;
    }
}
