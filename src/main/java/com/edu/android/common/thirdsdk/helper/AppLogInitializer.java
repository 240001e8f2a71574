package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.edu.android.common.config.AppConstants;
import com.edu.android.common.flavor.AppProperties;
import com.ss.android.common.applog.AppLog;

/**
 * Starts AppLog with the app id, channel and version. Activities record resume and pause only
 * once this has run.
 */
public class AppLogInitializer {
    public static volatile boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        AppProperties properties = AppProperties.getInstance();
        AppLog.init(context, String.valueOf(AppConstants.appId), properties.getChannel(),
                properties.getVersionName());
        initialized = true;
    }
}
