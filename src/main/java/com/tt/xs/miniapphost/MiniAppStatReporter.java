package com.tt.xs.miniapphost;

import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The host's launch statistics of a game, written to the host's log.
 */
public class MiniAppStatReporter {
    public static void reportLaunch(AppInfoEntity appInfo, long duration, String result, String resultDetail) {
        AppBrandLogger.i("MiniAppStatReporter", "mp_launch", appInfo.appId, duration, result, resultDetail);
    }
}
