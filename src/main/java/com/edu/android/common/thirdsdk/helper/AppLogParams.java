package com.edu.android.common.thirdsdk.helper;

import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.helper.AppConfigUpdateManager;
import com.ss.android.common.applog.AppLog;

/**
 * Registers AppConfigUpdateManager, the listener of AppLog's configuration: once AppLog has a
 * device id, it starts the SDKs that need the id (ThirdSdkManager.onAppLogReady, once per id).
 */
public class AppLogParams {
    private static boolean registered = false;

    public static synchronized void registerParamsProvider() {
        if (registered) {
            return;
        }
        registered = true;
        AppLog.a(AppConfigUpdateManager.getInstance(BaseApplication.getInstance()));
    }
}
