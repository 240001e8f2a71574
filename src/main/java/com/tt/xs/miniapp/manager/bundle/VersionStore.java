/*
 * Records the last installed base bundle's update time and version in the app's private shared
 * preferences. A getter gives 0 or an empty string when nothing was stored.
 */
package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's record of the base bundle it installed last: the bundle's update time and version.
 */
public class VersionStore {
    private static final String PREFS = "xs_bundle_version";
    private static final String KEY_TIME = "update_time";
    private static final String KEY_VERSION = "version";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getTime(Context context) {
        return prefs(context).getLong(KEY_TIME, 0);
    }

    public static void setTime(Context context, long time) {
        // apply changes the in-memory value at once and writes it to disk in the background, so a
        // read right after sees the new time.
        prefs(context).edit().putLong(KEY_TIME, time).apply();
    }

    public static String getVersion(Context context) {
        return prefs(context).getString(KEY_VERSION, "");
    }

    public static void setVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_VERSION, version).apply();
    }
}
