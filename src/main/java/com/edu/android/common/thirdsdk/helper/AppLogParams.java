package com.edu.android.common.thirdsdk.helper;

import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.thirdsdk.ThirdSdkManager;
import com.ss.android.common.applog.AppLog;

/**
 * Listens for AppLog's configuration: once AppLog has a device id (or it changes), the SDKs that
 * need the id are started through ThirdSdkManager.onAppLogReady, which acts once per id.
 */
public class AppLogParams {
    private static boolean registered = false;

    public static synchronized void registerParamsProvider() {
        if (registered) {
            return;
        }
        registered = true;
        AppLog.a(new AppLog.d() {
            @Override
            public void a() {
                ThirdSdkManager.getInstance().onAppLogReady(BaseApplication.getInstance());
            }

            @Override
            public void a(boolean changed) {
                ThirdSdkManager.getInstance().onAppLogReady(BaseApplication.getInstance());
            }
        });
    }
}
