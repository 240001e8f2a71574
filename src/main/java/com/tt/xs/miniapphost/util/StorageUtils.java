package com.tt.xs.miniapphost.util;

import android.os.Environment;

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
     * Whether the external storage is mounted for reading and writing.
     */
    public static boolean isExternalAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A storage fault worth reporting: written to the host's log as an error.
     */
    public static void reportError(String tag, String message) {
        AppBrandLogger.e(tag, message);
    }
}
