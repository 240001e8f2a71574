package com.tt.xs.miniapphost.process;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * What the mini-game host tells the host app of a game shown and left (with its orientation, 0 portrait and 1
 * landscape, and why it stopped), written to the host's log.
 */
public class HostProcessBridge {
    private static final String TAG = "HostProcessBridge";

    public static void onAppEnter(AppInfoEntity appInfo, Integer orientation) {
        AppBrandLogger.i(TAG, "enter", appInfo == null ? null : appInfo.appId, orientation);
    }

    public static void onAppExit(AppInfoEntity appInfo, Integer orientation, String stopReason) {
        AppBrandLogger.i(TAG, "exit", appInfo == null ? null : appInfo.appId, orientation, stopReason);
    }
}
