/*
 * Singleton that owns one ActivityStack.ForegroundListener. The listener logs each transition and
 * calls c.a(false) when the app comes to the foreground and c.a(true) when it goes to the
 * background. Code outside this class must obtain it through getStateListener and register it.
 */
package com.edu.android.common.helper;

import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.c;
import com.edu.android.common.activitystack.ActivityStack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * App init helper.
 */
public class AppInitHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppInitHelper instance = null;
    /**
     * Created once per instance, so every getStateListener call returns the same object. A caller
     * can therefore unregister exactly the listener it registered.
     */
    private ActivityStack.ForegroundListener stateListener = new ActivityStack.ForegroundListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onForeground() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173).isSupported) {
                Logger.d("AppInitHelper", "onAppForeground");
                c.a(false);
            }
        }

        @Override
        public void onBackground() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1172).isSupported) {
                Logger.d("AppInitHelper", "onAppBackground");
                c.a(true);
            }
        }
    };

    private AppInitHelper() {
    }

    public static AppInitHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1171);
        if (result.isSupported) {
            return (AppInitHelper) result.result;
        }
        // Uses the same double-checked lazy creation as the other helpers. A patch result from
        // PatchProxy bypasses it entirely.
        if (instance == null) {
            synchronized (AppInitHelper.class) {
                if (instance == null) {
                    instance = new AppInitHelper();
                }
            }
        }
        return instance;
    }

    public ActivityStack.ForegroundListener getStateListener() {
        return this.stateListener;
    }
}
