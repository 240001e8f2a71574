// Stand-in for the common utilities' app and process helper under its obfuscated name (com.ss.android.common.util.k):
// it hands on to RestartIntentHelper.
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

public class k {
    /** The launch intent of the app. */
    public static Intent a(Context context, String packageName) {
        return RestartIntentHelper.getLaunchIntent(context, packageName);
    }

    /** Whether this is the main process. */
    public static boolean b(Context context) { return RestartIntentHelper.isMainProcess(context); }

    /** This process's name. */
    public static String c(Context context) { return RestartIntentHelper.getProcessName(context); }

    /** Whether the app is installed. */
    public static boolean b(Context context, String packageName) {
        return RestartIntentHelper.isInstalledApp(context, packageName);
    }

    /** Starts the app. */
    public static boolean c(Context context, String packageName) {
        return RestartIntentHelper.openInstalledApp(context, packageName);
    }
}
