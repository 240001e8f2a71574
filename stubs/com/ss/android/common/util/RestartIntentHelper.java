// Stand-in for the common utilities' app and process helper (com.ss.android.common.util.RestartIntentHelper): this
// process's name and whether it is the main one, the launch intent of an app, whether an app is installed, the
// authority of a content provider of this app, and whether the system is MIUI.
package com.ss.android.common.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RestartIntentHelper {
    private static volatile Boolean miui;

    public static String getProcessName(Context context) { return Application.getProcessName(); }

    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getProcessName(context));
    }

    /** The intent that starts the app's launcher activity, as a fresh task; null when it has none. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static boolean isInstalledApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /** Starts the app; false when it is not installed or has no launcher activity. */
    public static boolean openInstalledApp(Context context, String packageName) {
        if (!isInstalledApp(context, packageName)) return false;
        Intent intent = getLaunchIntent(context, packageName);
        if (intent == null) return false;
        context.startActivity(intent);
        return true;
    }

    /** The authority of this app's content provider of the given class; null when there is none. */
    public static String getProviderAuthority(Context context, String providerClassName) {
        try {
            ProviderInfo info = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, providerClassName), 0);
            return info.authority;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public static boolean isMiui() {
        if (miui == null) {
            String version = null;
            try {
                Class<?> properties = Class.forName("android.os.SystemProperties");
                Method get = properties.getMethod("get", String.class);
                version = (String) get.invoke(null, "ro.miui.ui.version.name");
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
            miui = !TextUtils.isEmpty(version);
        }
        return miui;
    }
}
