package com.tt.xs.miniapphost.util;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.InitParams;

/**
 * The host's mode (debug when the host app's start parameters say so) and its storage faults.
 */
public class StorageUtils {
    public static boolean isDebugMode() {
        InitParams params = MiniAppManager.getInst().getInitParams();
        return params != null && params.isDebug();
    }

    /**
     * A storage fault worth reporting: written to the host's log as an error.
     */
    public static void reportError(String tag, String message) {
        AppBrandLogger.e(tag, message);
    }
}
