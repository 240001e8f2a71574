/*
 * Lazily created singleton that implements the AppLog.d callback interface. When a() is invoked it
 * logs the value of AppLog.k() and hands a lambda to c.a; the lambda reaches
 * ThirdSdkManager.onAppLogReady with the application instance. a(boolean) only logs its flag.
 */
package com.edu.android.common.helper;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.b.c;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.thirdsdk.ThirdSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

public class AppConfigUpdateManager implements AppLog.d {
    public static ChangeQuickRedirect changeQuickRedirect;
    static AppConfigUpdateManager instance;
    private Context context;

    private AppConfigUpdateManager(Context context) {
        // Keeps the application context rather than the argument, so the static instance does not
        // hold on to an activity that a caller passes in.
        this.context = context.getApplicationContext();
    }

    public static AppConfigUpdateManager getInstance(Context context2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context2}, null, changeQuickRedirect, true, 1167);
        if (result.isSupported) {
            return (AppConfigUpdateManager) result.result;
        }
        // Double-checked creation: only the first caller's context is used, and context arguments
        // on later calls are ignored.
        if (instance == null) {
            synchronized (AppConfigUpdateManager.class) {
                if (instance == null) {
                    instance = new AppConfigUpdateManager(context2);
                }
            }
        }
        return instance;
    }

    @Override
    public void a() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1168).isSupported) {
            Logger.d("AppConfigUpdateManager", "onConfigUpdate did:" + AppLog.k());
            c.a(() -> initThirdPartySdk());
        }
    }

    /**
     * Static so the lambda in a() can call it without capturing this. It uses
     * BaseApplication.getInstance() rather than the stored context.
     */
    private static void initThirdPartySdk() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1170).isSupported) {
            ThirdSdkManager.getInstance().onAppLogReady(BaseApplication.getInstance());
        }
    }

    @Override
    public void a(boolean z) {
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1169).isSupported) {
            Logger.d("AppConfigUpdateManager", "onRemoteConfigUpdate==" + z);
        }
    }
}
