package com.tt.xs.miniapphost.util;

import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.InitParams;

/**
 * The host's mode: debug when the host app's start parameters say so.
 */
public class StorageUtils {
    public static boolean isDebugMode() {
        InitParams params = MiniAppManager.getInst().getInitParams();
        return params != null && params.isDebug();
    }
}
