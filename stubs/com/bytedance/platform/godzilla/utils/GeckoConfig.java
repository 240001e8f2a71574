// Stand-in for Godzilla's GeckoConfig (com.bytedance.platform.godzilla.utils.GeckoConfig): whether this is the app's main
// process, and the app's channel (meta-data "CHANNEL" of the application, "" when absent).
package com.bytedance.platform.godzilla.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class GeckoConfig {
    private GeckoConfig() {}

    public static boolean isMainProcess(Context context) {
        if (context == null) return false;
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData != null ? metaData.get("CHANNEL") : null;
            return channel != null ? channel.toString() : "";
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
